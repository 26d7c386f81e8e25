/*
 * Expandable list adapter that shows provinces as groups and their cities as children, ticks
 * selected cities, and colours the search text inside titles. CitySearchAct passes it whole lists
 * through refreshData, sets the search text with setSearchInfo, and drives selection with
 * refreshItemStatue and resetLastSelectItem. The adapter remembers the last selected position so
 * that getCurrentSelectCity can return that city. The remembered indices are positions in the list
 * currently held and are checked with isChildIDLegal before use.
 */
package com.cytabex.yuanpuapp.mycenter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.mycenter.entity.City;
import com.cytabex.yuanpuapp.mycenter.entity.Province;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.ArrayList;
import java.util.List;

public class CitySearchAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private List<Province> cityList = new ArrayList<Province>();
	private String searchInfo;
	/**
	 * -1 means no selection. getCurrentSelectCity then returns null, because -1 fails
	 * isChildIDLegal.
	 */
	private int lastSelectGroupIndex = -1;
	private int lastSelectChildIndex = -1;

	public CitySearchAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public boolean hasSearchinfo() {
		return !TextUtils.isEmpty(searchInfo);
	}

	/**
	 * Stores the caller's list reference, so later changes to its City flags appear on the next
	 * redraw. Both notifications are sent so the list rebuilds its rows.
	 */
	public void refreshData(List<Province> data) {
		this.cityList = data;
		notifyDataSetChanged();
		notifyDataSetInvalidated();
	}

	/**
	 * Only a call with selected true moves the remembered position. resetLastSelectItem passes
	 * false, so it clears the old flag but keeps the indices until the next selection. A position
	 * that fails the legality check sets no flag, but when selected is true it is still recorded.
	 */
	public void refreshItemStatue(int groupId, int childId, boolean selected) {
		if (isChildIDLegal(groupId, childId)) {
			cityList.get(groupId).extList.get(childId).isSelected = selected;
		}
		if (selected) {
			lastSelectGroupIndex = groupId;
			lastSelectChildIndex = childId;
		}
	}

	public void setSearchInfo(String search, boolean notifyDataSetChanged) {
		this.searchInfo = search;
		if (notifyDataSetChanged) {
			notifyDataSetChanged();
		}
	}

	public void resetLastSelectItem() {
		refreshItemStatue(lastSelectGroupIndex, lastSelectChildIndex, false);
	}

	public boolean isGropuIdLegal(int groupId) {
		return groupId != -1 && groupId >= 0 && groupId < getGroupCount();
	}

	public boolean isChildIDLegal(int groupId, int childId) {
		// For example, with 3 provinces where province 1 holds 4 cities, (1,3) is legal, while
		// (1,4) and (3,0) are not.
		return isGropuIdLegal(groupId) && childId != -1 && childId >= 0 && childId < getChildrenCount(groupId);
	}

	public City getCurrentSelectCity() {
		return getChildAt(lastSelectGroupIndex, lastSelectChildIndex);
	}

	public City getChildAt(int groupId, int childId) {
		return isChildIDLegal(groupId, childId) ? cityList.get(groupId).extList.get(childId) : null;
	}

	@Override
	public int getGroupCount() {
		return cityList == null ? 0 : cityList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null list, null province or null city list counts as zero children.
		return (cityList == null || cityList.get(groupPosition) == null || cityList.get(groupPosition).extList == null) ? 0
				: cityList.get(groupPosition).extList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return cityList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return cityList.get(groupPosition).extList.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return (long) childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which change whenever refreshData swaps in another list, so
		// they are reported as unstable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final ViewHolderParent holder;
		// A recycled row keeps its child views in its tag, so findViewById runs only when a row is
		// first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_mine_city_group, null);
			holder = new ViewHolderParent();
			holder.titleTV = (TextView) convertView.findViewById(R.id.tv_title);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_jiantou);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderParent) convertView.getTag();
		}

		holder.titleTV.setText(getShowText(CommonTools.getString(cityList.get(groupPosition).title)));
		// The arrow image follows the group's expanded state.
		holder.iv.setImageResource(isExpanded ? R.drawable.ge28_icon_jiantou_xia : R.drawable.ge28_icon_jiantou_you);

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild holder;

		if (convertView == null) {
			holder = new ViewHolderChild();
			convertView = inflater.inflate(R.layout.item_mine_city_child, null);
			holder.contentTV = (TextView) convertView.findViewById(R.id.tv_title);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_duigou);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderChild) convertView.getTag();
		}

		City city = cityList.get(groupPosition).extList.get(childPosition);
		holder.contentTV.setText(getShowText(CommonTools.getString(city.title)));
		// Ticked cities show the check image, and all others show draw_tran.
		holder.iv.setImageResource(city.isSelected ? R.drawable.ge28_icon_duigou : R.drawable.draw_tran);

		return convertView;
	}

	/**
	 * Colours only the first occurrence of the search text. For the title "Hangzhou" and the
	 * search "zho", start is 4 and the end is min(7, 8) = 7, so characters 4 to 6 are coloured. An
	 * empty search text matches at index 0 with length 0, which gives a zero-width span.
	 */
	private SpannableString getShowText(String title) {
		SpannableString sb = new SpannableString(title);
		String info = CommonTools.getString(searchInfo);

		if (title.length() > 0 && title.contains(info)) {
			ForegroundColorSpan fs = new ForegroundColorSpan(Color.parseColor("#ea5414"));
			int start = title.indexOf(info);
			int searchLength = info.length();
			sb.setSpan(fs, start, Math.min(start + searchLength, title.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}

		return sb;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public class ViewHolderParent {
		public TextView titleTV;
		public ImageView iv;
	}

	public class ViewHolderChild {
		public TextView contentTV;
		public ImageView iv;
	}

}
