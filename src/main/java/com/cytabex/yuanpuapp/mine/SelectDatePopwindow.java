/*
 * Full-screen pop-up wrapping a DatePickerLayout. It starts either from a "year-month-day" string
 * or from today, keeps year, month and day in step with picker changes, and reports them as a
 * string when the surrounding layout is tapped. The month is kept zero-based inside, like
 * Calendar, and one-based in the text going in and out.
 */
package com.cytabex.yuanpuapp.mine;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.oy.DatePickerLayout;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.Calendar;

/***
 * 选择日期对话框
 * 
 */
public class SelectDatePopwindow extends PopupWindow implements OnClickListener,
        DatePickerLayout.OnValueChangeListener {

    private DatePickerLayout datePicker;
    /**
     * Month runs 0 to 11, the same range as Calendar.MONTH.
     */
    private int year, month, day;
    private IOnDateChangeListener listener;

    public SelectDatePopwindow(Context context,
            IOnDateChangeListener listener, String date) {
        super(context);
        this.listener = listener;
        // setData runs before initView so the fields are filled when the picker is first set up.
        // Calling setData later updates only the fields, not the picker.
        setData(date);
        initView(context);
    }

    public SelectDatePopwindow(Context context, IOnDateChangeListener listener) {
        super(context);
        this.listener = listener;
        setDefaultDate();
        initView(context);
    }

    /**
     * The string must split on "-" into exactly three parts, or today is used. The month part is
     * made zero-based and wrapped: "3" becomes 2, and "0" becomes (0 − 1 + 12) % 12 = 11. Year and
     * day are taken as parsed, with no range check.
     */
    public void setData(String date) {
        if (!TextUtils.isEmpty(date) && date.contains("-")) {
            String[] date_ = date.split("-");
            if (date_.length == 3) {
                year = CommonTools.string2int(date_[0]);
                month = (CommonTools.string2int(date_[1]) - 1 + 12) % 12;
                day = CommonTools.string2int(date_[2]);
            } else {
                setDefaultDate();
            }
        } else {
            setDefaultDate();
        }
    }

    private void setDefaultDate() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_select_date, null);
        datePicker = (DatePickerLayout) view.findViewById(R.id.datepickerLayout);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.heise_40));
        setBackgroundDrawable(dw);
        view.findViewById(R.id.pickParentLayout).setOnClickListener(this);
        datePicker.setOnValueChangeListener(this);
        datePicker.setYear(year);
        datePicker.setMonth(month);
        datePicker.setMonthOfDay(day);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.pickParentLayout:
            dismiss();
            if (listener != null) {
                StringBuilder sb = new StringBuilder();
                // The month is turned back to one-based with no zero padding; for example, month 2
                // and day 5 give year followed by "-3-5".
                sb.append(year).append("-").append(month + 1).append("-").append(day);
                listener.onDateChange(sb.toString());
            }
            break;
        default:
            break;
        }

    }

    @Override
    public void onValueChange(int year, int month, int day, int hour, int minute) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public interface IOnDateChangeListener {
        public void onDateChange(String date);
    }
}
