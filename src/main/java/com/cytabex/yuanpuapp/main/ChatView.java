/*
 * Every constructor ends in the three-argument one, which inflates ui_chatview into this frame and
 * keeps its chatview_hongdian view, so showHongdian can switch the red dot between visible and
 * gone.
 */
package com.cytabex.yuanpuapp.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.cytabex.yuanpuapp.R;

/**
 * 首页“聊天”入口，有新消息时显示红点。
 */
public class ChatView extends FrameLayout {

	private View hongdian;

	public ChatView(Context context) {
		this(context, null);
	}

	public ChatView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.ui_chatview, this);
		hongdian = findViewById(R.id.chatview_hongdian);
	}

	/**
	 * GONE also frees the dot's space in the layout.
	 */
	public void showHongdian(boolean show) {
		hongdian.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
