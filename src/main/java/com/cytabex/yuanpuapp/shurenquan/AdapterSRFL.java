/*
 * Shows one row per stranger category, with its title and a formatted count, and turns a tap on a
 * row into navigation to that category's people list. FragSRFL fills the adapter from an SRFLList
 * response. Each row's key and title travel on as the TYPE and TITLE intent extras, which the list
 * screen later reads when it requests data and labels its category button.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.common.ArrayAdapter;

import java.util.List;

public class AdapterSRFL extends ArrayAdapter<AdapterSRFL.SRFL> {

	private LayoutInflater mInflater;
	
	public AdapterSRFL(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View newView(Context context, SRFL data, ViewGroup parent,
			int viewType) {
		View view = mInflater.inflate(R.layout.item_srfl, null);
		return view;
	}

	@Override
	public void bindView(View view, int position, SRFL data) {
		TextView mingcheng = (TextView) view.findViewById(R.id.item_srfl_mingcheng_tv);
		mingcheng.setText(data.getTitle());
		TextView renshu = (TextView) view.findViewById(R.id.item_srfl_renshu_tv);
		// The count is set as a hint, not as text, formatted through R.string.s_ren with the raw
		// num string.
		renshu.setHint(mContext.getString(R.string.s_ren, data.getNum()));
		// A new listener is attached on every bind, so a recycled row always opens the category it
		// currently shows.
		view.setOnClickListener(new SRFLClickListener(data));
	}
	
	private class SRFLClickListener implements View.OnClickListener {

		private SRFL mSRFLData;
		
		public SRFLClickListener(SRFL data) {
			mSRFLData = data;
		}
		
		@Override
		public void onClick(View v) {
			// The target fragment is chosen by setting the static ActGuide.mFragValue before the
			// intent is sent.
			ActGuide.mFragValue = ActGuide.FRAG_SRQ_RENMAILIST;
			Intent intent = new Intent(mContext,ActGuide.class);
			// FragBaseSRQList sends this TYPE as its type parameter, and FragSRQBase shows TITLE
			// on its category button.
			intent.putExtra("TYPE", mSRFLData.getKey());//获取该分类数据
			intent.putExtra("TITLE", mSRFLData.getTitle());
			ActGuide.clearAllActivity();
			ActGuide.goByIntent(mContext, intent);
		}
	}
	
	/**
	 * 生人分类
	 * 
	 */
	public class SRFL {

		private String key;

		private String title;
		private String num;

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}
	}
	
	/**
	 * 生人分类列表
	 *
	 */
	public class SRFLList {
		
		/**
		 * FragSRFL reads only getList from this response.
		 */
		private String code;//	返回码				
		
		private String message;//返回消息				
		
		private List<SRFL> list;//返回结果集				

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public List<SRFL> getList() {
			return list;
		}

		public void setList(List<SRFL> list) {
			this.list = list;
		}
	}
}
