/*
 * Adapter for the relationship-degree rows: each row is a new GuanXiYuShuXiDuItem, bound with
 * whether its position equals the selected index. The index starts at 0 and changes only through
 * setCurrentItem, which does not refresh the list by itself.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yuanpuapp.common.ArrayAdapter;
import com.cytabex.yuanpuapp.entity.DShuXiDu;

public class GuanXiYuShuXiDuAdapter extends ArrayAdapter<DShuXiDu>{

	private int index;
	
	public GuanXiYuShuXiDuAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View newView(Context context, DShuXiDu data, ViewGroup parent, int type) {
		GuanXiYuShuXiDuItem item = new GuanXiYuShuXiDuItem(context);
		return item;
	}

	@Override
	public void bindView(View view, int position, DShuXiDu data) {
		((GuanXiYuShuXiDuItem)view).bindData(data, position == index);
	}
	
	public void setCurrentItem(int pos) {
		index = pos;
	}
}
