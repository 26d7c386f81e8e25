/*
 * Lists group members for picking a card, one row per member with avatar and name. Rows are
 * grouped by sort letter. A row shows its letter header only when it is the first row whose letter
 * matches, and getPositionForSection finds that row with a linear scan. The keyword set through
 * setSearchInfo is coloured inside each name on the next redraw. Touches and clicks on a row are
 * forwarded to the IOnItemClickedListener.
 */
package com.cytabex.yuanpuapp.ql.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.ql.GroupMembers;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择名片的联系人列表：按拼音首字母分段，搜索时名字里的关键字变色，点一行选中这个人。
 */
public class CardSelectedAdapter extends BaseAdapter {
	private List<GroupMembers> list = new ArrayList<GroupMembers>();
	private Context mContext;
	private ImageFetcher mImageFetcher;
	private String condition;
	private int forgroundColor;
	private IOnItemClickedListener listener;

	public interface IOnItemClickedListener {
		public void onItemClicked(GroupMembers member);

		public void onItemTouched();
	}

	public CardSelectedAdapter(Context context) {
		mContext = context;
		// Avatars load through a 300x300 fetcher that uses a default head image and round bitmaps.
		mImageFetcher = CommonTools.getImageFetcher(context, 300, 300);
		mImageFetcher.setLoadingImage(R.drawable.s24_icon_morentouxiang);
		mImageFetcher.setmIsRoundBitmap(true);
		forgroundColor = context.getResources().getColor(R.color.color_ea5414);
	}

	public void setListener(IOnItemClickedListener listener) {
		this.listener = listener;
	}

	/**
	 * 直接使用传入的 list
	 */
	public void updateListView(List<GroupMembers> list) {
		this.list = list == null ? new ArrayList<GroupMembers>() : list;
		notifyDataSetChanged();
	}

	public void setSearchInfo(String condition) {
		// Does not refresh by itself; the highlight only changes when the list is next redrawn.
		this.condition = condition;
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		final GroupMembers info = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			// Inflated without a parent, so the inflater does not apply the layout params of the
			// row root in R.layout.item.
			view = LayoutInflater.from(mContext).inflate(R.layout.item, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.headIV = (ImageView) view.findViewById(R.id.avatar);
			viewHolder.clickArea = (LinearLayout) view.findViewById(R.id.clickarea);
			view.findViewById(R.id.checkbox).setVisibility(View.GONE);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// 每段的第一行显示字母
		if (position == getPositionForSection(info.getSortLetters().charAt(0))) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(info.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

		viewHolder.tvTitle.setText(getName(info.name));
		String imageUrl = CommonTools.getFirstHeaderImage(info.icon);
		if (TextUtils.isEmpty(imageUrl)) {
			viewHolder.headIV.setImageResource(R.drawable.s24_icon_morentouxiang);
		} else {
			mImageFetcher.loadImage(imageUrl, viewHolder.headIV);
		}
		viewHolder.clickArea.setBackgroundResource(R.drawable.com_white2gray);
		// Listeners are set on every bind, so a recycled row reports its current member and not
		// the one it was first created for.
		viewHolder.clickArea.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
					listener.onItemTouched();
				}
				// Returning false leaves the event unconsumed, so the click listener below still
				// fires after onItemTouched.
				return false;
			}
		});
		viewHolder.clickArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClicked(info);
				}
			}
		});
		return view;
	}

	/**
	 * 第一个首字母为 section 的行，没有时为 -1
	 */
	public int getPositionForSection(int section) {
		// Each call scans from the top, and it runs once for every bound row.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			// Compares the upper-cased first letter with section. Example: sort letters "b" give
			// 'B', which matches section 'B' (66).
			if (sortStr.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 名字里第一次出现的关键字变色
	 */
	private SpannableString getName(String name) {
		SpannableString spannableString = new SpannableString(CommonTools.getString(name));
		if (TextUtils.isEmpty(condition) || TextUtils.isEmpty(name) || !name.contains(condition)) {
			return spannableString;
		}
		// Example: name "李小明" with condition "小" gives start 1 and colours the span 1 to 2, end
		// exclusive.
		int start = name.indexOf(condition);
		spannableString.setSpan(new ForegroundColorSpan(forgroundColor), start, start + condition.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	static final class ViewHolder {
		ImageView headIV;
		LinearLayout clickArea;
		TextView tvLetter;
		TextView tvTitle;
	}
}
