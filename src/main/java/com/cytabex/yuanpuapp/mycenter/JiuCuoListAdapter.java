/*
 * Binds each JiuCuoInfo to an item_jiucuo row. The name and date go through CommonTools.getString,
 * and the corrected fields appear after the 纠错项： prefix as a 、-joined list of Chinese labels.
 * getView keeps the three text views in a ViewHolder set as each new row's tag, so a recycled row
 * skips the lookups.
 */
package com.cytabex.yuanpuapp.mycenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.mycenter.entity.JiuCuoInfo;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.List;

/**
 * 别人对我的资料的纠错记录：纠错人、时间和纠错项。
 */
public class JiuCuoListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<JiuCuoInfo> list;

	/**
	 * The list is kept by reference; JiuCuoListAct refills it and calls notifyDataSetChanged.
	 */
	public JiuCuoListAdapter(Context context, List<JiuCuoInfo> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list means zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public JiuCuoInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_jiucuo, parent, false);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JiuCuoInfo info = getItem(position);
		holder.tv_name.setText(CommonTools.getString(info.getName()));
		holder.tv_date.setText(CommonTools.getString(info.getDate()));
		// A record with no str shows only the prefix, because getItemNames then returns an empty
		// string.
		holder.tv_content.setText("纠错项：" + getItemNames(info.getStr()));
		return convertView;
	}

	/**
	 * Turns the keys JiuCuoAct sends into their labels, e.g. "surname,birthday" gives "姓、生日".
	 * An unknown key is shown as it is.
	 */
	private String getItemNames(String str) {
		StringBuilder sb = new StringBuilder();
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		// split drops trailing empty pieces but keeps inner ones, so "surname,,name" gives "姓、、名"
		// while "surname,name," gives "姓、名". Keys match exactly and case sensitively.
		for (String key : str.split(",")) {
			// The separator goes before every label except the first.
			if (sb.length() > 0) {
				sb.append("、");
			}
			if ("surname".equals(key)) {
				sb.append("姓");
			} else if ("name".equals(key)) {
				sb.append("名");
			} else if ("birthplace".equals(key)) {
				sb.append("籍贯");
			} else if ("birthday".equals(key)) {
				sb.append("生日");
			} else if ("isMarry".equals(key)) {
				sb.append("婚姻");
			} else if ("company".equals(key)) {
				sb.append("公司");
			} else if ("college".equals(key)) {
				sb.append("学校");
			} else {
				sb.append(key);
			}
		}
		return sb.toString();
	}

	/**
	 * Holds the row's three text views and is stored as the row's tag when the row is first
	 * inflated.
	 */
	class ViewHolder {
		public TextView tv_name;
		public TextView tv_date;
		public TextView tv_content;
	}
}
