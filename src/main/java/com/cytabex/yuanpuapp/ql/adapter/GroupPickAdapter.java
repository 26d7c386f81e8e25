/*
 * Lists contacts with a checkbox each and records which ones the user ticks. resetCheckdStatusAt
 * flips an item's isChecked flag and keeps checkdPosition in step. getView draws each row from
 * that flag, and getCheckedItems maps the recorded positions back to items. refresh swaps in a new
 * list and drops the recorded positions.
 */
package com.cytabex.yuanpuapp.ql.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.ql.MainNearByInfo;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.ArrayList;
import java.util.List;

public class GroupPickAdapter extends BaseAdapter {
	private List<MainNearByInfo> list = new ArrayList<MainNearByInfo>();
	private LayoutInflater inflater;
	private ImageFetcher mImageFetcher;
	private List<Integer> checkdPosition = new ArrayList<Integer>();

	public GroupPickAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		int size = (int) context.getResources().getDimension(R.dimen.dp_60);
		mImageFetcher = CommonTools.getImageFetcher(context, size, size);
	}

	public List<MainNearByInfo> getCheckedItems() {
		List<MainNearByInfo> checkedList = new ArrayList<MainNearByInfo>();
		if (checkdPosition == null || checkdPosition.size() <= 0) {
			return checkedList;
		}
		int length = list.size();
		// Results follow tick order, and positions past the current size are skipped; for example,
		// ticks at 3 then 0 on a 2-item list return only item 0.
		for (int position : checkdPosition) {
			if (length > position) {
				checkedList.add(list.get(position));
			}
		}
		return checkedList;
	}

	public void refresh(List<MainNearByInfo> list2) {
		// list holds the caller's list by reference, so clearing it here empties the list passed
		// to the previous refresh; with a null list2 that old, now empty, list stays.
		if (list2 != list) {
			list.clear();
		}
		if (list2 != null) {
			list = list2;
		}
		// Only the recorded positions are dropped; each item's own isChecked flag is kept.
		checkdPosition.clear();
		this.notifyDataSetChanged();
		this.notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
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
			convertView = inflater.inflate(R.layout.row_contact_with_checkbox,
					null);
			holder.nameTV = (TextView) convertView.findViewById(R.id.name);
			holder.headIV = (ImageView) convertView.findViewById(R.id.avatar);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MainNearByInfo info = list.get(position);
		holder.nameTV.setText(CommonTools.getString(info.nickname));
		mImageFetcher.loadImage(CommonTools.getFirstHeaderImage(info.icon),
				holder.headIV);
		holder.checkBox.setChecked(info.isChecked);
		return convertView;
	}

	public void resetCheckdStatusAt(int position) {
		if (list == null || position < 0 || position >= list.size()) {
			return;
		}
		MainNearByInfo info = list.get(position);
		info.isChecked = !info.isChecked;
		checkdPosition.indexOf(position);
		if (info.isChecked) {
			checkdPosition.add(position);
		} else {
			// The Integer cast makes remove match by value; remove(int) would treat position as an
			// index.
			checkdPosition.remove((Integer) position);
		}
		this.notifyDataSetChanged();
	}

	public class ViewHolder {

		public TextView nameTV;
		public ImageView headIV;
		public CheckBox checkBox;
	}
}
