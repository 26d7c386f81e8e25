/*
 * Shows a full-screen dimmed popup with a DatePickerLayout for choosing date and time, and on
 * confirm reports the choice to IOnDateChangeListener as a "yyyy-MM-dd HH:mm" string. Each
 * constructor first fills year, month, day, hour and minute, from the current time or from a given
 * string, and only then calls initView, which copies them into the picker. The picker's
 * onValueChange keeps the fields current afterwards. month is zero-based throughout, as in
 * Calendar, and one is added back when formatting.
 */
package com.cytabex.yuanpuapp.oy;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.Calendar;

/**
 * 选择日期弹出框
 */
public class SelectDatePopwindow extends PopupWindow implements
		View.OnClickListener, DatePickerLayout.OnValueChangeListener {
	private DatePickerLayout datePicker;
	private IOnDateChangeListener listener;
	private int year;
	private int month;
	private int day;
	private int hour, minute;
	/**
	 * Set by setDefaultDate or by any picker change; parsing a string does not set it, so with a
	 * parsed date, confirming without touching the picker sends nothing.
	 */
	private boolean hasChanged = false;

	public SelectDatePopwindow(Context context, IOnDateChangeListener listener) {
		super(context);
		this.listener = listener;
		setDefaultDate();
		initView(context);
	}

	public SelectDatePopwindow(Context context, IOnDateChangeListener listener,
			String date) {
		super(context);
		this.listener = listener;
		setData(date);
		initView(context);
	}

	public void setData(String date) {

		// Any string with a '-' is parsed as "yyyy-MM-dd HH:mm". It needs at least ten characters
		// for the date; a missing minute part is read as zero.
		if (!TextUtils.isEmpty(date) && date.contains("-")) {
			// 重新格式化字符串
			String data_ = date.replaceAll(" ", "").trim();
			String[] date_ = data_.subSequence(0, 10).toString().split("-");
			year = CommonTools.string2int(date_[0]);
			// Converts the one-based text month to zero-based: 03 gives 2, 01 gives 0, and 00
			// wraps to 11.
			month = (CommonTools.string2int(date_[1]) - 1 + 12) % 12;
			day = CommonTools.string2int(date_[2]);
			// Spaces were removed above, so the time text starts right at index 10, after the ten
			// date characters.
			String[] time_ = data_.subSequence(10, data_.length()).toString()
					.split(":");
			hour = CommonTools.string2int(time_[0]);
			minute = time_.length > 1 ? CommonTools.string2int(time_[1]) : 0;
		} else {
			setDefaultDate();
		}
	}

	private void setDefaultDate() {
		hasChanged = true;
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
	}

	@SuppressWarnings("deprecation")
	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.pop_oy_selectdate, null);
		datePicker = (DatePickerLayout) view.findViewById(R.id.datepickerLayout);
		setContentView(view);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.heise_60));
		this.setBackgroundDrawable(dw);

		view.findViewById(R.id.time_queding).setOnClickListener(this);
		view.findViewById(R.id.time_cancel).setOnClickListener(this);

		datePicker.setOnValueChangeListener(this);
		datePicker.setYear(year);
		datePicker.setMonth(month);
		datePicker.setMonthOfDay(day);
		datePicker.setHour(hour);
		datePicker.setMinute(minute);

		datePicker.refresh();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.time_queding) {
			dismiss();
			// The month is written back one-based and each part zero-padded, so month 2, day 5,
			// hour 9 and minute 0 give "-03-05 09:00" after the year.
			if (listener != null && hasChanged) {
				StringBuilder sb = new StringBuilder();
				sb.append(year).append("-").append(getDates(month + 1));
				sb.append("-").append(getDates(day)).append(" ");
				sb.append(getDates(hour)).append(":").append(getDates(minute));
				listener.onDateChange(sb.toString());
			}
		} else if (v.getId() == R.id.time_cancel) {
			dismiss();
		}

	}

	private String getDates(int date) {
		// Pads single digits to two characters: 7 becomes "07", and 12 stays "12".
		return date >= 10 ? String.valueOf(date) : ("0" + date);
	}

	public interface IOnDateChangeListener {
		public void onDateChange(String date);
	}

	@Override
	public void onValueChange(int year, int month, int day, int hour, int minute) {
		hasChanged = true;
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
	}
}
