/*
 * Concrete connection list that fetches pages from the COLLECTION command. loadData builds a JSON
 * body from the category mType, the activity's paixu_select, the new-only flag and add type, the
 * page index and PAGE_SIZE, passing each value through CommonTools.string2DesWithUrlCode. A
 * non-empty response tags every row with mType, stores the page number and hands the rows to
 * setData, which replaces the list on page 1 and appends otherwise. Item taps only show a fixed
 * toast.
 */
package com.cytabex.yuanpuapp.rm;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.entity.ConnectionBase;
import com.cytabex.yuanpuapp.entity.ConnectionList;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

/**
 * description 人脉储蓄数据显示界面
 *
 */
public class ConnectionListFrag extends ConnectionListBaseFrag implements AdapterView.OnItemClickListener {
	
	/**
	 * Stays -1 unless a subclass sets it in onCreate; it is sent as Leibie and copied into every
	 * returned row.
	 */
	protected int mType = -1;//人脉类别
	protected int add = 0;
	protected int addType = -1;//新增类别

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if(mListView != null){
			mListView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View viewitem, int position,
			long id) {
		// The header offset is removed, and removed again while the message header is flagged as
		// showing.
		if(mListView.getHeaderViewsCount()>0){
			position = position-1;
		}
		if(isShowMessageView){
			position= position -1;
			
		}
		// Shows a fixed message and opens nothing for the tapped row.
		Toaster.show("\u7248\u672c\u5347\u7ea7\u4e2d...");
	}
	
	@Override
	protected void loadData(final int pageIndex) {
		final JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("Leibie",
				CommonTools.string2DesWithUrlCode(String.valueOf(mType)));
		jsonObject.addProperty("PaixuYiju",CommonTools.string2DesWithUrlCode(String.valueOf(mAct.paixu_select)));
		// Sent as "1" while isAdd is set and as "0" otherwise.
		jsonObject.addProperty("ShifouXinzeng", CommonTools.string2DesWithUrlCode(isAdd? "1":"0"));
		jsonObject.addProperty("XinzengLeibie", CommonTools.string2DesWithUrlCode(String.valueOf(addType)));
		jsonObject.addProperty("PageIndex", CommonTools.string2DesWithUrlCode(String.valueOf(pageIndex)));
		jsonObject.addProperty("PageSize", CommonTools.string2DesWithUrlCode(String.valueOf(PAGE_SIZE)));
		
		GetDataManager.get(Urls.CmdGet.COLLECTION, jsonObject, new IVolleyResponse<ConnectionList>() {
			@Override
			public void onResponse(ConnectionList data) {
				// An empty list on page 1 replaces the existing rows. Otherwise an empty or missing
				// list only stops the refresh, and PAGE_INDEX and the existing rows stay unchanged.
				if((getActivity() == null) || data == null || (data.list == null || data.list.size()==0)){
					if (getActivity() != null && data != null && data.list != null && pageIndex == 1) {
						PAGE_INDEX = pageIndex;
						setData(data.list, data.getAddCount(), true);
					}
					mPullListView.onRefreshComplete();
					return;
				}
				
				if (data != null) {
					// PAGE_INDEX is stored only after a page arrives with rows, so the next
					// loadMore asks for pageIndex + 1.
					PAGE_INDEX = pageIndex;
					
					for (ConnectionBase conn : data.list) {
						// Each row is stamped with this fragment's category.
						conn.Yuanfenleibie = String.valueOf(mType);
					}
					
					// On a refresh the old rows are dropped before setData, which also clears them
					// itself when isTop is true.
					if (pageIndex == 1) {
						mData.clear();
					}
					if(data.list != null){
						setData(data.list ,data.getAddCount(),  pageIndex == 1);
					}
				}
				mPullListView.onRefreshComplete();
				if (mData == null || mData.isEmpty()) {
					// 否则就会显示 空 页面
					mEmptyView.setVisibility(View.VISIBLE);
				} else {
					mEmptyView.setVisibility(View.GONE);
				}
				
			}

			@Override
			public void onErrorListener(VolleyError error) {
				// Hides the loading indicator and ends the pull state, leaving mData and
				// PAGE_INDEX as they were.
				CommonTools.setLoadingVisible(getActivity(), false);
				mPullListView.onRefreshComplete();
			}
		}, ConnectionList.class, getTag());

	}
}
