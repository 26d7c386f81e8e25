/*
 * Two-option toggle built from a layout with a left and a right TextView. The selected state of
 * those two views is the only state: changeSwitch selects one and clears the other,
 * getSwitchStatus reads it back, and initSwitchStatus sets it without notifying anyone. A user tap
 * selects the tapped side and then reports STATUS_LEFT or STATUS_RIGHT to the listener.
 */
package com.cytabex.yuanpuapp.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;

/**
 * 左右两个选项的切换控件
 */
public class SwitchView extends FrameLayout implements View.OnClickListener {

	public static int STATUS_LEFT = 1;
	public static final int STATUS_RIGHT = 2;
	public static final int STATUS_ILLEGAL = -1;
	private LinearLayout parentLL;
	private TextView leftTV;
	private TextView rightTV;
	private IOnSwitchChangeListener listener;

	public SwitchView(Context context) {
		this(context, null);
	}

	public SwitchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViewS();
	}

	public void setOnSwitchChangeListener(IOnSwitchChangeListener listener) {
		this.listener = listener;
	}

	public void initSwitchTextView(int leftTextRecourceId, int rightTextRecourceId) {
		// Ids of zero or below are skipped, so the existing text is kept.
		if (leftTV != null && leftTextRecourceId > 0) {
			leftTV.setText(leftTextRecourceId);
		}
		if (rightTV != null && rightTextRecourceId > 0) {
			rightTV.setText(rightTextRecourceId);
		}
	}

	public void initSwitchTextView(String leftText, String righttext) {
		if (leftTV != null) {
			// Null or empty text becomes an empty string.
			leftTV.setText(TextUtils.isEmpty(leftText) ? "" : leftText);
		}
		if (rightTV != null) {
			rightTV.setText(TextUtils.isEmpty(righttext) ? "" : righttext);
		}
	}

	public void initSwitchStatus(int status) {
		if (status == STATUS_LEFT) {
			changeSwitch(true);
		} else if (status == STATUS_RIGHT) {
			changeSwitch(false);
		} else {
			// Any other status clears both sides, which getSwitchStatus then reports as
			// STATUS_ILLEGAL.
			leftTV.setSelected(false);
			rightTV.setSelected(false);
		}
	}

	public int getSwitchStatus() {
		// Left is checked first; with neither side selected, the result is STATUS_ILLEGAL.
		return leftTV.isSelected() ? STATUS_LEFT : rightTV.isSelected() ? STATUS_RIGHT : STATUS_ILLEGAL;
	}

	private void initViewS() {
		inflate(getContext(), R.layout.ui_switchview, this);
		parentLL = (LinearLayout) findViewById(R.id.parent);
		leftTV = (TextView) findViewById(R.id.leftTV);
		rightTV = (TextView) findViewById(R.id.rightTV);

		leftTV.setOnClickListener(this);
		rightTV.setOnClickListener(this);
		// Starts with neither side selected until a status is set or a side is tapped.
		initSwitchStatus(STATUS_ILLEGAL);
	}

	private void changeSwitch(boolean isLeft) {
		leftTV.setSelected(isLeft);
		rightTV.setSelected(!isLeft);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftTV:
			changeSwitch(true);
			// A tap on the side that is already selected still notifies the listener.
			if (listener != null) {
				listener.onSwitchChange(STATUS_LEFT);
			}
			break;
		case R.id.rightTV:
			changeSwitch(false);
			if (listener != null) {
				listener.onSwitchChange(STATUS_RIGHT);
			}
			break;
		}
	}

	public void setTextSize(int unit, float textSize) {
		leftTV.setTextSize(unit, textSize);
		rightTV.setTextSize(unit, textSize);
	}

	public void setTextTypeFace(int typeFace) {
		// typeFace is a Typeface style constant such as Typeface.BOLD, applied to both sides.
		leftTV.setTypeface(Typeface.defaultFromStyle(typeFace));
		rightTV.setTypeface(Typeface.defaultFromStyle(typeFace));
	}

	/**
	 * 添加了这个方法之后，textView就可以支持selected状态的文字颜色变更.
	 */
	public void setTextColor(ColorStateList color) {
		leftTV.setTextColor(color);
		rightTV.setTextColor(color);
	}

	public void setBackGround(int bgId) {
		parentLL.setBackgroundResource(bgId);
	}

	/**
	 * 左右切换时通知外层的listener
	 */
	public interface IOnSwitchChangeListener {
		void onSwitchChange(int status);
	}
}
