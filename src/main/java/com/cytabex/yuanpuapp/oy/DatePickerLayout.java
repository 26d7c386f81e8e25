/*
 * Builds a five-wheel year, month, day, hour and minute picker that starts at the moment the view
 * was built and hides earlier values while the selection still matches that moment. The year,
 * month, day and hour listeners store their index and check whether the selection still equals
 * that moment up to their own field. When that status flips, they rebuild the lower wheels through
 * a cascade of reset methods (month, day, hour, minute), each recomputing its range, labels and
 * clamped value. The isLastSelectCurrent flags are the shared state that detect those flips.
 * Setters only store indices, so refresh() must be called afterwards to validate the selection and
 * rebuild every wheel.
 */
package com.cytabex.yuanpuapp.oy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cytabex.yuanpuapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Its single child is the view inflated from oy_date_pick_layout, which holds the five pickers.
 */
public class DatePickerLayout extends FrameLayout{
	/**
	 * Years offered after the current one; the year wheel has YEAR_COUNT + 1 entries, indices 0 to
	 * 10.
	 */
	private static final int YEAR_COUNT = 10;
	private ArrayList<String> mYearShowArr = new ArrayList<String>();
	private ArrayList<String> mMonthShowArr = new ArrayList<String>();
	private ArrayList<String> mDayShowArr = new ArrayList<String>();
	private ArrayList<String> mHourShowArr = new ArrayList<String>();
	private ArrayList<String> mMinShowArr = new ArrayList<String>();
	/**
	 * 1-based numbers of the 31-day months; resetDayPicker handles month 2 separately and gives
	 * every other month 30 days.
	 */
	private static final ArrayList<Integer> mBigMonth = new ArrayList<Integer>(){
		{
			add(1);
			add(3);
			add(5);
			add(7);
			add(8);
			add(10);
			add(12);
		}
	};
	private NumberPicker mYearPicker;
	private NumberPicker mMonthPicker;
	private NumberPicker mDayPicker;
	private NumberPicker mHourPicker;
	private NumberPicker mMinPicker;
	/**
	 * Year is an offset from YEAR_BASE (0 is the current year), month and day are 0-based indices,
	 * and hour and minute are actual values; the pickers mirror these fields.
	 */
	private int mSelectedYearIndex;
	private int mSelectedMonthIndex;
	private int mSelectedDayIndex;
	private int mSelectedHourIndex;
	private int mSelectedMinuteIndex;
	/**
	 * The moment captured by initData, in the same encoding as the selected indices; they are both
	 * the starting selection and the lower bounds while the selection matches them.
	 */
	private int YEAR_BASE;
	private int MONTH_BASE;
	private int DAY_BASE;
	private int HOUR_BASE;
	private int MIN_BASE;
	/**
	 * Whether the previous selection matched the captured moment down to this field; listeners
	 * compare against them so lower wheels are rebuilt only when that status changes.
	 */
	private boolean isLastSelectCurrentMonth;
	private boolean isLastSelectCurrentYear;
	private boolean isLastSelectCurrentDay;
	private boolean isLastSelectCurrentHour;
	private boolean isLastSelectCurrentMin;
	private OnValueChangeListener mValueChangeLisnter;
	
	public DatePickerLayout(Context context) {
		super(context);
		// initData must run first, because initViews reads the bases and the year labels it fills.
		initData();
		initViews();
	}
	
	

