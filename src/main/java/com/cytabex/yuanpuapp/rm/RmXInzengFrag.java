/*
 * Loads connection lists in one of three modes chosen by pageType. The add mode queries the
 * collection command with category mType, the current sort selection, the isAdd flag, addType and
 * 20 items per page. The write and search modes send name or searchperson as search text, plus
 * language and sort, to the search command. setPageType, setName and setSearchperson must be
 * called before loadData. Each response stamps every item's category with mType, sets the page
 * into the list and updates the pull list's has-more state.
 */
package com.cytabex.yuanpuapp.rm;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.entity.ConnectionBase;
import com.cytabex.yuanpuapp.entity.ConnectionList;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.Locale;

@SuppressWarnings("all")
public class RmXInzengFrag extends ConnectionListBaseFrag implements AdapterView.OnItemClickListener {

	/**
	 * Category sent in add mode and written into every loaded item; -1 until a subclass or caller
	 * sets it.
	 */
	protected int mType = -1;


	private int pageType;
	private String name;
	private String searchperson;
	private String Language;
	/**
	 * Chosen inside loadData by the pageType branch; if pageType matches none of the three, cmd
	 * keeps whatever an earlier call set.
	 */
	private String cmd;
	protected int add = 0;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (mListView != null) {
			mListView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		int position = index;
		// Subtracts one when any header is present, so this assumes at most one header row.
		if (mListView.getHeaderViewsCount() > 0) {
			position -= 1;
		}
		if (position >= 0 && mData != null && position < mData.size()) {
		}
	}

	protected int addType = -1;

	@Override
	protected void loadData(final int pageIndex) {
		JsonObject jsonObject = new JsonObject();
		if (pageType == RenMaiXinZengAct.PAGE_ADD) {
			jsonObject.addProperty("Leibie", CommonTools.string2DesWithUrlCode(mType + ""));
			jsonObject.addProperty("PaixuYiju", CommonTools.string2DesWithUrlCode(mAct.paixu_select+""));
			jsonObject.addProperty("ShifouXinzeng", CommonTools.string2DesWithUrlCode(isAdd ? "1" : "0"));
			jsonObject.addProperty("XinzengLeibie", CommonTools.string2DesWithUrlCode(addType + ""));
			jsonObject.addProperty("PageIndex", CommonTools.string2DesWithUrlCode(pageIndex + ""));
			jsonObject.addProperty("PageSize", CommonTools.string2DesWithUrlCode(20 + ""));
			cmd = Urls.CmdGet.COLLECTION;
		} else if (pageType == RenMaiXinZengAct.PAGE_WRITE) {
			jsonObject.addProperty("search", CommonTools.string2DesWithUrlCode(name));
			getLanguage(jsonObject);
		} else if (pageType == RenMaiXinZengAct.PAGE_SEARCH) {
			jsonObject.addProperty("search", CommonTools.string2DesWithUrlCode(searchperson));
			getLanguage(jsonObject);
		}
		GetDataManager.get(cmd, jsonObject, new IVolleyResponse<ConnectionList>() {
			@Override
			public void onResponse(ConnectionList data) {
				CommonTools.setLoadingVisible(getActivity(), false);
				if (getActivity() != null && data != null && data.list != null && data.list.size() != 0) {
					CommonTools.setLoadingVisible(getActivity(), false);
					if (data != null) {
						PAGE_INDEX = pageIndex;
						for (ConnectionBase da : data.list) {
							// Overwrites the server's category with this fragment's mType, so the
							// items carry the tab's category.
							da.Yuanfenleibie = String.valueOf(mType);
						}
						setData(data.list, 0, (PAGE_INDEX == 1));
						// More pages are assumed while the loaded count reaches pageIndex*20; for
						// example, page 2 with 35 items gives 35 < 40, so no more.
						mPullListView.notifyHasMore(mData.size() < PAGE_INDEX * 20 ? false : true);
					}
					mPullListView.onRefreshComplete();
				} else {
					CommonTools.setLoadingVisible(getActivity(), false);
					// A non-null empty list on page 1 clears the list and stops paging; an empty
					// result on a later page leaves the loaded data unchanged.
					if (getActivity() != null && data != null && data.list != null && pageIndex == 1) {
						PAGE_INDEX = pageIndex;
						setData(data.list, 0, true);
						mPullListView.notifyHasMore(false);
					}
					mPullListView.onRefreshComplete();
				}

			}

			@Override
			public void onErrorListener(VolleyError error) {
				CommonTools.setLoadingVisible(getActivity(), false);
				mPullListView.onRefreshComplete();
			}
		}, ConnectionList.class, getTag());
	}

	public void setSearchperson(String searchperson) {
		this.searchperson = searchperson;
	}

	public void setName(String name) {
		this.name = name;
	}
	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

	/**
	 * Language is set only for the zh_CN locale (1) and zh_TW locale (2); any other locale keeps
	 * the previous value, which is null on the first call. The "sort" field carries the language,
	 * "order" carries the sort selection, and cmd is switched to the search command here.
	 */
	private void getLanguage(JsonObject jsonObject) {
		if (Locale.getDefault().toString().equals("zh_CN")) {
			Language = "1";
		} else if (Locale.getDefault().toString().equals("zh_TW")) {
			Language = "2";
		}
		jsonObject.addProperty("sort", CommonTools.string2DesWithUrlCode(Language));
		jsonObject.addProperty("order", CommonTools.string2DesWithUrlCode(mAct.paixu_select+""));
		cmd = Urls.CmdGet.SEARCH;
	}
}
