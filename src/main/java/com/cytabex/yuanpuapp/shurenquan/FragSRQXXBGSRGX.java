/*
 * Shows the first message list (getList1) of the ResultMessageSRQ passed in the srq_xiaoxi intent
 * extra. It makes no network call and cannot be pulled to refresh.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cytabex.yuanpuapp.base.FragBaseRefreshList;
import com.cytabex.yuanpuapp.common.ViewTitle;
import com.cytabex.yuanpuapp.entity.ResultMessageSRQ;
import com.cytabex.yuanpuapp.entity.SRQMsg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FragSRQXXBGSRGX extends FragBaseRefreshList<SRQMsg> {

	private AdapterBGSRGX mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHasTitleView = false;
	}

	@Override
	protected void onRefreshMore() {
	}

	@Override
	protected void setAdapter(LayoutInflater inflater, ListView listView, ViewGroup container) {
		// Pull-to-refresh is turned off because onRefreshMore and requestData do nothing here.
		mView.setMode(PullToRefreshBase.Mode.DISABLED);
		mAdapter = new AdapterBGSRGX(getActivity());
		listView.setAdapter(mAdapter);
		
		// The extra must be a ResultMessageSRQ, or the cast below throws ClassCastException. A
		// missing extra leaves the list empty.
		Serializable response = getActivity().getIntent().getSerializableExtra("srq_xiaoxi");
		if (response != null) {
			List<SRQMsg> bgsrList = ((ResultMessageSRQ) response).getList1();
			if (bgsrList != null) {
				if (mData == null) {
					mData = new ArrayList<SRQMsg>(bgsrList.size());
				}
				mData.addAll(bgsrList);
				mAdapter.updateData(mData);
			}
		}
	}

	@Override
	protected void setTitleView(ViewTitle titleView) {
	}

	@Override
	protected void requestData() {
	}

	/**
	 * Lets the host reach the adapter that holds the message rows.
	 */
	public AdapterBGSRGX getAdapter() {
		return mAdapter;
	}
}