	public DatePickerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData();
		initViews();
	}

	public DatePickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initData();
		initViews();
	}
	
	private void initViews() {
		// Inflated without a parent, then attached with addView once all listeners are set.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.oy_date_pick_layout, null);
		mYearPicker = (NumberPicker)view.findViewById(R.id.year_picker);
		// The inner text fields are made unfocusable so the values are picked from the wheels
		// rather than typed.
		mYearPicker.getInputeditText().setFocusable(false);
		mMonthPicker = (NumberPicker)view.findViewById(R.id.month_picker);
		mMonthPicker.getInputeditText().setFocusable(false);
		mDayPicker = (NumberPicker)view.findViewById(R.id.day_picker);
		mDayPicker.getInputeditText().setFocusable(false);
		mHourPicker = (NumberPicker)view.findViewById(R.id.hour_picker);
		mHourPicker.getInputeditText().setFocusable(false);
		mMinPicker = (NumberPicker)view.findViewById(R.id.minute_picker);
		mMinPicker.getInputeditText().setFocusable(false);
		mYearPicker.setMinValue(0);
		// The range 0..10 matches the 11 labels built in initData.
		mYearPicker.setMaxValue(YEAR_COUNT);
		mYearPicker.setValue(mSelectedYearIndex);
		mYearPicker.setDisplayedValues(mYearShowArr.toArray(new String[mYearShowArr.size()]));
		mYearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mSelectedYearIndex = newVal;
				// Each deeper flag is true only when every higher field also equals the captured
				// moment.
				boolean isCurrentYear = mSelectedYearIndex == 0;
				boolean isCurrentYearMonth = isCurrentYear && mSelectedMonthIndex == MONTH_BASE;
				boolean isCurrentYearMonthDay = isCurrentYearMonth && mSelectedDayIndex == DAY_BASE;
				boolean isCurrentYearMonthDayHour = isCurrentYearMonthDay && mSelectedHourIndex == HOUR_BASE;
				boolean isCurrentYearMonthDayHourMine = isCurrentYearMonthDayHour && mSelectedMinuteIndex == MIN_BASE;
				// When leaving the current year, the month cascade is rebuilt with full ranges;
				// the following if then falls to its else, which keeps the flag false.
				if(isLastSelectCurrentYear && !isCurrentYear) {
					isLastSelectCurrentYear = false;
					resetMothPicker(false,isCurrentYearMonth,isCurrentYearMonthDay,isCurrentYearMonthDayHour,isCurrentYearMonthDayHourMine, false);
				}
				
				// When entering the current year, months before MONTH_BASE are hidden and a
				// selection below it is clamped up.
				if(!isLastSelectCurrentYear && isCurrentYear) {
					isLastSelectCurrentYear = true;
					resetMothPicker(true,isCurrentYearMonth,isCurrentYearMonthDay,isCurrentYearMonthDayHour,isCurrentYearMonthDayHourMine, false);
				} else {
					isLastSelectCurrentYear = isCurrentYear;
				}
				callBackValueChange();
			}
		});
		isLastSelectCurrentYear = true;
		// The initial cascade assumes the selection equals the captured moment, so every lower
		// wheel starts at now or later.
		resetMothPicker(true, true,true,true,true, false);
		mMonthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mSelectedMonthIndex = newVal;
				// Works like the year listener one level down, rebuilding the day wheel and what
				// lies below it.
				boolean isCurrentYearMonth = mSelectedYearIndex == 0 && mSelectedMonthIndex == MONTH_BASE;
				boolean isCurrentYearMonthDay = isCurrentYearMonth && mSelectedDayIndex == DAY_BASE;
				boolean isCurrentYearMonthDayHour = isCurrentYearMonthDay && mSelectedHourIndex == HOUR_BASE;
				boolean isCurrentYearMonthDayHourMine = isCurrentYearMonthDayHour && mSelectedMinuteIndex == MIN_BASE;
				if(isLastSelectCurrentMonth && !isCurrentYearMonth) {
					isLastSelectCurrentMonth = false;
					resetDayPicker(false,isCurrentYearMonthDay,isCurrentYearMonthDayHour,isCurrentYearMonthDayHourMine, false);
				}
				
				if(!isLastSelectCurrentMonth && isCurrentYearMonth) {
					isLastSelectCurrentMonth = true;
					resetDayPicker(true,isCurrentYearMonthDay,isCurrentYearMonthDayHour,isCurrentYearMonthDayHourMine, false);
				} else {
					isLastSelectCurrentMonth = isCurrentYearMonth;
				}
				callBackValueChange();
			}
		});
		
		mDayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mSelectedDayIndex = newVal;
				boolean isCurrentYearMonth = mSelectedYearIndex == 0 && mSelectedMonthIndex == MONTH_BASE;
				boolean isCurrentYearMonthDay = isCurrentYearMonth && mSelectedDayIndex == DAY_BASE;
				boolean isCurrentYearMonthDayHour = isCurrentYearMonthDay && mSelectedHourIndex == HOUR_BASE;
				boolean isCurrentYearMonthDayHourMin = isCurrentYearMonthDayHour && mSelectedMinuteIndex == MIN_BASE;
				// Leaving the current day restores the full 0-23 hours and 0-59 minutes; entering
				// it makes HOUR_BASE the lowest hour.
				if(!isCurrentYearMonthDay && isLastSelectCurrentDay) {
					isLastSelectCurrentDay = false;
					resetHourPicker(false,isCurrentYearMonthDayHour,isCurrentYearMonthDayHourMin,false);
					resetMinutePicker(false, false);
				} else if(isCurrentYearMonthDay && !isLastSelectCurrentDay) {
					isLastSelectCurrentDay = true;
					resetHourPicker(true,isCurrentYearMonthDayHour,isCurrentYearMonthDayHourMin,false);
					// This is recomputed after resetHourPicker because it may clamp the hour: with
					// hour 3 selected and HOUR_BASE 10, the hour becomes 10, so the minute floor
					// must become MIN_BASE.
					isLastSelectCurrentHour = mSelectedHourIndex == HOUR_BASE;
					resetMinutePicker(isLastSelectCurrentHour, false);
				}
				else {
					isLastSelectCurrentDay = isCurrentYearMonthDay;
				}
				callBackValueChange();
			}
		});
		mHourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mSelectedHourIndex = newVal;
				// Minutes are limited to MIN_BASE and later only when year, month, day and hour
				// all match the captured moment.
				boolean isCurrentMonthDayHour = mSelectedYearIndex == 0 && mSelectedMonthIndex == MONTH_BASE
					&& mSelectedDayIndex == DAY_BASE && mSelectedHourIndex == HOUR_BASE;
				if(!isCurrentMonthDayHour && isLastSelectCurrentHour){
					isLastSelectCurrentHour = false;
					resetMinutePicker(false, false);
				} else if (isCurrentMonthDayHour && !isLastSelectCurrentHour) {
					isLastSelectCurrentHour = true;
					resetMinutePicker(true, false);
				} else {
					isLastSelectCurrentHour = isCurrentMonthDayHour;
				}
				callBackValueChange();
			}
		});
		
		mMinPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// No wheel lies below minutes, so only the listener is told.
				mSelectedMinuteIndex = newVal;
				callBackValueChange();
			}
		});
		addView(view);
	}

	private void callBackValueChange() {
		if (mValueChangeLisnter != null) {
			// Month is passed as a 0-based index and day as 1-based: year index 0, month index 4
			// and day index 9 report (YEAR_BASE, 4, 10, hour, minute), the 10th of the fifth
			// month.
			mValueChangeLisnter.onValueChange(mSelectedYearIndex + YEAR_BASE, mSelectedMonthIndex, mSelectedDayIndex + 1, mSelectedHourIndex, mSelectedMinuteIndex);
		}
	}

	/**
	 * Rebuilds the minute wheel over start..59, where start is MIN_BASE when the selection is in
	 * the current hour and 0 otherwise.
	 */
	private void resetMinutePicker(boolean isCurrent,boolean isInit) {
		int maxMinute = 60;
		int start = 0;
		if(isCurrent) {
			start = MIN_BASE;
			// Keeps the floor inside 0..59 so the range never becomes empty.
			if(start >= maxMinute) {
				start = maxMinute - 1;
			}
		} 
		if (mSelectedMinuteIndex > 59) {
			mSelectedMinuteIndex = 59;
		}
		// Displayed values are cleared before the bounds change, so the old label array is never
		// paired with the new range; the new array has exactly max - min + 1 entries.
		mMinPicker.setDisplayedValues(null);
		mMinPicker.setMinValue(start);
		mMinPicker.setMaxValue(59);
		resetMinuteShowArr(start, 59);
		mMinPicker.setDisplayedValues(mMinShowArr.toArray(new String[mMinShowArr.size()]));
		// Pulls a selection below the new floor up to it: minute 5 with start 30 becomes 30.
		mSelectedMinuteIndex = getCheckedValue(59, start, mSelectedMinuteIndex);
		mMinPicker.setValue(mSelectedMinuteIndex);
	}
	
	/**
	 * Rebuilds the hour wheel from HOUR_BASE or 0, and rebuilds minutes only when the current-hour
	 * status flips or isInit forces a full rebuild.
	 */
	private void resetHourPicker(boolean isCurrentYearMonthDay,boolean isCurrentYearMonthDayHour,boolean isCurrentYearMonthDayHourMin, boolean isInit) {
		int maxHours = 24;
		int start = 0;
		if(isCurrentYearMonthDay) {
			start = HOUR_BASE;
			if(start >= maxHours) {
				start = maxHours -1;
			}
		}
		if(isInit) {
			isLastSelectCurrentHour = isCurrentYearMonthDayHour;
			resetMinutePicker(isCurrentYearMonthDayHour, isInit);
		} else if (!isCurrentYearMonthDayHour && isLastSelectCurrentHour) {
			isLastSelectCurrentHour = false;
			resetMinutePicker(isCurrentYearMonthDayHour, isInit);
		} else if (isCurrentYearMonthDayHour && !isLastSelectCurrentHour) {
			isLastSelectCurrentHour = true;
			resetMinutePicker(isCurrentYearMonthDayHour, isInit);
		} else {
			isLastSelectCurrentHour = isCurrentYearMonthDayHour;
		}
		// Caps unchecked values such as those from setHour.
		if (mSelectedHourIndex > 23) {
			mSelectedHourIndex = 23;
		}
		mHourPicker.setDisplayedValues(null);
		mHourPicker.setMinValue(start);
		mHourPicker.setMaxValue(23);
		resetHourShowArr(start, 23);
		mHourPicker.setDisplayedValues(mHourShowArr.toArray(new String[mHourShowArr.size()]));
		mSelectedHourIndex = getCheckedValue(start, 23, mSelectedHourIndex);
		mHourPicker.setValue(mSelectedHourIndex);
	}
	
			
	/**
	 * Rebuilds the month wheel, with MONTH_BASE as its lowest index in the current year, then
	 * cascades down to days.
	 */
	private void resetMothPicker(boolean isCurrentYear, boolean isCurrentYearMonth, boolean isCurrentYearMonthDay, boolean isCurrentYearMonthDayHour, boolean isCurrentYearMonthDayHourMin, boolean isInit) {
		int maxMonth = 12;
		int start = 0;
		if(isCurrentYear) {
			start = MONTH_BASE;
		} 
		if (mSelectedMonthIndex > 11) {
			mSelectedMonthIndex = 11;
		}
		// The month must be clamped before cascading, because resetDayPicker reads
		// mSelectedMonthIndex to count days.
		mSelectedMonthIndex = getCheckedValue(11, start, mSelectedMonthIndex);
		// Recomputed from the clamped month: index 2 with MONTH_BASE 5 becomes 5 and is the
		// current month even when the caller passed false.
		isCurrentYearMonth = isCurrentYear && mSelectedMonthIndex == MONTH_BASE;
		isLastSelectCurrentMonth = isCurrentYearMonth;
		resetDayPicker(isCurrentYearMonth,isCurrentYearMonthDay,isCurrentYearMonthDayHour,isCurrentYearMonthDayHourMin, isInit);
		mMonthPicker.setDisplayedValues(null);
		mMonthPicker.setMinValue(start);
		mMonthPicker.setMaxValue(11);
		// Labels run from start + 1 to 12 because indices are 0-based; start 5 gives seven labels,
		// 6 to 12, for indices 5 to 11.
		resetMonthShowArr(start + 1, maxMonth);
		mMonthPicker.setDisplayedValues(mMonthShowArr.toArray(new String[mMonthShowArr.size()]));
		mSelectedMonthIndex = getCheckedValue(11, start, mSelectedMonthIndex);
		mMonthPicker.setValue(mSelectedMonthIndex);
	}
	
	/**
	 * Rebuilds the day wheel for the selected month's length, starting at DAY_BASE in the current
	 * year and month, and cascades to hours on a status flip or when isInit is set.
	 */
	private void resetDayPicker(boolean isCurrentYearMonth, boolean isCurrentYearMonthDay, boolean isCurrentYearMonthDayHour, boolean isCurrentYearMonthDayHourMin, boolean isInit) {
		int maxDays = 0;
		int mintDays = 0;
		int selectMonth = mSelectedMonthIndex + 1;
		// Month index 1 is February, so the year (mSelectedYearIndex + YEAR_BASE) decides between
		// 28 and 29 days.
		if (mBigMonth.contains(selectMonth)) {
			maxDays = 31;
		} else if (selectMonth == 2) {
			if (isLeapYear(mSelectedYearIndex + YEAR_BASE)) {
				maxDays = 29;
			} else {
				maxDays = 28;
			}
		} else {
			maxDays = 30;
		}
		int startDay = mintDays;
		if(isCurrentYearMonth) {
			startDay = DAY_BASE;
		} 
		if(!isCurrentYearMonthDay && isLastSelectCurrentDay) {
			isLastSelectCurrentDay = false;
			resetHourPicker(isCurrentYearMonthDay, isCurrentYearMonthDayHour, isCurrentYearMonthDayHourMin, isInit);
		} else if (isCurrentYearMonthDay && !isLastSelectCurrentDay) {
			isLastSelectCurrentDay = true;
			resetHourPicker(isCurrentYearMonthDay, isCurrentYearMonthDayHour, isCurrentYearMonthDayHourMin, isInit);
		} else if(isInit){
		    isLastSelectCurrentDay = isCurrentYearMonthDay;
			resetHourPicker(isCurrentYearMonthDay, isCurrentYearMonthDayHour, isCurrentYearMonthDayHourMin, isInit);
		} else {
			isLastSelectCurrentDay = isCurrentYearMonthDay;
		}
		
		// A selection past the month's end moves to its last day: index 30 (the 31st) becomes 27
		// in a 28-day February.
		if (mSelectedDayIndex > maxDays - 1) {
			mSelectedDayIndex = maxDays - 1;
		}
		mDayPicker.setDisplayedValues(null);
		mDayPicker.setMinValue(startDay);
		mDayPicker.setMaxValue(maxDays - 1);
		// Day labels are 1-based, so index startDay shows as startDay + 1.
		resetDayShowArr(startDay + 1, maxDays);
		mDayPicker.setDisplayedValues(mDayShowArr.toArray(new String[mDayShowArr.size()]));
		mSelectedDayIndex = getCheckedValue(maxDays - 1, startDay, mSelectedDayIndex);
		mDayPicker.setValue(mSelectedDayIndex);
	}
	
	/**
	 * Fills labels for the inclusive range start..end by formatting each number into
	 * R.string.month; the other show-array builders work the same way.
	 */
	private void resetMonthShowArr(int start, int end) {
		mMonthShowArr.clear();
		for(int i =start;i < end + 1;i++) {
			mMonthShowArr.add(getContext().getString(R.string.month, i));
		}
	}
	
	private void resetDayShowArr(int startDay,int endDay) {
		mDayShowArr.clear();
		for(int i = startDay;i< endDay + 1;i++) {
			mDayShowArr.add(getContext().getString(R.string.day, i));
		}
	}
	
	private void resetHourShowArr(int start, int end) {
		mHourShowArr.clear();
		for(int i =start;i < end + 1;i++) {
			mHourShowArr.add(getContext().getString(R.string.hour, i));
		}
	}
	
	private void resetMinuteShowArr(int start, int end) {
		mMinShowArr.clear();
		for(int i =start;i < end + 1;i++) {
			mMinShowArr.add(getContext().getString(R.string.minute, i));
		}
	}
	
	private boolean isLeapYear(int year) {
		// Years divisible by 100 are leap years only if they are also divisible by 400.
		return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
	}

	/**
	 * Receives the month as a 0-based index, like Calendar.MONTH, and the day of the month as
	 * 1-based.
	 */
	public interface OnValueChangeListener {
		void onValueChange(int year, int month, int day, int hour, int minute);
	}
	
	private void initData() {
		// Captures the current time once; the bases never change afterwards.
		Calendar c =Calendar.getInstance();
		YEAR_BASE = c.get(Calendar.YEAR);
		MONTH_BASE = mSelectedMonthIndex = c.get(Calendar.MONTH);
		// Calendar days are 1-based, so subtracting 1 keeps DAY_BASE in the same 0-based form as
		// mSelectedDayIndex.
		DAY_BASE = mSelectedDayIndex = c.get(Calendar.DAY_OF_MONTH) - 1;
		HOUR_BASE = mSelectedHourIndex = c.get(Calendar.HOUR_OF_DAY);
		MIN_BASE = mSelectedMinuteIndex = c.get(Calendar.MINUTE);
		// Builds YEAR_COUNT + 1 labels, from the current year through ten years ahead.
		for (int i = YEAR_BASE;i <= YEAR_BASE + YEAR_COUNT; i++) {
			mYearShowArr.add(getContext().getString(R.string.year, i));
		}
		resetMonthShowArr(1, 12);
		resetHourShowArr(0, 23);
		resetMonthShowArr(0,59);
	}
	
	public int getYear() {
		return mSelectedYearIndex + YEAR_BASE;
	}
	
	/**
	 * Validates against the year wheel's 0..10 range but updates no picker; call refresh() to
	 * apply it.
	 */
	public void setYear(int year) {
		int value = year - YEAR_BASE;
		if(value < 0 || value > mYearPicker.getMaxValue()) {
			throw new IllegalArgumentException("set year is illegal");
		}
		mSelectedYearIndex = value;
	}
	
	public int getMonth() {
		return mSelectedMonthIndex;
	}
	
	/**
	 * Takes a 0-based month index, valid from 0 to the month wheel's maximum of 11.
	 */
	public void setMonth(int month) {
		if(month < 0 || month > mMonthPicker.getMaxValue()) {
			throw new IllegalArgumentException("set month is illegal");
		}
		mSelectedMonthIndex = month;
	}
	
	public int getMonthOfDay() {
		return mSelectedDayIndex + 1;
	}

	public int getHour() {
		return mSelectedHourIndex;
	}

	/**
	 * Not range-checked; refresh() clamps the value into the hour wheel's range.
	 */
	public void setHour(int hourIndex) {
		this.mSelectedHourIndex = hourIndex;
	}

	public int getMinute() {
		return mSelectedMinuteIndex;
	}

	public void setMinute(int minuteIndex){
		this.mSelectedMinuteIndex = minuteIndex;
	}


	/**
	 * Takes a 1-based day checked against the day wheel as currently built, so the accepted
	 * maximum depends on the month it shows.
	 */
	public void setMonthOfDay(int day) {
		int value = day -1;
		if(value < 0 || value > mDayPicker.getMaxValue()) {
			throw new IllegalArgumentException("set month of day is illegal");
		}
		mSelectedDayIndex = value;
	}
	
	// Clamps value into the range spanned by max and min, which may be passed in either order
	private int getCheckedValue(int max,int min,int value) {
		// Values above the range keep the default max_: max 11, min 4, value 15 gives 11; value 2
		// gives 4.
		int max_ = Math.max(max, min);
		int min_ = Math.min(max, min);
		int result = max_;
		
		if(value <= max_) {
			if(value >= min_) {
				result = value;
			} else {
				result = min_;
			}
		} 
		return result;
	}
	
	private String getDates(int date) {
		// Zero-pads to two digits, so 5 becomes "05", keeping each field at a fixed width for the
		// yyyyMMddHHmm pattern.
		return date >= 10 ? String.valueOf(date) : "0" + date;
	}
	
	/**
	 * If the stored selection is earlier than the moment captured in initData, every index is
	 * reset to that moment and the listener is notified. Both strings use the same encoding:
	 * a 1-based month and day of month.
	 */
	private void isIllegal() {
		StringBuffer baseStr = new StringBuffer();
		// Month index 4 and day index 9 are written as "05" and "10", the 1-based values the
		// pattern expects.
		baseStr.append(YEAR_BASE).append(getDates(MONTH_BASE + 1)).append(getDates(DAY_BASE + 1)).append(getDates(HOUR_BASE)).append(getDates(MIN_BASE));
		StringBuffer newStr = new StringBuffer();
		newStr.append(YEAR_BASE + mSelectedYearIndex).append(getDates(mSelectedMonthIndex + 1)).append(getDates(mSelectedDayIndex + 1)).append(getDates(mSelectedHourIndex)).append(getDates(mSelectedMinuteIndex));
		long base = getTime(baseStr.toString());
		long current = getTime(newStr.toString());
		// Compared as milliseconds, so a selection equal to the captured minute is kept.
		if(current < base) {
			mSelectedYearIndex = 0;
			mSelectedMonthIndex = MONTH_BASE;
			mSelectedDayIndex = DAY_BASE;
			mSelectedHourIndex = HOUR_BASE;
			mSelectedMinuteIndex = MIN_BASE;
			callBackValueChange();
		}
	}
	
    /**
     * Parses the yyyyMMddHHmm string in the default time zone and returns epoch milliseconds.
     */
    private long getTime(String time) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        try {
            c.setTime(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
            // A failed parse returns 0, which compares as earlier than any valid time.
            return 0;
        }
        return c.getTimeInMillis();
    }
	
	/**
	 * Must be called after the setters: it applies them, snapping a past selection forward and
	 * rebuilding every wheel.
	 */
	public void refresh() {
		// Runs first so the flags below are derived from the corrected selection.
		isIllegal();
		isLastSelectCurrentYear = mSelectedYearIndex == 0;
		isLastSelectCurrentMonth = isLastSelectCurrentYear && mSelectedMonthIndex == MONTH_BASE;
		isLastSelectCurrentDay = isLastSelectCurrentMonth && mSelectedDayIndex == DAY_BASE;
		isLastSelectCurrentHour = isLastSelectCurrentDay && mSelectedHourIndex == HOUR_BASE;
		isLastSelectCurrentMin = isLastSelectCurrentHour && mSelectedMinuteIndex == MIN_BASE;
		// Only the year wheel is set directly; the lower wheels are set by the cascade.
		mYearPicker.setValue(mSelectedYearIndex);
		// With isInit true, every level of the cascade rebuilds its wheel, down to minutes,
		// whether or not the current-moment status changed.
		resetMothPicker(isLastSelectCurrentYear, isLastSelectCurrentMonth, isLastSelectCurrentDay, isLastSelectCurrentHour, isLastSelectCurrentMin, true);
	}

	/**
	 * The listener is notified on each wheel change and when refresh() moves a past selection
	 * forward.
	 */
	public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
		this.mValueChangeLisnter = onValueChangeListener;
	}
}
