/*
 * Full-screen, focusable pop-up with a translucent background that holds a PickView for choosing
 * one entry from a string list. Each picker change stores the new value as selectPosition. Tapping
 * the pickParentLayout area closes the window and hands that index and its string to the
 * IOnMonthSelectListener. The picker's value is used directly as an index into data.
 */
package com.cytabex.yuanpuapp.mine;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.ui.PickView;

import java.util.ArrayList;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class CostDetailPopWindow extends PopupWindow implements OnClickListener,
        PickView.IOnPickChange {
    /**
     * Starts empty. Unless setData or the four-argument constructor supplies a list, the picker
     * has nothing to show.
     */
    List<String> data = new ArrayList<String>();
    private int selectPosition = 0;
    private IOnMonthSelectListener listener;
    private PickView picker;

    public CostDetailPopWindow(Context context, IOnMonthSelectListener listener) {
        super(context);
        this.listener = listener;
        initView(context);
    }

    public CostDetailPopWindow(Context context, IOnMonthSelectListener listener, List<String> data,
            int position) {
        super(context);
        this.data = data;
        selectPosition = position;
        this.listener = listener;
        initView(context);
    }

    /**
     * Updates the stored index and, once the picker exists, moves the picker to it.
     */
    public void setPositon(int position) {
        selectPosition = position;
        if (picker != null) {
            picker.setValue(selectPosition);
        }
    }

    /**
     * A null list is ignored, so the previous data stays.
     */
    public void setData(List<String> data) {
        if (data != null) {
            this.data = data;
            if (picker != null) {
                picker.setData(data);
            }
        }
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_cost_detail, null);
        picker = (PickView) view.findViewById(R.id.pickerview);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.heise_40));
        setBackgroundDrawable(dw);
        picker.setOnClickListener(this);
        view.findViewById(R.id.pickParentLayout).setOnClickListener(this);
        picker.setListener(this);
        // Data is given to the picker before its value, so the value refers to an entry that is
        // already loaded.
        picker.setData(data);
        picker.setValue(selectPosition);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        // Only the surrounding layout reports a choice. Clicks on the picker itself fall through
        // to default and are ignored.
        case R.id.pickParentLayout:
            dismiss();
            if (listener != null) {
                // Requires selectPosition to be a valid index into data.
                listener.onMonthSelect(selectPosition, data.get(selectPosition));
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onPickChange(NumberPicker picker, int oldVal, int newVal) {
        // Stores only the new value; oldVal is not used, and nothing is reported until the pop-up
        // is closed by a tap.
        selectPosition = newVal;
    }

    public interface IOnMonthSelectListener {
        public void onMonthSelect(int position, String data);
    }
}
