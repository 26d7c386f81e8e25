/*
 * Footer bar for the other-user page that shows one of two button groups by connection type and
 * forwards taps to a listener. setConnectionType stores the type and refreshes visibility.
 * TYPE_STRANGER shows only the stranger group, TYPE_CONNECTION shows only the connection group,
 * and any other value hides the whole footer, in which case getViewHeight reports 0. Taps on the
 * chat, acquaintance and stranger rows map to onChatClicked, onShurenquanClicked and
 * onYinjinClicked.
 */
package com.cytabex.yuanpuapp.othercenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cytabex.yuanpuapp.R;

public class DuifangzhuyeFooterView extends DuifangHeaderFooterViewBase
		implements View.OnClickListener {
	private LinearLayout ll_connection;
	private LinearLayout ll_chat;
	private LinearLayout ll_shurenquan;
	private LinearLayout ll_stranger;
	public static final int TYPE_STRANGER = 1;
	public static final int TYPE_CONNECTION = 2;
	/**
	 * -1 is not a legal type, so the footer stays hidden until setConnectionType gets 1 or 2.
	 */
	private int type = -1;

	/**
	 * Both shorter constructors chain here, so initViews runs exactly once per instance.
	 */
	public DuifangzhuyeFooterView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	@Override
	public int getViewHeight() {
		return isTypeLegal()?super.getViewHeight():0;
	}

	public DuifangzhuyeFooterView(Context context) {
		this(context, null);
	}

	public DuifangzhuyeFooterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	IOnFooterClickListener listener;

	public void setListener(IOnFooterClickListener l) {
		listener = l;
	}

	private void initViews() {
		inflate(getContext(), R.layout.ui_duifangzhuye_footer, this);
		ll_connection = (LinearLayout) findViewById(R.id.ll_connection);
		ll_chat = (LinearLayout) findViewById(R.id.ll_chat);
		ll_shurenquan = (LinearLayout) findViewById(R.id.ll_shurenquan);
		ll_stranger = (LinearLayout) findViewById(R.id.ll_stranger);
		ll_chat.setOnClickListener(this);
		ll_stranger.setOnClickListener(this);
		ll_shurenquan.setOnClickListener(this);
		// Starts hidden until the page knows the relation.
		setConnectionType(-1);
	}

	public void setConnectionType(int type) {
		this.type = type;
		refreash();
	}

	private boolean isTypeLegal() {
		return type == TYPE_CONNECTION || type == TYPE_STRANGER;
	}

	private void refreash() {
		if (isTypeLegal()) {
			this.setVisibility(VISIBLE);
			ll_stranger.setVisibility(type == TYPE_STRANGER ? VISIBLE : GONE);
			ll_connection
					.setVisibility(type == TYPE_CONNECTION ? VISIBLE : GONE);
		} else {
			this.setVisibility(GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// With no listener set, taps are dropped.
		switch (v.getId()) {
		case R.id.ll_chat:
			if (listener != null) {
				listener.onChatClicked();
			}
			break;
		case R.id.ll_shurenquan:
			if (listener != null) {
				listener.onShurenquanClicked();
			}
			break;
		case R.id.ll_stranger:
			if (listener != null) {
				listener.onYinjinClicked();
			}
			break;
		}
	}
	public interface IOnFooterClickListener {
		public void onChatClicked();

		public void onShurenquanClicked();

		public void onYinjinClicked();
	}
}
