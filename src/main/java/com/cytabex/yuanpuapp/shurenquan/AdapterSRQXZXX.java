/*
 * Renders ShurenInfo rows exactly as its parent AdapterSRQList does, overriding newView and
 * bindView with the same ItemSRQList creation and bindData call.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yuanpuapp.entity.ShurenInfo;

/**
 * 工作和别的地方差不多，有一些其他的数据
 * 
 *
 */
public class AdapterSRQXZXX extends AdapterSRQList {

	public AdapterSRQXZXX(Context context) {
		super(context);
	}

	@Override
	public View newView(Context context, ShurenInfo data, ViewGroup parent,
			int viewType) {
		return new ItemSRQList(context);
	}

	@Override
	public void bindView(View view, int position, ShurenInfo data) {
		((ItemSRQList)view).bindData(data);
	}
}
