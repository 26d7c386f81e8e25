/*
 * Shows one line of text. When setData reports new messages, the line alternates every 10 seconds
 * between the total count and the new-message count. A Handler carries the state in msg.what: 1
 * shows the message count and schedules 0, and 0 shows the total and schedules 1.
 */
package com.cytabex.yuanpuapp.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.entity.MainInfo;

/**
 * 熟人圈View
 */
public class ShurenquanView extends FrameLayout {

	private TextView srTV;
	private MainInfo data;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
            refreshText(msg.what != 1);
			// The loop has no end of its own; only setData and onPause remove the pending message.
			handler.sendEmptyMessageDelayed(msg.what != 1 ? 1 : 0, 10000);
		};
	};

	public ShurenquanView(Context context) {
		this(context, null);
	}

	public ShurenquanView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShurenquanView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public void setData(MainInfo data) {
		if (data != null) {
			this.data = data;
            int msgCount = data.getSrMsgCount();
            // Clearing both message kinds first keeps a single loop when setData is called again.
            handler.removeMessages(0);
            handler.removeMessages(1);
            refreshText(true);
            // With zero messages only the total is shown and no loop starts.
            if (msgCount > 0)
                handler.sendEmptyMessageDelayed(1, 10000);
		}
	}

	private void initViews() {
		inflate(getContext(), R.layout.ui_shurenquan_itemview, this);
		srTV = (TextView) findViewById(R.id.srTV);
	}

    private void refreshText(boolean isTotal) {
        if (isTotal) {
            // data can still be null when onPause runs before setData, so the count falls back to
            // 0.
            int count = data == null ? 0 : data.getSrCount();
            srTV.setText(getResources().getString(R.string.rm_collection_count, count + ""));
        } else {
            int count = data == null ? 0 : data.getSrMsgCount();
            srTV.setText(getResources().getString(R.string.srq_add_msg, count + ""));
        }
    }

	public void onPause() {
		handler.removeMessages(0);
        handler.removeMessages(1);
        refreshText(true);
	}
}
