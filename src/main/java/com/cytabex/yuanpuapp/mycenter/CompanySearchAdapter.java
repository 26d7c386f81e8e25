/*
 * Adapts a list of CompanyInfo to rows from item_company_search, each showing the entry's title
 * through CommonTools.getString. The list is kept by reference, so changes to it show after
 * notifyDataSetChanged.
 */
package com.cytabex.yuanpuapp.mycenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.mycenter.entity.CompanyInfo;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.List;

/**
 * 公司、学校搜索结果。CompanySearchAct only asks it for row views and adds them itself, so each
 * call inflates a new row.
 */
public class CompanySearchAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CompanyInfo> comList;

	public CompanySearchAdapter(Context context, List<CompanyInfo> comList) {
		this.inflater = LayoutInflater.from(context);
		this.comList = comList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return comList == null ? 0 : comList.size();
	}

	@Override
	public CompanyInfo getItem(int position) {
		return comList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and only its title text is replaced.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_company_search, parent, false);
		}
		// The title view is looked up on every call because the row holds no cached views.
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		tv_title.setText(CommonTools.getString(getItem(position).title));
		return convertView;
	}
}
