package com.cytabex.yuanpuapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;

/**
 * 下方带一条横线的可点击文字，如选择国家区号。
 */
public class UnderLineText extends LinearLayout {

	private TextView textView;
	private IOnTextClickListener listener;

	/**
	 * 点击回调，参数为当前文字
	 */
	public interface IOnTextClickListener {
		void onTextClicked(String result);
	}

	public UnderLineText(Context context) {
		this(context, null);
	}

	public UnderLineText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		setOrientation(VERTICAL);
		textView = new TextView(getContext());
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		textView.setPadding(0, padding, 0, padding);
		addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		View line = new View(getContext());
		line.setBackgroundColor(getResources().getColor(R.color.color_c8c9c9));
		addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onTextClicked(textView.getText().toString());
				}
			}
		});
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public void setOnTextClickListener(IOnTextClickListener listener) {
		this.listener = listener;
	}
}
