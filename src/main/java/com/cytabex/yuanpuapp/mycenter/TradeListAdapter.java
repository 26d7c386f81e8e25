/*
 * Serves a two-level list to an ExpandableListView. Each TradeMonth is a group row from
 * item_trade_group showing its month. Each Trade in that month's trade list is a child row from
 * item_trade_child showing title, date and amount. Groups and children are found by position in
 * monthList, so the list's order is the display order.
 */
package com.cytabex.yuanpuapp.mycenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.mycenter.entity.Trade;
import com.cytabex.yuanpuapp.mycenter.entity.TradeMonth;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.List;

/**
 * 交易记录：每月一组，组内为当月的交易。
 */
public class TradeListAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private List<TradeMonth> monthList;

	/**
	 * The list is kept by reference; TradeListAct refills it and calls notifyDataSetChanged.
	 */
	public TradeListAdapter(Context context, List<TradeMonth> monthList) {
		this.inflater = LayoutInflater.from(context);
		this.monthList = monthList;
	}

	@Override
	public int getGroupCount() {
		// A null month list gives no groups.
		return monthList == null ? 0 : monthList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A month whose trade list is null reports no children, so the list asks for none of them
		// through getChild.
		List<Trade> trades = monthList.get(groupPosition).getTradeList();
		return trades == null ? 0 : trades.size();
	}

	@Override
	public TradeMonth getGroup(int groupPosition) {
		return monthList.get(groupPosition);
	}

	@Override
	public Trade getChild(int groupPosition, int childPosition) {
		return monthList.get(groupPosition).getTradeList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in each group. Because hasStableIds is false, the list does not
		// rely on ids staying the same when the data changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_trade_group, parent, false);
		}
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		tv_title.setText(CommonTools.getString(getGroup(groupPosition).getMonth()));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// A recycled row is reused, and its three text views are looked up again on every call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_trade_child, parent, false);
		}
		Trade trade = getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(CommonTools.getString(trade.getTitle()));
		((TextView) convertView.findViewById(R.id.tv_date)).setText(CommonTools.getString(trade.getDate()));
		((TextView) convertView.findViewById(R.id.tv_amount)).setText(CommonTools.getString(trade.getAmount()));
		return convertView;
	}

	/**
	 * Children are not selectable, so the ExpandableListView does not treat a child row as a
	 * clickable item.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
