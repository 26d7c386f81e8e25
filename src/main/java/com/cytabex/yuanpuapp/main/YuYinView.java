/*
 * A bar with cancel and send texts plus a text display. Taps on the two texts go to an optional
 * IOCancelSendingListener, and the displayed text can be set and read back.
 */
package com.cytabex.yuanpuapp.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;

/**
 * 发送语音view
 */
public class YuYinView extends LinearLayout implements View.OnClickListener {

	private TextView quxiaoTv, fasongTv;
	private TextView obtainTv;
	private LinearLayout hideLayout;

	/**
	 * May stay null, and taps are then ignored.
	 */
	private IOCancelSendingListener listener;

	public YuYinView(Context context) {
		super(context);
		initView();
	}

	public YuYinView(Context context, IOCancelSendingListener listener) {
		super(context);
		this.listener = listener;
		initView();
	}

	public void setListener(IOCancelSendingListener listener) {
		this.listener = listener;
	}

	/**
	 * Layout inflation uses this constructor, which takes no listener, so setListener must be
	 * called before taps do anything.
	 */
	public YuYinView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.view_yuyin_fashong, this);
		hideLayout = (LinearLayout) findViewById(R.id.hide);
		obtainTv = (TextView) findViewById(R.id.obtainTv);
		quxiaoTv = (TextView) findViewById(R.id.quxiao);
		quxiaoTv.setOnClickListener(this);
		fasongTv = (TextView) findViewById(R.id.fasongTV);
		fasongTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quxiao:
			if (listener != null)
				listener.ICancelListener();
			break;
		case R.id.fasongTV:
			if (listener != null)
				listener.ISendingListener();
			break;
		}
	}

	public interface IOCancelSendingListener {
		// 取消
		void ICancelListener();

		// 发送
		void ISendingListener();

	}

	public void setTextObtain(CharSequence text) {

		obtainTv.setText(text);
	}

	public String getTextObtain() {

		// Reads back whatever setTextObtain or the layout put in the text view.
		return obtainTv.getText().toString();

	}
}
