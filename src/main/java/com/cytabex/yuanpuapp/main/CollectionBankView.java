/*
 * Shows one text line that switches every ten seconds between a total count and a newly added
 * count from a MainInfo. setData resets and starts the cycle, the handler flips between the two
 * texts by message code, and onPause stops it with the total showing.
 */
package com.cytabex.yuanpuapp.main;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.entity.MainInfo;

/**
 * 收藏银行
 */
public class CollectionBankView extends FrameLayout {
	public static final int TIME_REFRESH_PAGE = 10 * 1000;
	private TextView rmTV;
	private MainInfo data;

	public CollectionBankView(Context context) {
		this(context, null);
	}

	public CollectionBankView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CollectionBankView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	public void setData(MainInfo data) {
		// Cancels any pending switch first, so repeated setData calls never run two cycles; a null
		// argument keeps the previous data.
		onPause();
		if(data != null) {
			this.data = data;
			int add = data.getRmAdd();
			refreshText(true);
			if (add > 0) {
				handler.sendEmptyMessageDelayed(1, TIME_REFRESH_PAGE);
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Code 1 shows the added count and queues 0, code 0 shows the total and queues 1,
			// looping until onPause removes both codes.
			refreshText(msg.what != 1);
			handler.sendEmptyMessageDelayed(msg.what != 1 ? 1 : 0, TIME_REFRESH_PAGE);
		};
	};

	public void onPause() {
		handler.removeMessages(0);
		handler.removeMessages(1);
		refreshText(true);
	}
	
	private void initViews() {
		inflate(getContext(), R.layout.ui_collection_bank, this);
		rmTV = (TextView) findViewById(R.id.rmTV);
	}

	/**
	 * 更新文本
	 * @param curShow true 显示总数，false 显示新增数
	 */
	private void refreshText(boolean curShow) {
		int count;
		if(curShow) {
			count = data == null ? 0 : data.getRmCount();
			rmTV.setText(getResources().getString(R.string.rm_collection_count,
					"" + count));
		}else {
			count = data == null ? 0 : data.getRmAdd();
			rmTV.setText(getResources().getString(R.string.rm_add_ren,
					"" + count));
		}
	}
	
}
