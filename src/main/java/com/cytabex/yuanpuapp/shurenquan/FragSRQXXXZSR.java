/*
 * Shows the second message list of the srq_xiaoxi intent extra as people rows. On creation it also
 * tells the server, through SAddClear, to clear the new-contacts reminder. Each SRQMsg is copied
 * into a new ShurenInfo, and the resulting list goes straight to the adapter, so mData is not
 * filled. The rows are read once when the adapter is set up; requestData does nothing and
 * pull-to-refresh is disabled.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.entity.ResultMessageSRQ;
import com.cytabex.yuanpuapp.entity.SRQMsg;
import com.cytabex.yuanpuapp.entity.ShurenInfo;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FragSRQXXXZSR extends FragBaseSRQList {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fire-and-forget call: both callbacks are empty, so a failure is silently ignored and the
		// list shows either way.
		requestAddClearData();
	}

	@Override
	protected void requestData() {
	}

	@Override
	protected void setAdapter(LayoutInflater inflater, ListView listView, ViewGroup container) {
		mView.setMode(PullToRefreshBase.Mode.DISABLED);
		mAdapter = new AdapterSRQXZXX(getActivity());
		listView.setAdapter(mAdapter);

		Serializable response = getActivity().getIntent().getSerializableExtra("srq_xiaoxi");
		if (response != null) {
			// A missing extra or a null list leaves the adapter empty.
			List<SRQMsg> xzxxList = ((ResultMessageSRQ) response).getList2();
			if (xzxxList != null) {
				int size = xzxxList.size();
				// Sized to the message count, one ShurenInfo per message, in the same order.
				List<ShurenInfo> dataList = new ArrayList<ShurenInfo>(size);
				for (int i = 0; i < size; i++) {
					SRQMsg srqMsg = xzxxList.get(i);
					ShurenInfo data = new ShurenInfo();
					data.id = srqMsg.getPid();
					data.name = srqMsg.getName();
					data.icon = srqMsg.getIcon();
					data.sex = srqMsg.getSex();
					data.shurenshu = srqMsg.getFriend_num();// 熟人数
					data.renmaishu = srqMsg.getRel_num();// 人脉数
					data.score = srqMsg.getFatevalue();// 缘分值
					dataList.add(data);
				}
				mAdapter.updateData(dataList);
			}
		}
	}

	/**
	 * 通知服务器清除新增熟人的提醒
	 */
	private void requestAddClearData() {
		GetDataManager.get("SAddClear", null, new IVolleyResponse<ResultMessage>() {

			@Override
			public void onResponse(ResultMessage response) {
			}

			@Override
			public void onErrorListener(VolleyError error) {
			}
		}, ResultMessage.class, null);
	}
}
