/*
 * Base for a six-tab screen whose first list request picks the starting tab. onCreate fetches page
 * 1 from getUrl(), and the response's first record's rmType becomes the tab index. The records and
 * total are cached, then setCurrentTabByIndex switches tabs. onTabChanges hands the cached list
 * once to the RMListFrag at that index and tells tabs shown later to load themselves. Count
 * changes from child lists come back through onCountChangeListener and go to the
 * ITitleChangeListener as a new title.
 */
package com.cytabex.yuanpuapp.oy.listbase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.entity.RMBase;
import com.cytabex.yuanpuapp.entity.RenMaiList;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.oy.ITitleChangeListener;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public abstract class TabListBaseFrag extends TabFragBase implements
		RMListFrag.ITotalCountChangeListener {
	private ITitleChangeListener listener;
	protected String url;
	// 是否可以刷新数据
	private boolean canLoad = false;
	private int firstSelectIndex = -1;
	/**
	 * Set once the cached first page has been handed to its tab; from then on each tab shown does
	 * its own first load.
	 */
	private boolean isFinishFirstLoad = false;
	private List<RMBase> firstList;
	// 总数
	protected int total = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasTitleView = false;
		mIsInitTabs = false;
		// No request is made when the subclass gives no url, so canLoad stays false and
		// onTabChanges never loads any tab.
		url = getUrl();
		if(!TextUtils.isEmpty(url))
			// 第一次，请求一遍数据
			requestData();
	}

	public abstract String getUrl();

	public abstract JsonObject getJsonObject();

	public abstract String getTitle();

	@Override
	protected List<Bundle> getBundles() {
		return null;
	}

	@Override
	protected TitleView createTitleView() {
		return null;
	}

	@Override
	protected void setTitleView(TitleView titleview) {
	}

	public void setListener(ITitleChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected List<View> getIndicatorViews() {
		List<View> viewList = new ArrayList<View>(6);
		ViewGroup view = (ViewGroup) LayoutInflater.from(getActivity())
				.inflate(R.layout.tab_views_shurenquan, null);
		View tongwo = view.findViewById(R.id.tab_views_srq_tw);
		view.removeView(tongwo);
		View qinyou = view.findViewById(R.id.tab_views_srq_qiny);
		view.removeView(qinyou);
		View wanyou = view.findViewById(R.id.tab_views_srq_wy);
		view.removeView(wanyou);
		View kezhi = view.findViewById(R.id.tab_views_srq_kz);
		view.removeView(kezhi);
		View qianyou = view.findViewById(R.id.tab_views_srq_qiany);
		view.removeView(qianyou);
		View zhanyou = view.findViewById(R.id.tab_views_srq_zy);
		view.removeView(zhanyou);
		viewList.add(tongwo);
		viewList.add(qinyou);
		viewList.add(wanyou);
		viewList.add(kezhi);
		viewList.add(qianyou);
		viewList.add(zhanyou);
		return viewList;
	}

	protected void requestData() {
		CommonTools.setLoadingVisible(getActivity(), true);
		JsonObject jsonP = getJsonObject();
		if (null == jsonP) {
			jsonP = new JsonObject();
		}
		// Paging and sort are added after the subclass JSON, so they replace any values it gave
		// for these keys.
		jsonP.addProperty("pageCount", CommonTools.string2DesWithUrlCode("20"));
		jsonP.addProperty("pageNum", CommonTools.string2DesWithUrlCode("1"));
		jsonP.addProperty("sort", CommonTools.string2DesWithUrlCode("-1"));
		IVolleyResponse<RenMaiList> listener = new IVolleyResponse<RenMaiList>() {

			@Override
			public void onResponse(RenMaiList response) {
				FragmentActivity act = getActivity();
				if (null != act && !act.isFinishing()) {
					CommonTools.setLoadingVisible(getActivity(), false);
					// The tab stays at 0 when the response, its list or its first record is null
					// or empty.
					int index = 0;
					mIsInitTabs = true;
					if (response != null) {
						List<RMBase> renmaiList = response.list;
						if (!(renmaiList == null || renmaiList.isEmpty())) {
							RMBase info = renmaiList.get(0);
							if (info != null) {
								index = info.getRmType();
							}
						}
						total = CommonTools.string2int(response.sum);
					}
					canLoad = true;
					firstSelectIndex = index;
					firstList = response != null ? response.list : null;
					setCurrentTabByIndex(index);
				}
			}

			@Override
			public void onErrorListener(VolleyError error) {
				FragmentActivity act = getActivity();
				// Only the loading indicator is hidden; canLoad stays false, so onTabChanges never
				// gives any tab data or asks it to load.
				if (null != act && !act.isFinishing()) {
					CommonTools.setLoadingVisible(getActivity(), false);
				}
			}
		};
		GetDataManager.get(url, jsonP, listener, RenMaiList.class, null);
	}

	@Override
	protected void onTabChanges(String tabId, Fragment currentFrag, int index) {
		Logg.e("-onTabChanges--"+tabId+"--index--"+index);
		if (null != currentFrag && currentFrag instanceof RMListFrag) {
			((RMListFrag) currentFrag).setListener(this);
			((RMListFrag) currentFrag).notifyCountChanged();
			// Example: the first record has rmType 2, so tab 2 receives the cached page of up to
			// 20 records and the total through imitateRequest. A later switch to tab 0 calls
			// firstLoad. Any other tab shown before tab 2 gets neither.
			if (canLoad && firstSelectIndex >= 0 && firstSelectIndex <= 5) {
				if (isFinishFirstLoad) {
					((RMListFrag) currentFrag).firstLoad();
				} else {
					if (index == firstSelectIndex) {
						((RMListFrag) currentFrag).imitateRequest(firstList,
								total);
						isFinishFirstLoad = true;
					}
				}
			}

		}
	}

	@Override
	public void onCountChangeListener(int count, int type, String des) {
		// type and des are ignored; only the count reaches the title text.
		if (listener != null) {
			listener.onTitleChanged(getTitle(), getResources().getString(
					R.string.viewtitle_srq_blrm, count));
		}
	}
}
