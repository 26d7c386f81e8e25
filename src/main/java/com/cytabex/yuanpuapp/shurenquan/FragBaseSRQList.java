/*
 * Pages through the stranger-circle people list for an owning FragSRQBase, appends each page of
 * ShurenInfo to mData and pushes it to an AdapterSRQList. setSRQFrag must run before onCreate,
 * because onCreate may request the first page at once and that request sends the owner's type as
 * its sort value. Each reply stores the server total in mDataSum, has the owner retitle the
 * screen, and decides whether more pages remain. When nothing has loaded, the owner's mEmptyView
 * becomes the list's empty view.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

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

public class FragBaseSRQList extends
		FragBaseRefreshList<ShurenInfo> {

	private FragSRQBase mSRQFrag;
	protected AdapterSRQList mAdapter;
	protected String mDataSum = "0";
	protected int mSRQType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHasTitleView = false;
		if(mData == null || mData.isEmpty()){
			requestData();
		}
	}
	
	@Override
	protected void onRefreshMore() {
		requestData();
	}

	@Override
	protected void setTitleView(ViewTitle titleView) {
		
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitleViewByType();
	}

	protected void setTitleViewByType() {
		// Nothing is retitled before an owner is set, or when the server total is empty.
		if(mSRQFrag != null && !TextUtils.isEmpty(mDataSum)){
			mSRQFrag.setTitleViewByType(mDataSum);
		}
	}

	@Override
	protected void setAdapter(LayoutInflater inflater, ListView mListView,
			ViewGroup container) {
		mAdapter = new AdapterSRQList(getActivity());
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void requestData() {
		showDialog();
		// The own circle uses SFriendList/. When the intent carries srq_duifang_id, the other
		// party's list comes from SFFriendList/ with that id as pid. Every parameter value goes
		// through CommonTools.string2DesWithUrlCode.
		String command = "SFriendList/";
		JsonObject params = new JsonObject();
		String duifangId = getActivity().getIntent().getStringExtra("srq_duifang_id");
		if (!TextUtils.isEmpty(duifangId)) {
			command = "SFFriendList/";
			params.addProperty("pid", CommonTools.string2DesWithUrlCode(duifangId));
		}
		params.addProperty("pageCount", CommonTools.string2DesWithUrlCode("20"));
		params.addProperty("pageNum",CommonTools.string2DesWithUrlCode(PAGE_INDEX + ""));
		params.addProperty("sort",CommonTools.string2DesWithUrlCode(mSRQType + ""));
		String type = getActivity().getIntent().getStringExtra("TYPE");
		// When AdapterSRFL passed no category, type -1 is sent.
		if(TextUtils.isEmpty(type)){
			type = "-1";
		}
		params.addProperty("type", CommonTools.string2DesWithUrlCode(type));
		GetDataManager.get(command, params,
				new IVolleyResponse<SRQList>() {
					@Override
					public void onResponse(SRQList response) {
						dismissDialog();
						// mView is checked because the reply can arrive after the view is gone.
						if (mView != null) {
							mView.onRefreshComplete();
							if (response != null) {
								mDataSum = response.sum;
								setTitleViewByType();
								List<ShurenInfo> list = response.shurenList;
								if(mData == null){
									mData = new ArrayList<ShurenInfo>();
								}
								if(list != null && !list.isEmpty()){
									mData.addAll(list);
									// The page index advances only when a non-empty page arrives,
									// so an empty reply means the same page is asked for next
									// time.
									PAGE_INDEX++;
									mAdapter.updateData(mData);
									try {
										// More pages remain while the loaded rows are fewer than
										// the total: 40 rows with a sum of 57 gives true. A
										// non-numeric sum stops paging.
										setNotifyHasMore(mData.size() < Integer.parseInt(mDataSum));
									} catch (NumberFormatException e) {
										setNotifyHasMore(false);
									}
								}
							}
							if(mData == null || mData.isEmpty()){
								if(mSRQFrag != null){
									mListView.setEmptyView(mSRQFrag.mEmptyView);
								}
							}
						}
					}

					@Override
					public void onErrorListener(VolleyError error) {
						dismissDialog();
						if (mView != null) {
							mView.onRefreshComplete();
							if(mData == null || mData.isEmpty()){
								if(mSRQFrag != null){
									mListView.setEmptyView(mSRQFrag.mEmptyView);
								}
							}
						}
					}
				}, SRQList.class, null);
	}

	/**
	 * frag must be non-null; its type is copied here for later requests.
	 */
	public void setSRQFrag(FragSRQBase frag) {
		this.mSRQFrag = frag;
		mSRQType = mSRQFrag.getSRQType();
	}

}
