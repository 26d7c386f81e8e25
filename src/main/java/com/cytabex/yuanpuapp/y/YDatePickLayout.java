/*
 * A date picker built from three NumberPicker wheels for year, month and day, covering 1921
 * through today with no dates after today. The constructors call initData, which reads today's
 * date and builds the year labels, and then initViews, which inflates the layout and wires the
 * wheels. Changing the year resets the month wheel, which then resets the day wheel, and each
 * wheel listener reports the new date through callBackValueChange. The setters only store indices,
 * so refresh must be called afterwards to move the wheels.
 */
package com.cytabex.yuanpuapp.y;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.common.Logg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.simonvt.numberpicker.NumberPicker;

public class YDatePickLayout extends FrameLayout
{
	private NumberPicker mYearPicker;

	private NumberPicker mMonthPicker;

	private NumberPicker mDayPicker;

	/**
	 * First selectable year. Year wheel values are offsets from it, so index 0 is 1921 and 1990 is
	 * index 69.
	 */
	private static final int YEAR_BASE = 1921;

	/**
	 * Selections are kept as zero-based indices: the year as an offset from YEAR_BASE, the month
	 * as 0-11 like Calendar.MONTH, and the day as day-of-month minus one.
	 */
	private int mSelectedYearIndex = 0;

	private int mSelectedMonthIndex;

	private int mSelectedDayIndex;

	private ArrayList<String> mYearShowArr = new ArrayList<String>();

	private ArrayList<String> mMonthShowArr = new ArrayList<String>();

	private ArrayList<String> mDayShowArr = new ArrayList<String>();

	private OnValueChangeListener mValueChangeLisnter;

	/**
	 * One-based numbers of the 31-day months. resetDayPicker looks up the selected month index
	 * plus one.
	 */
	private static final ArrayList<Integer> mBigMonth = new ArrayList<Integer>()
	{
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

	/**
	 * Today's date, read once in initData. Month and day use the same zero-based form as the
	 * selection indices, so the two can be compared directly.
	 */
	private int YEAR_CURRENT;

	private int DAY_CURRENT;

	private int MONTH_CURRENT;

	/**
	 * Receives the year as a full year, the month zero-based and the day one-based.
	 * callBackValueChange always passes 0 for hour and minute.
	 */
	public static interface OnValueChangeListener
	{
		public void onValueChange(int year, int month, int day, int hour, int minute);
	}

	public YDatePickLayout(Context context)
	{
		super(context);
		// initData must run before initViews, because the year wheel's maximum and its labels come
		// from YEAR_CURRENT and mYearShowArr.
		initData();
		initViews();
	}

	public YDatePickLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initData();
		initViews();
	}

