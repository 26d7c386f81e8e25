/*
 * Adapts a list of SRQMsg entries to rows: newView creates an ItemBGSRGX for each row, and
 * bindView casts the row back to ItemBGSRGX and passes the entry to its bindData.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yuanpuapp.common.ArrayAdapter;
import com.cytabex.yuanpuapp.entity.SRQMsg;

public class AdapterBGSRGX extends ArrayAdapter<SRQMsg> {

	public AdapterBGSRGX(Context context) {
		super(context);
	}

	@Override
	public View newView(Context context, SRQMsg data, ViewGroup parent,
			int viewType) {
		return new ItemBGSRGX(context);
	}

	@Override
	public void bindView(View view, int position, SRQMsg data) {
		((ItemBGSRGX)view).bindData(data);
	}
}
