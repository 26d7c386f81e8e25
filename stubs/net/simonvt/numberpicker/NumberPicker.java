package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/*
 * Stand-in for the net.simonvt.numberpicker backport of the framework NumberPicker (served by no
 * registry): hands on to android.widget.NumberPicker and adds only what the app calls that the
 * framework lacks: a value-change listener typed with this class, and the inner edit field.
 */
public class NumberPicker extends android.widget.NumberPicker {

	public interface OnValueChangeListener {
		void onValueChange(NumberPicker picker, int oldVal, int newVal);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnValueChangedListener(final OnValueChangeListener listener) {
		if (listener == null) {
			super.setOnValueChangedListener(null);
			return;
		}
		super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
				listener.onValueChange(NumberPicker.this, oldVal, newVal);
			}
		});
	}

	/**
	 * 中间显示当前值的输入框
	 */
	public EditText getInputeditText() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof EditText) {
				return (EditText) child;
			}
		}
		return null;
	}
}
