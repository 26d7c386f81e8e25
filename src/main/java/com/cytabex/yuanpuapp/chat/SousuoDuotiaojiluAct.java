/*
 * Lists every matched message for one contact as its own row. onCreate reads the contact from
 * AppStore.sousuoduotiao, then initView looks up the views and initData fills them; that order is
 * needed because initData writes to those views. initData splits the contact's sousuoMessages into
 * one Chatlist per message, each holding a single message and its position, and DuoTiaoAdapter
 * shows each one as a ChatItem.
 */
package com.cytabex.yuanpuapp.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.common.ArrayAdapter;
import com.cytabex.yuanpuapp.entity.Chatlist;
import com.cytabex.yuanpuapp.tools.AppStore;

import java.util.ArrayList;
import java.util.List;

public class SousuoDuotiaojiluAct extends LoadingAct implements
		View.OnClickListener {
	private TextView username;
	private TextView liaotianTitle;
	private ListView listview;
	private DuoTiaoAdapter adapter;
	/**
	 * This is the shared AppStore entry read in onCreate. If it is null, the name, title and list
	 * are all left unset.
	 */
	private Chatlist mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_sousuoduotiaojilu);
		mData = AppStore.sousuoduotiao;
		initView();
		initData();
	}

	private void initData() {
		if (mData != null) {
			username.setText(mData.r_name);
			// Builds the title from resource strings, the hit count and the key. With three hits
			// for "ab", the count shown is 3 and the key is ab.
			liaotianTitle.setText(getString(R.string.gong) + mData.sousuoMessages.size() + getString(R.string.tiaoyu)
					+ mData.key + getString(R.string.xiangguandeliaotianxinxi));
			adapter = new DuoTiaoAdapter(this);
			listview.setAdapter(adapter);
			// With no hits, the adapter is attached but stays empty.
			if (mData == null || mData.sousuoMessages == null || mData.sousuoMessages.size() == 0) {
				return;
			}
			
			List<Chatlist> datas = new ArrayList<Chatlist>();
			// Pairs the i-th message with the i-th index, which relies on both lists having been
			// filled together with equal lengths, as the search does.
			for(int i=0;i<mData.sousuoMessages.size();i++) {
				Chatlist newLianxiren = new Chatlist();
				newLianxiren.flag = mData.flag;
				newLianxiren.id = mData.id;
				newLianxiren.inviteflag = mData.inviteflag;
				newLianxiren.isLianxiren = mData.isLianxiren;
				newLianxiren.isSousuo = mData.isSousuo;
				newLianxiren.key = mData.key;
				newLianxiren.price = mData.price;
				newLianxiren.r_icon = mData.r_icon;
				newLianxiren.r_id = mData.r_id;
				newLianxiren.r_mobile = mData.r_mobile;
				newLianxiren.r_name = mData.r_name;
				newLianxiren.r_renmaijiazhi = mData.r_renmaijiazhi;
				newLianxiren.r_sex = mData.r_sex;
				newLianxiren.rel_level = mData.rel_level;
				newLianxiren.r_renmaijuli = mData.r_renmaijuli;
				newLianxiren.shanchu = mData.shanchu;
				// Each copy's own lists are cleared and given a single element, so the copies do
				// not share lists with mData.
				newLianxiren.sousuoMessages.clear();
				newLianxiren.sousuoMessages.add(mData.sousuoMessages.get(i));
				newLianxiren.index.clear();
				newLianxiren.index.add(mData.index.get(i));
				newLianxiren.status = mData.status;
				newLianxiren.time = mData.time;
				newLianxiren.toubuxinxi = mData.toubuxinxi;
				newLianxiren.r_yuanfenfenlei = mData.r_yuanfenfenlei;
				newLianxiren.r_yuanfenfenlei2 = mData.r_yuanfenfenlei2;
				datas.add(newLianxiren);
			}
			
			adapter.updateData(datas);
		}
	}

	private void initView() {
		findViewById(R.id.zuobianImg).setOnClickListener(this);
		username = (TextView) findViewById(R.id.name);
		liaotianTitle = (TextView) findViewById(R.id.liaotian_title);
		listview = (ListView) findViewById(R.id.listview);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zuobianImg:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * This adapter has a single view type, so every row is a ChatItem and no header rows are
	 * expected here.
	 */
	class DuoTiaoAdapter extends ArrayAdapter<Chatlist> {
		public DuoTiaoAdapter(Context context) {
			super(context);
		}

		@Override
		public View newView(Context context, Chatlist data, ViewGroup parent,
				int type) {
			return new ChatItem(context);
		}

		@Override
		public void bindView(View view, int position, Chatlist data) {
			if (data != null) {
				((ChatItem) view).bindData(data, false);
			}
		}
	}
}
