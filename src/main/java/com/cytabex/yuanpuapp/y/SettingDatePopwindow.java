/*
 * Shows a full-screen, focusable popup holding a YDatePickLayout and reports the chosen date as a
 * "year-month-day" string. A constructor fills year, month and day either from a string through
 * setData or from today, and initView then pushes them into the picker. onValueChange keeps the
 * three fields in step while the user scrolls. Clicking the confirm view dismisses the popup and
 * passes the formatted fields to IOnDateSureListener.
 */
package com.cytabex.yuanpuapp.y;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.Calendar;

public class SettingDatePopwindow extends PopupWindow implements View.OnClickListener, YDatePickLayout.OnValueChangeListener{
	private YDatePickLayout datePicker;
	private int year;
	/**
	 * Kept zero-based like Calendar.MONTH; setData subtracts one from the parsed text and onClick
	 * adds it back.
	 */
	private int month; // 0-11
	private int day;
	private IOnDateSureListener listener;
	
	public SettingDatePopwindow(Context context, IOnDateSureListener listener, String time){
		super(context);
		
		this.listener = listener;
		
		// setData has to run before initView, because initView copies the fields into the picker.
		setData(time);
		
		initView(context);
	}
	
	
	
	/**
	 * setData is not called here; year, month and day start at today's date before initView hands
	 * them to the picker.
	 */
	public SettingDatePopwindow(Context context, IOnDateSureListener listener){
		super(context);
		this.listener = listener;
		
		setDefaultDate();
		initView(context);
	}
	
	
	public void setData(String time) {
		if(TextUtils.isEmpty(time) || !time.contains("-")){
			setDefaultDate();
			return;
		}
		String[] str = time.split("-");
		if(str.length == 3){
			year = CommonTools.string2int(str[0]);
			// Turns the one-based month text into the zero-based field, wrapping with modulo: "3"
			// gives 2, "12" gives 11, and "0" gives 11 instead of -1.
			month = (CommonTools.string2int(str[1]) -1 + 12) % 12;
			day = CommonTools.string2int(str[2]);
			return;
		}
		// Text that contains dashes but does not split into exactly three parts falls back to
		// today.
		setDefaultDate();
	}



	private void setDefaultDate() {
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
	}
	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_setting_date, null);
		datePicker = (YDatePickLayout) view.findViewById(R.id.datepickerLyt);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		 ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.heise_40));
		 setBackgroundDrawable(dw);

		 
		 view.findViewById(R.id.xuanzeTV).setOnClickListener(this);
		 
		 datePicker.setOnValueChangeListener(this);
		 datePicker.setYear(year);
		 datePicker.setMonth(month);
		 datePicker.setMonthOfDay(day);
		 datePicker.refresh();
		
		
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xuanzeTV:
			// The popup is dismissed before the listener runs, so the listener sees it already
			// closed.
			dismiss();
			if(listener != null){
				StringBuilder builder = new StringBuilder();
				// Numbers are appended without padding, so a month field of 2 and a day of 5 end
				// the string in "-3-5"; setData reads this form back.
				builder.append(year).append("-").append(month + 1).append("-").append(day);
				listener.OnDateSure(builder.toString());
			}
			break;

		default:
			break;
		}
	}
	
	public interface IOnDateSureListener{
		public void OnDateSure(String time);
	}


	@Override
	public void onValueChange(int year, int month, int day, int hourOfDay,
			int minute) {
		this.year = year;
		this.month = month;
		this.day = day;
		
	}
}
