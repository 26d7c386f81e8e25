/*
 * Shows a NumberPicker inflated from ui_pickview, whose values 0 to size-1 index a list of
 * strings. setData rebuilds that range and its labels. Each scroll is passed to the IOnPickChange
 * listener, which may be set before or after the data.
 */
package com.cytabex.yuanpuapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.cytabex.yuanpuapp.R;

import java.util.ArrayList;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

/**
 * 封装的选择控件，只有中间的numberpicker部分
 */
public class PickView extends FrameLayout {

	private List<String> mData = new ArrayList<String>();
	private NumberPicker picker;
	private IOnPickChange listener;

	public PickView(Context context) {
		this(context, null);
	}

	public PickView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PickView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public void setListener(IOnPickChange listener) {
		this.listener = listener;
		}

	private void initViews() {
		inflate(getContext(), R.layout.ui_pickview, this);
		picker = (NumberPicker) findViewById(R.id.picker);
		picker.setFocusable(false);
		}

	public void setData(List<String> data) {
		this.mData = data;
		initPicker();
		}

	public void setValue(int value) {
		picker.setValue(value);
		}

	private void initPicker() {
		// A null or empty list leaves the picker as it was.
		if (picker != null && mData != null && mData.size() > 0) {
			// Labels are cleared first, so the old array never has to match the range while min
			// and max change.
			picker.setDisplayedValues(null);
			picker.setMinValue(0);
			picker.setMaxValue(mData.size() - 1);
			picker.getInputeditText().setFocusable(false);
			picker.setDisplayedValues(mData.toArray(new String[mData.size()]));
			picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					Log.d("", "--oldVal--" + oldVal + "--newVal--" + newVal);
					if (listener != null) {
						listener.onPickChange(picker, oldVal, newVal);
					}
				}
			});
			}
		}

	public interface IOnPickChange {
		/**
		 * oldVal and newVal are indexes into the list given to setData.
		 */
		public void onPickChange(NumberPicker picker, int oldVal, int newVal);
	}

}
