/*
 * Adapts SReg entries to TianJiaShuRenItem rows, decides for each row whether the item shows its
 * leading flag, and passes the listener through to the item. With a non-empty key only the first
 * row gets the flag; otherwise rows are grouped by getShouZimu and the first row of each group
 * gets it.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yuanpuapp.base.BaseAct;
import com.cytabex.yuanpuapp.common.ArrayAdapter;
import com.cytabex.yuanpuapp.entity.SReg;

public class AdapterTJSR extends ArrayAdapter<SReg> {

	private BaseAct.IActivityResultListener listener;
	private String key;
	
	public AdapterTJSR(Context context, BaseAct.IActivityResultListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	public View newView(Context context, SReg data, ViewGroup parent,
			int viewType) {
		return new TianJiaShuRenItem(context);
	}

	@Override
	public void bindView(View view, int position, SReg data) {
		if(!TextUtils.isEmpty(key)){
			((TianJiaShuRenItem)view).bindData(data, position == 0, true,listener);
		}else{
			if(position == 0){
				((TianJiaShuRenItem)view).bindData(data, true, false,listener);
			}else{
				// Each row is compared with the previous one: letters A, A, B give the flags true,
				// false, true. getShouZimu of the previous row must not be null, because equals is
				// called on it.
				boolean same = mData.get(position - 1).getShouZimu().equals(mData.get(position).getShouZimu());
				((TianJiaShuRenItem)view).bindData(data,same?false:true , false,listener);
			}
		}
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

}
