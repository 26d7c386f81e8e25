/*
 * List part of a connection-optimising screen. requestData asks RRenmaiList/ for 20 rows at page
 * PAGE_INDEX, sorted by the type taken from the parent FragRMYHBase. Each response stores the
 * total sum, pushes it to the parent's title, appends any rows, moves PAGE_INDEX forward and
 * decides from the sum whether more pages exist. When no rows are held, the parent's empty view
 * becomes the list's empty view.
 */
package com.cytabex.yuanpuapp.rm;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.entity.SRQList;
import com.cytabex.yuanpuapp.entity.ShurenInfo;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.shurenquan.FragBaseSRQList;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脉优化数据
 * 
 */
public class FragRMYHList extends FragBaseSRQList {

	@Override
	public void onResume() {
		super.onResume();
		setTitleViewByType();
	}

	@Override
	protected void setTitleViewByType() {
		// Does nothing until a response has supplied a non-empty sum, so the first onResume leaves
		// the title as it is.
		if (mRMYHFrag != null && !TextUtils.isEmpty(mDataSum)) {
			mRMYHFrag.setTitleViewByType(mDataSum);
		}
	}

	@Override
	protected void requestData() {
		showDialog();
		JsonObject jsonP = new JsonObject();
		jsonP.addProperty("pageCount", CommonTools.string2DesWithUrlCode("20"));
		jsonP.addProperty("pageNum", CommonTools.string2DesWithUrlCode(""
				+ PAGE_INDEX));
		jsonP.addProperty("sort", CommonTools.string2DesWithUrlCode("" + mSRQType));
		GetDataManager.get("RRenmaiList/", jsonP, new IVolleyResponse<SRQList>() {
			@Override
			public void onResponse(SRQList response) {
				dismissDialog();
				// A null mView means the view is gone, so the response is dropped.
				if(mView == null)return;
				mView.onRefreshComplete();
				if (response != null) {
					mDataSum = response.sum;
					setTitleViewByType();
					List<ShurenInfo> shurenList = response.shurenList;
					if (mData == null) {
						mData = new ArrayList<ShurenInfo>();
					}
					if (shurenList != null && !shurenList.isEmpty()) {
						mData.addAll(shurenList);
						// The page only advances when rows arrived, so an empty page is requested
						// again next time.
						PAGE_INDEX++;
						mAdapter.updateData(mData);
						try {
							// More pages remain while fewer rows are held than the reported sum: a
							// sum of "45" with 40 rows keeps load-more on; a sum that does not
							// parse turns it off.
							int sum = Integer.parseInt(mDataSum);
							setNotifyHasMore(mData.size() < sum);
						} catch (NumberFormatException e) {
							setNotifyHasMore(false);
						}
					}
				}
				// When no rows are held, the parent's empty view is used with a hint; the error
				// path below sets its text instead.
				if ((mData == null || mData.isEmpty())
						&& mRMYHFrag != null) {
					View emptyView = mRMYHFrag.mEmptyView;
					((TextView) emptyView).setHint(R.string.rmcjwzks);
					mListView.setEmptyView(emptyView);
				}
			}

			@Override
			public void onErrorListener(VolleyError error) {
				dismissDialog();
				if(mView == null)return;
				mView.onRefreshComplete();
				if ((mData == null || mData.isEmpty())
						&& mRMYHFrag != null) {
					View emptyView = mRMYHFrag.mEmptyView;
					((TextView) emptyView).setText(R.string.rmcjwzks);
					mListView.setEmptyView(emptyView);
				}
			}
		}, SRQList.class, null);
	}

	private FragRMYHBase mRMYHFrag;

	public void setRMYHFrag(FragRMYHBase mRMYHFrag) {
		this.mRMYHFrag = mRMYHFrag;
		// setRMYHFrag must be called before requestData, since mSRQType is sent as sort.
		mSRQType = mRMYHFrag.getSRQType();
	}
}
