/*
 * Shows a full-screen dimmed popup with a DatePickerView and reports the chosen date and time as
 * separate strings, "yyyy-MM-dd" and "HH:mm". The fields are filled before initView copies them
 * into the picker, and onValueChange keeps them current. Only the parent layout gets a click
 * listener, so tapping it both closes the popup and, if a value changed, reports the result.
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
 * 创建广场选择日期弹出框
 */
public class SelectStartDatePopwindow extends PopupWindow implements
		View.OnClickListener, DatePickerView.OnValueChangeListener {
	private DatePickerView datePicker;
	private IOnDateChangeListener listener;
	private int year;
	private int month;
	private int day;
	private int hour, minute;
	private boolean hasChanged = false;

	public SelectStartDatePopwindow(Context context,
			IOnDateChangeListener listener) {
		super(context);
		this.listener = listener;
		// This constructor does not call setDefaultDate, so the fields stay zero and hasChanged
		// stays false until the picker reports a value.
		initView(context);
	}

	public SelectStartDatePopwindow(Context context,
			IOnDateChangeListener listener, String date) {
		super(context);
		this.listener = listener;
		setData(date);
		initView(context);
	}

	public void setData(String date) {

		// Unlike SelectDatePopwindow, parsing needs both '-' and ':' and spaces are not removed,
		// so the time text is whatever follows the first ten characters. A string holding only a
		// date falls back to the current time.
		if (!TextUtils.isEmpty(date) && date.contains("-")
				&& date.contains(":")) {
			String[] date_ = date.subSequence(0, 10).toString().split("-");
			year = CommonTools.string2int(date_[0]);
			// One-based month text becomes zero-based: 12 gives 11, and 00 wraps to 11 as well.
			month = (CommonTools.string2int(date_[1]) - 1 + 12) % 12;
			day = CommonTools.string2int(date_[2]);
			String[] time_ = date.subSequence(10, date.length()).toString()
					.split(":");
			hour = CommonTools.string2int(time_[0]);
			minute = CommonTools.string2int(time_[1]);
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
				R.layout.pop_select_create_date, null);
		datePicker = (DatePickerView) view.findViewById(R.id.datepickerView);
		setContentView(view);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.heise_40));
		this.setBackgroundDrawable(dw);

		view.findViewById(R.id.pickParentLayout).setOnClickListener(this);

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
		if (v.getId() == R.id.pickParentLayout) {
			dismiss();
			// The month is reported one-based again and each part zero-padded, e.g. month 11, day
			// 3, hour 8 and minute 5 give a date ending "-12-03" and the time "08:05".
			if (listener != null && hasChanged) {
				StringBuilder sb = new StringBuilder();
				sb.append(year).append("-").append(getDates(month + 1));
				sb.append("-").append(getDates(day));
				listener.onDateChange(sb.toString(),
						new StringBuilder(String.valueOf(getDates(hour)))
								.append(":").append(getDates(minute)).toString());
			}
		}

	}

	private String getDates(int date) {
		return date >= 10 ? String.valueOf(date) : ("0" + date);
	}

	public interface IOnDateChangeListener {
		public void onDateChange(String date, String time);
	}

	@Override
	public void onValueChange(int year, int month, int day, int hour, int min) {
		hasChanged = true;
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		minute = min;
	}
}
