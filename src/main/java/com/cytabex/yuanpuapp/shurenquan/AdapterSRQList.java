/*
 * Adapts ShurenInfo entries to rows: newView creates an ItemSRQList for each row, and bindView
 * casts the row back and passes the entry to that item's bindData. FragBaseSRQList uses this
 * adapter for the people list.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yuanpuapp.common.ArrayAdapter;
import com.cytabex.yuanpuapp.entity.ShurenInfo;

/**
 * 工作和别的地方差不多，有一些其他的数据
 * 
 *
 */
public class AdapterSRQList extends ArrayAdapter<ShurenInfo> {

	public AdapterSRQList(Context context) {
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
