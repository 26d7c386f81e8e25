/*
 * Lets the user pick a year, month, day, hour and minute, starting from the moment the view was
 * created. initData captures that moment and fills the labels, and initViews then inflates five
 * NumberPickers and wires their listeners. Each listener stores its picker's value. When the
 * selection moves onto or off the captured moment at its level, it narrows or widens the pickers
 * below through resetMothPicker, resetDayPicker, resetHourPicker and resetMinutePicker, in that
 * order. The isLastSelectCurrent* flags record which side the last selection was on, so lower
 * pickers are rebuilt only when that changes. Setters only store values, and refresh() applies
 * them to the pickers.
 */
package com.cytabex.yuanpuapp.oy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.common.Logg;

import java.util.ArrayList;
import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

public class DatePickerView extends FrameLayout {

    private NumberPicker mYearPicker;
    private NumberPicker mMonthPicker;
    private NumberPicker mDayPicker;
    private NumberPicker mHourPicker;
    private NumberPicker mMinPicker;

    /**
     * Label lists given to setDisplayedValues. Each reset rebuilds one so that it has exactly one
     * entry per value in its picker's range: a day range of 9 to 29 gives labels 10 to 30, which
     * is 21 entries.
     */
    private ArrayList<String> mYearShowArr = new ArrayList<>();
    private ArrayList<String> mMonthShowArr = new ArrayList<>();
    private ArrayList<String> mDayShowArr = new ArrayList<>();
    private ArrayList<String> mHourShowArr = new ArrayList<>();
    private ArrayList<String> mMinShowArr = new ArrayList<>();

    /*是否当前月*/
    private boolean isLastSelectCurrentMonth = false;
    /*是否当前年*/
    private boolean isLastSelectCurrentYear = false;
    /*是否当前日*/
    private boolean isLastSelectCurrentDay = false;
    /*是否当前小时*/
    private boolean isLastSelectCurrentHour = false;
    /*是否当前分钟*/
    private boolean isLastSelectCurrentMin = false;

    // 当前年
    private int YEAR_BASE;
    // 当前月
    private int MONTH_BASE;
    // 当前日(Index -1)
    private int DAY_BASE;
    // 当前小时
    private int HOUR_BASE;
    // 当前分钟
    private int MIN_BASE;

    /**
     * Year is an offset from YEAR_BASE, from 0 to YEAR_COUNT. Month and day are zero-based. Hour
     * and minute are plain clock values. Year starts at 0, and initData sets the others to the
     * captured moment.
     */
    private int mSelectedYearIndex = 0;
    private int mSelectedMonthIndex;
    private int mSelectedDayIndex;
    private int mSelectedHourIndex;
    private int mSelectedMinuteIndex;

    /*值变更后的回调*/
    private OnValueChangeListener mValueChangeLisnter;

    /**
     * The year picker spans indices 0 to 10, which is eleven years counting the current one.
     */
    private static final int YEAR_COUNT = 10;
    /**
     * Months with 31 days, numbered from 1, so resetDayPicker checks them against
     * mSelectedMonthIndex + 1.
     */
    private static final ArrayList<Integer> mBigMonth = new ArrayList<Integer>() {{
        add(1);
        add(3);
        add(5);
        add(7);
        add(8);
        add(10);
        add(12);
    }};

    /**
     * 值变更后的回调
     */
    public interface OnValueChangeListener {
        /**
         * month is zero-based and day is one-based, as callBackValueChange passes them.
         */
        void onValueChange(int year, int month, int day, int hour, int min);
    }

    /**
     * Each constructor runs initData before initViews, because initViews reads the captured bases
     * and the year labels that initData fills.
     */
    public DatePickerView(Context context) {
        super(context);
        initData();
        initViews();
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initData();
        initViews();
    }

