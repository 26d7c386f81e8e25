/*
 * Shows the people who match a chosen sort condition and opens a person's page when a row is
 * tapped. The owner calls setSort with the condition key and then getDatas. getDatas posts that
 * key to the XLOVELIST command and passes the returned list to setData from LoveListBaseFrag, or
 * passes null on any failure. Row taps read the same inherited data list, offset by one position.
 */
package com.cytabex.yuanpuapp.love;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.entity.LoveItemInfo;
import com.cytabex.yuanpuapp.entity.LoveItemList;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.othercenter.DuifangZhuyeAct;
import com.cytabex.yuanpuapp.ui.LazyListView;
import com.cytabex.yuanpuapp.ui.TitleViewChat;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

public class LoveListFrag extends LoveListBaseFrag {

	/**
	 * Condition key sent with each request; it stays null until setSort is called, so set it
	 * before calling getDatas.
	 */
	private String sort;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks this fragment as having a title bar, which createTitleView below supplies;
		// SortConditionFrag sets the opposite and returns no title view.
		hasTitleView = true;
	}

	@Override
	protected TitleView createTitleView() {
		TitleViewChat titleView = new TitleViewChat(getActivity());
		titleView.setTitle(R.string.looking_love);
		titleView.setListener(new TitleViewChat.ITitleViewListener() {
			@Override
			public void onZuobianClicked(View v) {
				// The left title button behaves like the system back key, while both right-side
				// callbacks do nothing.
				getActivity().onBackPressed();
			}
			
			@Override
			public void onYoubianTextViewClicked(View v) {
			}
			
			@Override
			public void onYoubianImageVivewClicked(View v) {
			}
		});
		return titleView;
	}
	

	@Override
	protected void setTitleView(TitleView titleview) {
	}

	@Override
	protected void setListItemListeners(LazyListView lv) {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is never mapped to data, and every other row reads data[position -
				// 1], so tapping position 3 opens the person at index 2.
				if(position >= 1) {
					LoveItemInfo info = data.get(position - 1);
					if(info != null) {
						Intent intent = new Intent(getActivity() , DuifangZhuyeAct.class);
						// Extras are keyed para_key through para_key6 in this order: id, name,
						// icon, sex, price and a constant true flag.
						intent.putExtra("para_key", info.id);
						intent.putExtra("para_key2", info.name);
						intent.putExtra("para_key3", info.icon);
						intent.putExtra("para_key4", info.sex);
						intent.putExtra("para_key5", info.price);
						intent.putExtra("para_key6", true);
						getActivity().startActivity(intent);
					}
				}
			}
		});
	}
	
	/**
	 * 获取数据
	 * @param isLoading 是否显示loading视图
	 */
	public void getDatas(final boolean isLoading) {
		JsonObject jsonObj = new JsonObject();
		Logg.e("--sort--"+sort);
		// The sort key passes through CommonTools.string2DesWithUrlCode before it is stored under
		// "sort".
		jsonObj.addProperty("sort", CommonTools.string2DesWithUrlCode(sort));
		// The loading view is shown only when isLoading is true, and both callbacks hide it under
		// the same flag, so showing and hiding stay paired.
		if(isLoading) CommonTools.setLoadingVisible(getActivity(), true);
		GetDataManager.get(Urls.CmdGet.XLOVELIST, jsonObj, new IVolleyResponse<LoveItemList>() {
			@Override
			public void onResponse(LoveItemList response) {
				if(isLoading) CommonTools.setLoadingVisible(getActivity(), false);
				// A null response or a null list is handled like a network error: setData receives
				// null and a failure toast appears.
				if(response != null && response.list != null) {
					setData(true, response.list);
				}else {
					setData(true, null);
					Toaster.show("获取失败");
				}
				
			}
			
			@Override
			public void onErrorListener(VolleyError error) {
				if(isLoading) CommonTools.setLoadingVisible(getActivity(), false);
				setData(true , null);
				Toaster.show("获取失败");
			}
		}, LoveItemList.class , getTag());
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	public void setSort(String sort) {
		this.sort = sort;
	}

}
