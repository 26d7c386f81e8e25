/*
 * Compound row that inflates its own layout into itself and exposes setters for the content text,
 * the time text, and the visibility of one marker view.
 */
package com.cytabex.yuanpuapp.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;

/**
 * 显示缘分密码（我有一封匿名信）
 */
public class AnonymousAskView extends LinearLayout {

	private TextView weiduhongdian;
	private TextView timeTv;
	private TextView whodatingcontentTv;

	public AnonymousAskView(Context context) {
		// Passes null attributes; both constructors run initView, so the child views exist before
		// any setter is called.
		super(context, null);
		initView();
	}
	public AnonymousAskView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	
	private void initView() {
		inflate(getContext(), R.layout.view_anonymous_dating, this);
		weiduhongdian = (TextView) findViewById(R.id.unread_message);
		timeTv = (TextView) findViewById(R.id.timeTv);
		whodatingcontentTv=(TextView) findViewById(R.id.whodatingcontentTv);
	}

	public void setAnonymousContext(CharSequence text) {
		whodatingcontentTv.setText(text);
	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void setAnonymousPointVisib(int visibility) {
		weiduhongdian.setVisibility(visibility);
	}

	public void setAnonymousTime(CharSequence text) {
		timeTv.setText(text);
	}
}