    public DatePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initData();
        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.ui_date_pick, null);

        mYearPicker = (NumberPicker) root.findViewById(R.id.year_picker);
        // Each picker's text field is made non-focusable so that it cannot take focus for typing.
        mYearPicker.getInputeditText().setFocusable(false);
        mMonthPicker = (NumberPicker) root.findViewById(R.id.month_picker);
        mMonthPicker.getInputeditText().setFocusable(false);
        mDayPicker = (NumberPicker) root.findViewById(R.id.day_picker);
        mDayPicker.getInputeditText().setFocusable(false);
        mHourPicker = (NumberPicker) root.findViewById(R.id.hour_picker);
        mHourPicker.getInputeditText().setFocusable(false);
        mMinPicker = (NumberPicker) root.findViewById(R.id.min_picker);
        mMinPicker.getInputeditText().setFocusable(false);

        // The range 0 to YEAR_COUNT matches the eleven year labels, so index 0 shows the current
        // year.
        mYearPicker.setMinValue(0);
        mYearPicker.setMaxValue(YEAR_COUNT);
        mYearPicker.setValue(mSelectedYearIndex);
        mYearPicker.setDisplayedValues(mYearShowArr.toArray(new String[mYearShowArr.size()]));
        mYearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mSelectedYearIndex = newVal;

                // Each flag narrows the one before it: a level counts as "now" only when every
                // level above it does too. The hour check uses HOUR_BASE + 1 because HOUR_BASE is
                // one less than the current hour.
                boolean isCurrentYear = mSelectedYearIndex == 0;
                boolean isCurrentYearMonth = isCurrentYear && (mSelectedMonthIndex == MONTH_BASE);
                boolean isCurrentYearMonthDay = isCurrentYearMonth && (mSelectedDayIndex == DAY_BASE);
                boolean isCurrentYearMonthDayHour = isCurrentYearMonthDay && (mSelectedHourIndex == (HOUR_BASE + 1));
                boolean isCurrentYearMonthDayHourMine = isCurrentYearMonthDayHour && (mSelectedMinuteIndex == MIN_BASE);

                // Leaving the current year widens the month picker to all twelve months. The
                // second if then falls to its else branch, so resetDayPicker runs as well.
                if (isLastSelectCurrentYear && !isCurrentYear) {
                    isLastSelectCurrentYear = false;
                    resetMothPicker(false,
                            isCurrentYearMonth,
                            isCurrentYearMonthDay,
                            isCurrentYearMonthDayHour,
                            isCurrentYearMonthDayHourMine,
                            false);
                }

                // Entering the current year raises the month floor to MONTH_BASE and cascades down
                // the chain.
                if (!isLastSelectCurrentYear && isCurrentYear) {
                    isLastSelectCurrentYear = true;
                    resetMothPicker(true,
                            isCurrentYearMonth,
                            isCurrentYearMonthDay,
                            isCurrentYearMonthDayHour,
                            isCurrentYearMonthDayHourMine,
                            false);

                } else {
                    // Staying on the same side still rebuilds the day picker, since the year
                    // decides whether February has 28 or 29 days.
                    isLastSelectCurrentYear = isCurrentYear;
                    resetDayPicker(isCurrentYearMonth,
                            isCurrentYearMonthDay,
                            isCurrentYearMonthDayHour,
                            isCurrentYearMonthDayHourMine,
                            false);
                }

                callBackValueChange();
            }
        });

        // Starts the pickers at the captured moment. The year and month flags are set true, but
        // the day and hour flags stay false, so resetDayPicker and resetHourPicker see a change
        // and cascade down to the minute picker. That floors every level at now.
        isLastSelectCurrentYear = isLastSelectCurrentMonth = true;
        resetMothPicker(true, true, true, true, true, false);
        mMonthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mSelectedMonthIndex = newVal;

                // Same chain of flags as in the year listener, with the year read from the stored
                // index.
                boolean isCurrentYearMonth = (mSelectedYearIndex == 0) && (mSelectedMonthIndex == MONTH_BASE);
                boolean isCurrentYearMonthDay = isCurrentYearMonth && (mSelectedDayIndex == DAY_BASE);
                boolean isCurrentYearMonthDayHour = isCurrentYearMonthDay && (mSelectedHourIndex == (HOUR_BASE + 1));
                boolean isCurrentYearMonthDayHourMine = isCurrentYearMonthDayHour && (mSelectedMinuteIndex == MIN_BASE);

                // Moving off the current month drops the day floor to the 1st. As in the year
                // listener, the else below then rebuilds the day picker a second time.
                if (isLastSelectCurrentMonth && !isCurrentYearMonth) {
                    isLastSelectCurrentMonth = false;
                    resetDayPicker(false,
                            isCurrentYearMonthDay,
                            isCurrentYearMonthDayHour,
                            isCurrentYearMonthDayHourMine,
                            false);
                }

                if (!isLastSelectCurrentMonth && isCurrentYearMonth) {
                    isLastSelectCurrentMonth = true;
                    resetDayPicker(true,
                            isCurrentYearMonthDay,
                            isCurrentYearMonthDayHour,
                            isCurrentYearMonthDayHourMine,
                            false);
                } else {
                    // Every other month change also rebuilds the day picker because months differ
                    // in length. Going from index 0 (31 days) to index 3 (30 days) clamps a day
                    // index of 30 to 29.
                    isLastSelectCurrentMonth = isCurrentYearMonth;
                    resetDayPicker(isCurrentYearMonth,
                            isCurrentYearMonthDay,
                            isCurrentYearMonthDayHour,
                            isCurrentYearMonthDayHourMine,
                            false);
                }

                callBackValueChange();
            }
        });

        mDayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mSelectedDayIndex = newVal;

                boolean isCurrentYearMonth = (mSelectedYearIndex == 0) && (mSelectedMonthIndex == MONTH_BASE);
                boolean isCurrentYearMonthDay = isCurrentYearMonth && (mSelectedDayIndex == DAY_BASE);
                boolean isCurrentYearMonthDayHour = isCurrentYearMonthDay && (mSelectedHourIndex == (HOUR_BASE + 1));
                boolean isCurrentYearMonthDayHourMin = isCurrentYearMonthDayHour && (mSelectedMinuteIndex == MIN_BASE);

                // Changing the day never changes the day range. Leaving today resets the hour and
                // minute pickers to start from 0.
                if (!isCurrentYearMonthDay && isLastSelectCurrentDay) {
                    isLastSelectCurrentDay = false;
                    resetHourPicker(false,
                            isCurrentYearMonthDayHour,
                            isCurrentYearMonthDayHourMin,
                            false);
                    resetMinutePicker(false);
                } else if (isCurrentYearMonthDay && !isLastSelectCurrentDay) {
                    // Entering today floors hours at the current hour. It floors minutes at
                    // MIN_BASE only when the selected hour is also the current hour.
                    isLastSelectCurrentDay = true;
                    resetHourPicker(true,
                            isCurrentYearMonthDayHour,
                            isCurrentYearMonthDayHourMin,
                            false);
                    resetMinutePicker(isCurrentYearMonthDayHour);
                } else {
                    isLastSelectCurrentDay = isCurrentYearMonthDay;
                }
                callBackValueChange();
            }
        });

        mHourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mSelectedHourIndex = newVal;

                Logg.e("-----------------------------------\n"
                        + "mSelectedMonthIndex--" + mSelectedMonthIndex);
                Logg.e("MONTH_BASE--" + MONTH_BASE);
                Logg.e("mSelectedDayIndex--" + mSelectedDayIndex);
                Logg.e("DAY_BASE--" + DAY_BASE);
                Logg.e("mSelectedHourIndex--" + mSelectedHourIndex);
                Logg.e("HOUR_BASE--" + HOUR_BASE);
                // True only when every level from year to hour matches the captured moment.
                boolean isCurrentMonthDayHour = (mSelectedYearIndex == 0)
                        && (mSelectedMonthIndex == MONTH_BASE)
                        && (mSelectedDayIndex == DAY_BASE)
                        && (mSelectedHourIndex == HOUR_BASE + 1);

                // Only crossing into or out of the current hour moves the minute floor. Other hour
                // changes leave the minute picker as it is.
                if (isCurrentMonthDayHour == false && isLastSelectCurrentHour) {
                    isLastSelectCurrentHour = false;
                    resetMinutePicker(false);
                } else if (isCurrentMonthDayHour && (isLastSelectCurrentHour == false)) {
                    isLastSelectCurrentHour = true;
                    resetMinutePicker(true);
                } else {
                    isLastSelectCurrentHour = isCurrentMonthDayHour;
                }
                callBackValueChange();
            }
        });
        mMinPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mSelectedMinuteIndex = newVal;
                callBackValueChange();
            }
        });

        addView(root);
    }

    /**
     * Sends the year as an absolute value, the month zero-based, the day one-based, and the hour
     * and minute as stored. Month index 0 with day index 0 arrives as month 0, day 1. Nothing
     * happens while no listener is set.
     */
    private void callBackValueChange() {
        if (mValueChangeLisnter != null) {
            mValueChangeLisnter.onValueChange(getYear(),
                    getMonth(),
                    getMonthOfDay(),
                    mSelectedHourIndex,
                    mSelectedMinuteIndex
            );
        }
    }

    /**
     * Rebuilds the minute picker to span 0 to 59, or MIN_BASE to 59 when the current hour is
     * selected. With MIN_BASE at 40, it shows 20 labels, for minutes 40 to 59.
     */
    private void resetMinutePicker(boolean isCurrent) {
        int min = 0;
        int max = 60;

        if (isCurrent) {
            min = MIN_BASE;
            if (min >= max) min = max - 1;
        }

        if (mSelectedMinuteIndex > 59) {
            mSelectedMinuteIndex = 59;
        }

        // The labels are cleared before min and max change, so the old array, sized for the old
        // range, is not used with the new one. New labels are set once the range is final.
        mMinPicker.setDisplayedValues(null);
        mMinPicker.setMinValue(min);
        mMinPicker.setMaxValue(59);
        resetMinuteShowArr(min, 59);
        mMinPicker.setDisplayedValues(mMinShowArr.toArray(new String[mMinShowArr.size()]));
        mMinPicker.setValue(mSelectedMinuteIndex < max ? mSelectedMinuteIndex : 59);
    }

    /**
     * Hours start from 0, or from HOUR_BASE + 1 when today is selected. At 14:xx, HOUR_BASE is 13
     * and the picker shows 14 to 23. The minute picker is reset first, either when the
     * current-hour state flips or unconditionally when refresh() passes isInit.
     */
    private void resetHourPicker(boolean isCurrentYearMonthDay, boolean isCurrentYearMonthDayHour, boolean isCurrentYearMonthDayHourMin, boolean isInit) {
        int min = 0;
        int max = 24;

        if (isCurrentYearMonthDay) {
            min = HOUR_BASE + 1;
            if (min >= max) min = max - 1;
        }

        if (!isCurrentYearMonthDayHour && isLastSelectCurrentHour) {
            isLastSelectCurrentHour = false;
            resetMinutePicker(isCurrentYearMonthDayHour);
        } else if (isCurrentYearMonthDayHour && !isLastSelectCurrentHour) {
            isLastSelectCurrentHour = true;
            resetMinutePicker(isCurrentYearMonthDayHour);
        } else if (isInit) {
            isLastSelectCurrentHour = isCurrentYearMonthDayHour;
            resetMinutePicker(isCurrentYearMonthDayHour);
        } else {
            isLastSelectCurrentHour = isCurrentYearMonthDayHour;
        }

        // Caps an hour stored through setHour at 23.
        if (mSelectedHourIndex > 23) {
            mSelectedHourIndex = 23;
        }

        mHourPicker.setDisplayedValues(null);
        mHourPicker.setMinValue(min);
        mHourPicker.setMaxValue(23);
        resetHourShowArr(min, 23);
        mHourPicker.setDisplayedValues(mHourShowArr.toArray(new String[mHourShowArr.size()]));
        mHourPicker.setValue(mSelectedHourIndex < max ? mSelectedHourIndex : 23);
    }

    /**
     * Clamps the month into the range min to 11. It then recomputes whether the current month is
     * selected from the clamped value, which overrides the argument, and rebuilds the day chain
     * before setting its own range. With MONTH_BASE 5 in the current year, a stored month of 2
     * becomes 5 and the labels run from 6 to 12.
     */
    private void resetMothPicker(boolean isCurrentYear, boolean isCurrentYearMonth, boolean isCurrentYearMonthDay, boolean isCurrentYearMonthDayHour, boolean isCurrentYearMonthDayHourMin, boolean isInit) {
        int min, max;
        min = 0;
        max = 12;
        if (isCurrentYear) {
            /*当前年只能从当前月开始选*/
            min = MONTH_BASE;
        }

        if (mSelectedMonthIndex > 11) {
            mSelectedMonthIndex = 11;
        }
        if (mSelectedMonthIndex < min) {
            mSelectedMonthIndex = min;
        }
        isCurrentYearMonth = isCurrentYear && mSelectedMonthIndex == MONTH_BASE;
        isLastSelectCurrentMonth = isCurrentYearMonth;
        resetDayPicker(isCurrentYearMonth,
                isCurrentYearMonthDay,
                isCurrentYearMonthDayHour,
                isCurrentYearMonthDayHourMin, isInit);

        mMonthPicker.setDisplayedValues(null);
        mMonthPicker.setMinValue(min);
        mMonthPicker.setMaxValue(11);
        resetMonthShowArr(min + 1, max);
        mMonthPicker.setDisplayedValues(mMonthShowArr.toArray(new String[mMonthShowArr.size()]));
        mMonthPicker.setValue(mSelectedMonthIndex < max ? mSelectedMonthIndex : 11);
    }


    /**
     * Floors the day at DAY_BASE when the current month is selected. It resets the hour chain when
     * the current-day state flips, or whenever isInit is true.
     */
    private void resetDayPicker(boolean isCurrentYearMonth, boolean isCurrentYearMonthDay, boolean isCurrentYearMonthDayHour, boolean isCurrentYearMonthDayHourMin, boolean isInit) {
        // Month length is 31 for the months in mBigMonth and 28 or 29 for February by the
        // leap-year rule on the absolute year. Every other month has 30.
        int maxDay = 30;
        int selectMonth = mSelectedMonthIndex + 1;
        if (mBigMonth.contains(selectMonth)) {
            maxDay = 31;
        } else if (selectMonth == 2) {
            // maxDay briefly holds the absolute year for the leap test.
            maxDay = mSelectedYearIndex + YEAR_BASE;
            if (isLeapYear(maxDay)) {
                maxDay = 29;
            } else {
                maxDay = 28;
            }
        }
        int minDay = 0;
        if (isCurrentYearMonth) {
            minDay = DAY_BASE;

        }

        if (!isCurrentYearMonthDay && isLastSelectCurrentDay) {
            isLastSelectCurrentDay = false;
            resetHourPicker(isCurrentYearMonthDay, isCurrentYearMonthDayHour, isCurrentYearMonthDayHourMin, isInit);
        } else if (isCurrentYearMonthDay && !isLastSelectCurrentDay) {
            isLastSelectCurrentDay = true;
            resetHourPicker(isCurrentYearMonthDay, isCurrentYearMonthDayHour, isCurrentYearMonthDayHourMin, isInit);
        } else {
            if (isInit) {
                isLastSelectCurrentDay = isCurrentYearMonthDay;
                resetHourPicker(isCurrentYearMonthDay, isCurrentYearMonthDayHour, isCurrentYearMonthDayHourMin, isInit);
            } else {
                isLastSelectCurrentDay = isCurrentYearMonthDay;
            }
        }

        // Clamps the day into the range minDay to maxDay - 1. Index 30 (the 31st) in a 30-day
        // month becomes 29.
        if (mSelectedDayIndex > maxDay - 1) {
            mSelectedDayIndex = maxDay - 1;
        }

        if (mSelectedDayIndex < minDay) {
            mSelectedDayIndex = minDay;
        }
        mDayPicker.setDisplayedValues(null);
        mDayPicker.setMinValue(minDay);
        mDayPicker.setMaxValue(maxDay - 1);
        resetDayShowArr(minDay + 1, maxDay);
        mDayPicker.setDisplayedValues(mDayShowArr.toArray(new String[mDayShowArr.size()]));
        mDayPicker.setValue(mSelectedDayIndex < maxDay ? mSelectedDayIndex : maxDay - 1);
    }

    /**
     * Fills labels for the numbers start through maxCount inclusive, using a formatted string
     * resource. The three methods below do the same for days, hours and minutes.
     */
    private void resetMonthShowArr(int start, int maxCount) {
        mMonthShowArr.clear();
        for (int i = start; i < maxCount + 1; i++) {
            mMonthShowArr.add(getContext().getString(R.string.month, i));
        }
    }

    private void resetDayShowArr(int start, int maxCount) {
        mDayShowArr.clear();
        for (int i = start; i < maxCount + 1; i++) {
            mDayShowArr.add(getContext().getString(R.string.day, i));
        }
    }

    private void resetHourShowArr(int start, int maxCount) {
        mHourShowArr.clear();
        for (int i = start; i < maxCount + 1; i++) {
            mHourShowArr.add(getContext().getString(R.string.hour, i));
        }
    }

    private void resetMinuteShowArr(int start, int maxCount) {
        mMinShowArr.clear();
        for (int i = start; i < maxCount + 1; i++) {
            mMinShowArr.add(getContext().getString(R.string.minute, i));
        }
    }

    /*是否是闰年*/
    private boolean isLeapYear(int year) {
        // A year divisible by 4 but not by 100 is a leap year, and so is one divisible by 400. A
        // multiple of 100 that is not a multiple of 400 is not.
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    /**
     * Captures the current moment as the lower bound and sets the selection to it. Month and day
     * are stored zero-based to match the picker values.
     */
    private void initData() {
        Calendar calendar = Calendar.getInstance();
        YEAR_BASE = calendar.get(Calendar.YEAR);
        MONTH_BASE = mSelectedMonthIndex = calendar.get(Calendar.MONTH);
        DAY_BASE = mSelectedDayIndex = calendar.get(Calendar.DATE) - 1;
        // HOUR_BASE is one less than the current hour, so every comparison and floor uses
        // HOUR_BASE + 1. At hour 0 it is -1, and the floor is 0.
        HOUR_BASE = calendar.get(Calendar.HOUR_OF_DAY) - 1;
        mSelectedHourIndex = HOUR_BASE + 1;
        MIN_BASE = mSelectedMinuteIndex = calendar.get(Calendar.MINUTE);
        // Eleven year labels, for YEAR_BASE through YEAR_BASE + YEAR_COUNT.
        for (int i = YEAR_BASE; i <= YEAR_BASE + YEAR_COUNT; i++) {
            mYearShowArr.add(getContext().getString(R.string.year, i));
        }
        // The resets in the initial cascade of initViews replace these month, hour and minute
        // labels.
        for (int i = 1; i < 13; i++) {
            mMonthShowArr.add(getContext().getString(R.string.month, i));
        }
        for (int i = 1; i < 25; i++) {
            mHourShowArr.add(getContext().getString(R.string.hour, i));
        }
        for (int i = 1; i < 60; i++) {
            mMinShowArr.add(getContext().getString(R.string.minute, i));
        }
    }

    /**
     * 返回选中的年
     */
    public int getYear() {
        return YEAR_BASE + mSelectedYearIndex;
    }

    /**
     * Stores an absolute year as an offset and throws for anything outside YEAR_BASE to YEAR_BASE
     * + 10. Like every setter here it leaves the pickers unchanged, so refresh() must follow.
     */
    public void setYear(int year) {
        int tempYear = year - YEAR_BASE;
        if (tempYear >= 0 && tempYear <= mYearPicker.getMaxValue()) {
            mSelectedYearIndex = tempYear;
        } else {
            throw new IllegalArgumentException("set year is illegal");
        }
    }

    public int getMonth() {
        return mSelectedMonthIndex;
    }

    /**
     * Takes a zero-based month from 0 to 11. A month before MONTH_BASE passes this check, and
     * refresh() raises it when the current year is selected.
     */
    public void setMonth(int month) {
        if (month >= 0 && month <= mMonthPicker.getMaxValue()) {
            mSelectedMonthIndex = month;
        } else {
            throw new IllegalArgumentException("set month is illegal");
        }
    }

    public int getMonthOfDay() {
        return mSelectedDayIndex + 1;
    }

    public int getHour() {
        return mSelectedHourIndex;
    }

    /**
     * Not range-checked here; refresh() caps it at 23.
     */
    public void setHour(int hour) {
        mSelectedHourIndex = hour;
    }

    public int getMinute() {
        return mSelectedMinuteIndex;
    }

    /**
     * Not range-checked here; refresh() caps it at 59.
     */
    public void setMinute(int min) {
        mSelectedMinuteIndex = min;
    }

    /**
     * Takes a one-based day and checks it against the day picker's current maximum. That maximum
     * reflects the month last applied by a reset, not a month just stored with setMonth.
     */
    public void setMonthOfDay(int dayOfMonth) {
        dayOfMonth = dayOfMonth - 1;
        if (dayOfMonth >= 0 && dayOfMonth <= mDayPicker.getMaxValue()) {
            mSelectedDayIndex = dayOfMonth;
        } else {
            throw new IllegalArgumentException("set month of day is illegal");
        }
    }

    /**
     * Rebuilds the flags from the stored values the same way the listeners do. It then cascades
     * with isInit true, so every level from month down to minute is rebuilt whether its state
     * changed or not. The listener is not notified.
     */
    public void refresh() {
        isLastSelectCurrentYear = mSelectedYearIndex == 0;
        isLastSelectCurrentMonth = isLastSelectCurrentYear && (mSelectedMonthIndex == MONTH_BASE);
        isLastSelectCurrentDay = isLastSelectCurrentMonth && (mSelectedDayIndex == DAY_BASE);
        isLastSelectCurrentHour = isLastSelectCurrentDay && (mSelectedHourIndex == (HOUR_BASE + 1));
        isLastSelectCurrentMin = isLastSelectCurrentHour && (mSelectedMinuteIndex == MIN_BASE);

        // The year picker's range is fixed, so only its value is set.
        mYearPicker.setValue(mSelectedYearIndex);
        resetMothPicker(isLastSelectCurrentYear,
                isLastSelectCurrentMonth,
                isLastSelectCurrentDay,
                isLastSelectCurrentHour,
                isLastSelectCurrentMin, true);
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
        mValueChangeLisnter = onValueChangeListener;
    }
}
