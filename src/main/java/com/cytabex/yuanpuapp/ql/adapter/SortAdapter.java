/*
 * Binds group members sorted by their sort letters, showing a letter header on the first row of
 * each letter group, the name with any search match coloured, an avatar, a relation icon and a
 * selectable checkbox. Tapping a row's click area calls refreshItemn, which toggles selection for
 * enabled members and reports it to the IGroupMemberClickedListener. resetItemAt clears a
 * selection without reporting it. getSectionForPosition and getPositionForSection together decide
 * where headers go, and setSearchInfo supplies the text that getName highlights.
 */
package com.cytabex.yuanpuapp.ql.adapter;

import android.content.Context;
import android.graphics.Point;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.ql.GroupMembers;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧边索引列表适配器
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private List<GroupMembers> list = null;
	private Context mContext;
	private ImageFetcher mImageFetcher;
	private String condition;
	private int forgroundColor;
	private IGroupMemberClickedListener listener;

	public interface IGroupMemberClickedListener {

		public void onAddGroupMember(GroupMembers info);

		public void onDeleteGroupMember(GroupMembers info);
	}

	public SortAdapter(Context context) {
		this(context, new ArrayList<GroupMembers>());
	}

	public SortAdapter(Context mContext, List<GroupMembers> list) {
		this.mContext = mContext;
		this.list = list;

		if (mImageFetcher == null) {
			mImageFetcher = CommonTools.getImageFetcher(mContext, 300, 300);
			mImageFetcher.setLoadingImage(R.drawable.s24_icon_morentouxiang);
			mImageFetcher.setmIsRoundBitmap(true);
		}
		// Resolved once so getName can build spans without a resource lookup per row.
		forgroundColor = mContext.getResources().getColor(R.color.color_ea5414);
	}

	public void setListener(IGroupMemberClickedListener listener) {
		this.listener = listener;
	}

	public void updateListView(List<GroupMembers> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void resetItemAt(GroupMembers select) {
		if (select == null || list == null || list.isEmpty()) {
			return;
		}
		// indexOf finds the item by equals; the selection is cleared without calling the listener,
		// unlike refreshItemn.
		int position = list.indexOf(select);
		int length = list.size();
		if (position >= 0 && position < length) {
			list.get(position).setSelected(false);
			notifyDataSetChanged();
		}
	}

	public void setSearchInfo(String condition) {
		// Only stores the text; the highlight changes when rows are next bound.
		this.condition = condition;

	}

	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		final GroupMembers info = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.headIV = (ImageView) view.findViewById(R.id.avatar);
			viewHolder.cbx = (ImageView) view.findViewById(R.id.checkbox);
			viewHolder.clickArea = (LinearLayout) view
					.findViewById(R.id.clickarea);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// With sort letters A, A, B, row 1 gets section 65, whose first row is 0, so its header is
		// hidden, while row 2 is the first row with 66 and shows B.
		int section = getSectionForPosition(position);

		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(info.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

		// The x of the returned Point is used as the right-hand drawable resource id; 0 on the
		// other sides means no drawable there.
		Point p = CommonTools.getRelationResource(info.fatevalue);
		viewHolder.tvTitle.setText(getName(info.name));
		viewHolder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				p.x, 0);

		String imageUrl = CommonTools.getFirstHeaderImage(info.icon);
		if (TextUtils.isEmpty(imageUrl)) {
			viewHolder.headIV.setImageResource(R.drawable.s24_icon_morentouxiang);
		} else {
			mImageFetcher.loadImage(imageUrl, viewHolder.headIV);
		}

		// A new listener is set on every bind so it captures this bind's position rather than one
		// from a recycled row.
		viewHolder.clickArea.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshItemn(position);
			}
		});

		viewHolder.cbx
				.setImageResource(info.isEnable() ? R.drawable.checkbox_ql_normal
						: R.drawable.checkbox_ql_forbidden);
		viewHolder.cbx.setSelected(info.isSelected());
		viewHolder.clickArea.setBackgroundResource(R.drawable.com_white2gray);
		return view;

	}

	public void refreshItemn(int position) {

		if (list == null || position < 0 || position >= list.size()) {
			return;
		}
		GroupMembers info = list.get(position);
		// Null or disabled members are ignored; otherwise selection flips, rows redraw, and the
		// listener gets add or delete based on the new state.
		if (info == null || !info.isEnable()) {
			return;
		}
		info.setSelected(!info.isSelected());
		notifyDataSetChanged();
		if (listener != null) {
			if (info.isSelected()) {
				listener.onAddGroupMember(info);
			} else {
				listener.onDeleteGroupMember(info);
			}
		}
	}

	final static class ViewHolder {

		ImageView headIV;
		ImageView cbx;
		LinearLayout clickArea;
		TextView tvLetter;
		TextView tvTitle;

	}

	public int getSectionForPosition(int position) {
		// Returns the character code of the first sort letter, so the sort string must be
		// non-empty.
		return list.get(position).getSortLetters().charAt(0);
	}

	public int getPositionForSection(int section) {
		// Linear scan comparing each upper-cased first letter with the section code; -1 when no
		// row matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	private String getAlpha(String str) {
		// For example, " bob" gives B and "1a" gives #; an empty or all-blank string throws from
		// substring.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		// No section labels are supplied.
		return null;
	}

	private SpannableString getName(String name) {
		SpannableString spannableString = new SpannableString(
				CommonTools.getString(name));
		if (TextUtils.isEmpty(condition)) {
			return spannableString;
		}
		// Matching is case-sensitive and only the first occurrence is coloured: name Alice with
		// condition li colours characters 1 to 3.
		if (TextUtils.isEmpty(name) || !name.contains(condition)) {
			return spannableString;
		}
		int start = name.indexOf(condition);
		ForegroundColorSpan foregroundColor = new ForegroundColorSpan(forgroundColor);
		spannableString.setSpan(foregroundColor, start,
				condition.length() + start,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;

	}
}