	public YDatePickLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initData();
		initViews();
	}

	private void initViews()
	{
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View pickLayout = inflater.inflate(R.layout.date_pick_layout, null);
		mYearPicker = (NumberPicker) pickLayout.findViewById(R.id.year_picker);
		// Each wheel's text field is made unfocusable, so values change by scrolling and cannot be
		// typed.
		mYearPicker.getInputeditText().setFocusable(false);
		mMonthPicker = (NumberPicker) pickLayout.findViewById(R.id.month_picker);
		mMonthPicker.getInputeditText().setFocusable(false);
		mDayPicker = (NumberPicker) pickLayout.findViewById(R.id.day_picker);
		mDayPicker.getInputeditText().setFocusable(false);

		mYearPicker.setMinValue(0);
		// initData adds one label per year from YEAR_BASE through YEAR_CURRENT, so the label count
		// equals this maximum plus one.
		mYearPicker.setMaxValue(YEAR_CURRENT - YEAR_BASE);
		mYearPicker.setValue(mSelectedYearIndex);
		Logg.e("--mYearShowArr--size-" + mYearShowArr.size());
		mYearPicker.setDisplayedValues(mYearShowArr.toArray(new String[mYearShowArr.size()]));
		mYearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
		{
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal)
			{
				// A year change flows through resetMothPicker, which also resets the days, before
				// the listener is told.
				mSelectedYearIndex = newVal;
				boolean toCurrentYear = isCurrentYear();
				boolean toCurrentYearMonth = false;
				toCurrentYearMonth = toCurrentYear && (mSelectedMonthIndex == MONTH_CURRENT);
				resetMothPicker(toCurrentYear, toCurrentYearMonth, false, false);
				callBackValueChange();
			}

		});

		// No month or day labels are attached here. They are set by resetMothPicker and
		// resetDayPicker, which run on refresh or a year change.
		mMonthPicker.setMaxValue(11);

		mMonthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
		{

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal)
			{
				mSelectedMonthIndex = newVal;
				// A month change recomputes only the day range, with today as the last day when
				// this is the current year and month.
				boolean toCurrentYearMonth = isCurrentYear() && (mSelectedMonthIndex == MONTH_CURRENT);
				resetDayPicker(toCurrentYearMonth);
				callBackValueChange();
			}
		});

		mDayPicker.setMaxValue(30);

		mDayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
		{

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal)
			{
				mSelectedDayIndex = newVal;
				callBackValueChange();
			}
		});

		addView(pickLayout);
	}

	private void callBackValueChange()
	{
		if (mValueChangeLisnter != null)
		{
			// Example: year index 69, month index 4 and day index 9 are reported as (1990, 4, 10,
			// 0, 0).
			mValueChangeLisnter.onValueChange(mSelectedYearIndex + YEAR_BASE, mSelectedMonthIndex, mSelectedDayIndex + 1, 0, 0);
		}
	}

	/**
	 * 
	 * @param isCurrentYear
	 *            year whether to current ?
	 * @param isCurrentYearMonth
	 *            month whether to current ?
	 * @param isCurrentYearMonthDay
	 *            day whether to current ?
	 */
	private void resetMothPicker(boolean isCurrentYear, boolean isCurrentYearMonth, boolean isCurrentYearMonthDay, boolean isInit)
	{
		// monthToIndex is the number of selectable months. In the current year it is capped at
		// today's month: with MONTH_CURRENT 5 it is 6, giving indices 0-5 and labels 1-6.
		int monthToIndex = 12;
		if (isCurrentYear)
		{
			monthToIndex = Math.min(monthToIndex, MONTH_CURRENT + 1);
		}
		// The labels are cleared before min and max change, so the old label array is not applied
		// to the new range.
		mMonthPicker.setDisplayedValues(null);
		mMonthPicker.setMinValue(0);
		mMonthPicker.setMaxValue(monthToIndex - 1);
		resetMonthShowArr(1, monthToIndex);
		mMonthPicker.setDisplayedValues(mMonthShowArr.toArray(new String[mMonthShowArr.size()]));
		// The previous month is clamped into the new range. For example, index 9 becomes 5 when
		// the current year caps the range at 5.
		mSelectedMonthIndex = getCheckedValue(0, monthToIndex - 1, mSelectedMonthIndex);
		mMonthPicker.setValue(mSelectedMonthIndex);
		// The days are recomputed from the clamped month, not from the month that was selected
		// before.
		resetDayPicker(isCurrentYear && (mSelectedMonthIndex == MONTH_CURRENT));
	}

	private void resetDayPicker(boolean isCurrentYearMonth)
	{
		int dayFromIndex = 0;
		int maxDays = 0;
		int selectMonth = mSelectedMonthIndex + 1;
		// 31 days for the months in mBigMonth, 28 or 29 for February depending on the selected
		// year, and 30 for all other months.
		if (mBigMonth.contains(selectMonth))
		{
			dayFromIndex = 0;
			maxDays = 31;
		} else
		{
			if (selectMonth == 2)
			{
				dayFromIndex = 0;
				if (isLeapYear(mSelectedYearIndex + YEAR_BASE))
				{
					maxDays = 29;
				} else
				{
					maxDays = 28;
				}
			} else
			{
				dayFromIndex = 0;
				maxDays = 30;
			}
		}
		int dayToIndex = maxDays;
		// In the current year and month the last selectable day is today. With DAY_CURRENT 14,
		// indices run from 0 to 14, which are days 1 to 15.
		if (isCurrentYearMonth)
		{
			dayToIndex = DAY_CURRENT+1;
		}
		mDayPicker.setDisplayedValues(null);
		mDayPicker.setMinValue(dayFromIndex);
		mDayPicker.setMaxValue(dayToIndex-1);
		resetDayShowArr(1, maxDays);
		mDayPicker.setDisplayedValues(mDayShowArr.toArray(new String[mDayShowArr.size()]));
		// The old day is clamped into the new range. For example, index 30 (the 31st) becomes 27
		// (the 28th) when moving to February in a non-leap year.
		mSelectedDayIndex = getCheckedValue(dayFromIndex, dayToIndex - 1, mSelectedDayIndex);
		mDayPicker.setValue(mSelectedDayIndex);

	}

	private void resetMonthShowArr(int from, int toTo)
	{
		mMonthShowArr.clear();
		// The bounds are inclusive, so (1, 12) produces twelve labels from the R.string.month
		// format.
		for (int i = from; i < toTo+1; i++)
		{
			mMonthShowArr.add(getContext().getString(R.string.month, i));
		}
	}

	private void resetDayShowArr(int from, int toTo)
	{
		mDayShowArr.clear();
		for (int i = from; i < toTo+1; i++)
		{
			mDayShowArr.add(getContext().getString(R.string.day,  i));
		}
	}

	private boolean isLeapYear(int year)
	{
		// Gregorian rule: 1924 and 2000 are leap years, 1900 is not.
		return ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0));

	}

	private void initData()
	{
		Calendar c = Calendar.getInstance();
		YEAR_CURRENT = c.get(Calendar.YEAR);
		// The chained assignments also make today's month and day the initial selection. The year
		// index stays 0, which is YEAR_BASE.
		MONTH_CURRENT =mSelectedMonthIndex = c.get(Calendar.MONTH);
		DAY_CURRENT = mSelectedDayIndex = c.get(Calendar.DAY_OF_MONTH) - 1;
		for (int i = YEAR_BASE; i <= YEAR_CURRENT; i++)
		{
			mYearShowArr.add(getContext().getString(R.string.year, i));
		}
		// Preloads labels 1-12, although resetMothPicker rebuilds them before they are shown.
		resetMonthShowArr(1, 12);
	}

	public int getYear()
	{
		return mSelectedYearIndex + YEAR_BASE;
	}

	/**
	 * The setters only validate and store an index. The wheels do not move until refresh() runs.
	 */
	public void setYear(int year)
	{
		int setV = year - YEAR_BASE;
		// Example: 1920 gives -1 and is rejected. The upper limit is the year wheel's maximum,
		// which is the current year.
		if (setV < 0 || setV > mYearPicker.getMaxValue())
		{
			throw new IllegalArgumentException("set year is illegal");
		}
		mSelectedYearIndex = setV;
		Logg.e("setYear-year-" + year + ",mSelectedYearIndex = " + mSelectedYearIndex);
	}

	public int getMonth()
	{
		return mSelectedMonthIndex;
	}

	public void setMonth(int month)
	{
		// Takes a zero-based month, the same form getMonth returns. It is checked against the
		// month wheel's current maximum, which is narrower while the current year is shown.
		int setV = month;
		Logg.e("month.getMaxValue-" + mMonthPicker.getMaxValue() + "--value=" + setV);
		if (setV < 0 || setV > mMonthPicker.getMaxValue())
		{
			throw new IllegalArgumentException("set month is illegal");
		}
		mSelectedMonthIndex = setV;
		Logg.e("setMonth-month-" + month + ",mSelectedMonthIndex = " + mSelectedMonthIndex);
	}

	public int getMonthOfDay()
	{
		// Converts the stored zero-based index back to a day of the month, 1-31.
		return mSelectedDayIndex + 1;
	}

	public void setMonthOfDay(int day)
	{
		// The one-based day is checked against the day wheel's current maximum, so the limit
		// depends on the month and year last shown.
		int setV = day - 1;
		Logg.e("mDayPicker.getMaxValue()-" + mDayPicker.getMaxValue() + "--value=" + setV);
		if (setV < 0 || setV > mDayPicker.getMaxValue())
		{
			throw new IllegalArgumentException("set month of day is illegal");
		}
		mSelectedDayIndex = setV;
		Logg.e("setMonthOfDay-day-" + day + ",mSelectedDayIndex = " + mSelectedDayIndex);
	}

	private int getCheckedValue(int bound1, int bound2, int value)
	{
		// Clamps the value into the range whatever order the two bounds are given in.
		int max = Math.max(bound1, bound2);
		int min = Math.min(bound1, bound2);
		if (value > max)
		{
			value = max;
		} else if (value < min)
		{
			value = min;
		}
		return value;
	}

	private String getDates(int i)
	{
		// Pads to two digits: 5 gives "05" and 12 gives "12".
		return i >= 10 ? (String.valueOf(i)) : ("0" + i);
	}

	/**
	 * Builds yyyyMMddHHmm strings for the base year and for the selection. If the selection parses
	 * as earlier than the base, it resets all three indices to 0 and notifies the listener.
	 */
	private void isIllegal()
	{
		StringBuffer baseStr = new StringBuffer();
		baseStr.append(YEAR_BASE).append(getDates(0)).append(getDates(0))
				.append(getDates(0)).append(getDates(0));
		StringBuffer newTime = new StringBuffer();
		newTime.append(mSelectedYearIndex + YEAR_BASE).append(getDates(mSelectedMonthIndex)).append(getDates(mSelectedDayIndex))
				.append(getDates(0)).append(getDates(0));
		long baseTime = getTime(baseStr.toString());
		long currentTime = getTime(newTime.toString());
		if (currentTime < baseTime)
		{
			mSelectedYearIndex = 0;
			mSelectedMonthIndex = 0;
			mSelectedDayIndex = 0;
			callBackValueChange();
		}
	}

	/**
	 * Parses a yyyyMMddHHmm string into epoch milliseconds and returns 0 if parsing fails.
	 */
	private long getTime(String user_time)
	{
		long l = 0;
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
		Date date;
		try
		{
			date = sdf.parse(user_time);
			c.setTime(date);
			l = c.getTimeInMillis();
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		return l;
	}

	private boolean isCurrentYear()
	{
		return mSelectedYearIndex + YEAR_BASE == YEAR_CURRENT;
	}

	/**
	 * Pushes the stored indices into the wheels: first the range check, then the year wheel, then
	 * the month and day wheels, each clamped in turn. The listener is called only when isIllegal
	 * resets the date.
	 */
	public void refresh()
	{
		isIllegal();
		boolean toCurrentYear = isCurrentYear();
		boolean toCurrentYearMonth = false;
		boolean toCurrentYearMonthDay = false;
		toCurrentYearMonth = toCurrentYear && (mSelectedMonthIndex == MONTH_CURRENT);
		toCurrentYearMonthDay = toCurrentYearMonth && (mSelectedDayIndex == DAY_CURRENT);
		mYearPicker.setValue(mSelectedYearIndex);
		resetMothPicker(toCurrentYear, toCurrentYearMonth, toCurrentYearMonthDay, true);
	}

	public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener)
	{
		mValueChangeLisnter = onValueChangeListener;
	}

}
