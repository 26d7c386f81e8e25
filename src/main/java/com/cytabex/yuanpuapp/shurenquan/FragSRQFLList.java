/*
 * Loads one relationship category of the circle list from the SFriendList/ endpoint and appends
 * each returned page to mData, which an AdapterSRQList shows. The category goes out as the sort
 * parameter from mSRQType, the type parameter is fixed at -1, and each value is passed through
 * CommonTools.string2DesWithUrlCode before sending. The host must call setSRQType before onCreate,
 * because the first request starts there when no rows are held yet. It must also call the three
 * view setters before a response arrives, because both callbacks use those views. Later pages are
 * requested through onRefreshMore.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.base.FragBaseRefreshList;
import com.cytabex.yuanpuapp.common.ViewTitle;
import com.cytabex.yuanpuapp.entity.SRQList;
import com.cytabex.yuanpuapp.entity.ShurenInfo;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * 数人圈分类列表Base
 * 
 */
public class FragSRQFLList extends FragBaseRefreshList<ShurenInfo> {

	/**
	 * Created in setAdapter and given the whole of mData after each non-empty page, not just the
	 * new rows.
	 */
	protected AdapterSRQList mAdapter;

	/**
	 * Sent as the sort parameter, so it must be set before onCreate issues the first request.
	 */
	protected int mSRQType;// 获取列表的type

	/**
	 * Set by the host; attached to the list only while mData is empty after a response or an
	 * error.
	 */
	protected View mEmptyView;
	protected TextView mSRFL;
	protected View mHengxian;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHasTitleView = false;
		if (mData == null || mData.isEmpty()) {
			requestData();
		}
	}

	@Override
	protected void onRefreshMore() {
		requestData();
	}

	@Override
	protected void setAdapter(LayoutInflater inflater, final ListView listView, ViewGroup container) {
		mAdapter = new AdapterSRQList(getActivity());
		listView.setAdapter(mAdapter);
	}

	@Override
	protected void requestData() {
		showDialog();
		JsonObject jsonP = new JsonObject();
		// Page size is always 20, and the page number comes from PAGE_INDEX.
		jsonP.addProperty("pageCount", CommonTools.string2DesWithUrlCode("20"));
		jsonP.addProperty("pageNum", CommonTools.string2DesWithUrlCode("" + PAGE_INDEX));
		jsonP.addProperty("sort", CommonTools.string2DesWithUrlCode("" + mSRQType));
		jsonP.addProperty("type", CommonTools.string2DesWithUrlCode("-1"));

		GetDataManager.get("SFriendList/", jsonP, new IVolleyResponse<SRQList>() {

			@Override
			public void onResponse(SRQList response) {
				dismissDialog();
				if (response != null) {
					List<ShurenInfo> shurenList = response.shurenList;
					// Created lazily so the first response has a list to append to.
					if (mData == null) {
						mData = new ArrayList<ShurenInfo>();
					}
					// A non-empty page shows the header and divider and adds its rows. An empty
					// page hides them only if nothing was loaded before, so an empty later page
					// keeps earlier rows and the header visible.
					if (shurenList != null && !shurenList.isEmpty()) {
						// 有数据
						mSRFL.setVisibility(View.VISIBLE);
						mHengxian.setVisibility(View.VISIBLE);
						mData.addAll(shurenList);
						mAdapter.updateData(mData);
					} else if (mData.isEmpty()) {
						// 没有数据
						mSRFL.setVisibility(View.GONE);
						mHengxian.setVisibility(View.GONE);
					}

					if (mData == null || mData.isEmpty()) {
						// mData没有数据时显示
						mListView.setEmptyView(mEmptyView);
					}
				}
			}

			@Override
			public void onErrorListener(VolleyError error) {
				dismissDialog();
				// A failed request keeps any rows already shown and only falls back to the empty
				// view when there are none.
				if (mData == null || mData.isEmpty()) {
					// mData没有数据时显示
					mListView.setEmptyView(mEmptyView);
				}
			}
		}, SRQList.class, null);
	}

	@Override
	protected void setTitleView(ViewTitle titleView) {
	}

	public void setSRQType(int type) {
		mSRQType = type;
	}

	public void setEmptyView(View emptyView) {
		mEmptyView = emptyView;
	}

	public void setSRFLView(TextView srfl) {
		mSRFL = srfl;
	}

	public void setHengxian(View hengxian) {
		mHengxian = hengxian;
	}
}
