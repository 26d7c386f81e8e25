package com.cytabex.yuanpuapp.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cytabex.yuanpuapp.R;

/**
 * 下方带一条横线的输入框。
 */
public class UnderLineEditText extends LinearLayout {

	private EditText editText;

	/**
	 * 输入内容变化回调
	 */
	public interface ITextWatcher {
		void ontextChanged(String result);
	}

	public UnderLineEditText(Context context) {
		this(context, null);
	}

	public UnderLineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		setOrientation(VERTICAL);
		editText = new EditText(getContext());
		editText.setBackgroundDrawable(null);
		editText.setSingleLine(true);
		addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		View line = new View(getContext());
		line.setBackgroundColor(getResources().getColor(R.color.color_c8c9c9));
		addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
	}

	/**
	 * The watcher gets the whole text after every change.
	 */
	public void addTextWatcher(final ITextWatcher watcher) {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				watcher.ontextChanged(s.toString());
			}
		});
	}

	public void setTextHint(String hint) {
		editText.setHint(hint);
	}

	/**
	 * 设置为密码输入
	 */
	public void setInpuutTypePsw() {
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	public String getText() {
		return editText.getText().toString();
	}
}
