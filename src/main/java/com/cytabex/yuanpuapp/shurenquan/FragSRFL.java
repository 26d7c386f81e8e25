/*
 * Shows the stranger categories in a list that cannot be pulled to refresh. onCreate requests
 * SFriendSort once, and each reply's list is appended to mData and handed to AdapterSRFL, whose
 * rows then open the chosen category.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.FragBaseRefreshList;
import com.cytabex.yuanpuapp.common.ViewTitle;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class FragSRFL extends
		FragBaseRefreshList<AdapterSRFL.SRFL> {
	
	private AdapterSRFL mAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestData();
	}
	
	@Override
	protected void onRefreshMore() {
	}

	@Override
	protected void setTitleView(ViewTitle titleView) {
		titleView.setZhongJianText(R.string.srfl);
	}

	@Override
	protected void setAdapter(LayoutInflater inflater, ListView mListView,
			ViewGroup container) {
		mView.setMode(PullToRefreshBase.Mode.DISABLED);
		mAdapter = new AdapterSRFL(getActivity());
		mListView.setAdapter(mAdapter);
		mView.setBackgroundResource(R.color.color_ebebeb);
	}

	@Override
	protected void requestData() {
		showDialog();
		GetDataManager.get("SFriendSort",null, new IVolleyResponse<AdapterSRFL.SRFLList>() {
			@Override
			public void onResponse(AdapterSRFL.SRFLList response) {
				dismissDialog();
				// Replies are appended to whatever mData already holds.
				if(mData == null){
					mData = new ArrayList<AdapterSRFL.SRFL>(9);
				}
				if(response != null){
					List<AdapterSRFL.SRFL> list = response.getList();
					if(list != null && !list.isEmpty()){
						mData.addAll(list);
						mAdapter.updateData(mData);
					}
				}
			}

			@Override
			public void onErrorListener(VolleyError error) {
				// On error only the dialog closes, and the list is left as it was.
				dismissDialog();
			}
		}, AdapterSRFL.SRFLList.class,null);
	}

}
