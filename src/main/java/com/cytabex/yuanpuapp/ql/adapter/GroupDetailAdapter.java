/*
 * Backs a grid of group member avatars on a group detail screen, choosing per row whether to show
 * a member avatar, an add icon or a delete icon, and whether a delete badge appears. Callers fill
 * it with refresh and shrink it with deleteItemAt, and both report the change through
 * notifyRefresh's Handler. setQunzu stores the owner id and whether the signed-in user is that
 * owner, and together with setEditAble this decides badge visibility and the extra removal in
 * deleteItemAt.
 */
package com.cytabex.yuanpuapp.ql.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.ql.GroupMembers;
import com.cytabex.yuanpuapp.shurenquan.RoundImageView;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组详情适配器.
 * 
 */
public class GroupDetailAdapter extends BaseAdapter {

	/**
	 * Public and returned live by getDatas, so outside code can change the rows without any
	 * notification; refresh copies into this list rather than adopting the caller's.
	 */
	public List<GroupMembers> list = new ArrayList<GroupMembers>();
	private LayoutInflater inflater;
	private ImageFetcher mImagefFetcher;
	private boolean editable = false;
	private String qunzu;// 群主
	boolean isQunzu = false;

	public boolean isQunzu() {
		return isQunzu;
	}

	public GroupDetailAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mImagefFetcher = CommonTools.getImageFetcher(context, 300, 300);
		mImagefFetcher.setLoadingImage(R.drawable.s24_icon_morentouxiang);
	}

	public String getQunzu() {
		return qunzu;
	}

	public void setQunzu(String qunzu) {
		this.qunzu = qunzu;
		// True only when the owner id, passed through CommonTools.getString, equals the signed-in
		// user's id; deleteItemAt and getView read it.
		isQunzu = CommonTools.getString(qunzu).equals(UserManager.getUserId());
	}

	public void setEditAble(boolean able) {
		this.editable = able;
	}

	public List<GroupMembers> getDatas() {
		return list;
	}

	public void deleteItemAt(int position) {
		if (list == null || list.isEmpty()) {
			return;
		}
		if (position >= 0) {
			int length = list.size();
			if (length > position) {
				list.remove(position);
				// length is the size before removal: with 4 rows, removing one leaves 3, and when
				// the owner is editing, the row at index 2 is removed as well, leaving 2.
				if (isQunzu() && length == 4 && editable) {
					list.remove(2);
				}
				notifyRefresh();
			}
		}
	}

	public void notifyRefresh() {
		// The Handler is bound to the thread that built the adapter, so notifyDataSetChanged runs
		// later on that thread's looper, not inside this call.
		refreshHandler.sendEmptyMessage(0);
	}

	public void refresh(List<GroupMembers> list2) {

		// Copies the entries so later changes to list2 do not touch the adapter; a null list2
		// leaves the grid empty.
		list.clear();
		if (list2 != null) {
			list.addAll(list2);
		}
		notifyRefresh();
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
			Logg.e("getView--convertView == null--");
			convertView = inflater.inflate(R.layout.grouypchat_detail_grid,
					null);
			holder = new ViewHolder();
			holder.headIV = (RoundImageView) convertView
					.findViewById(R.id.iv_avatar);
			holder.badge_delete = (ImageView) convertView
					.findViewById(R.id.badge_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// If the inflated layout lacks either view, the row is returned without binding.
		if (holder == null || holder.badge_delete == null
				|| holder.headIV == null) {
			return convertView;
		}
		GroupMembers info = list.get(position);
		if (info != null) {
			// Type 1 and type 2 rows show fixed add and delete icons, turn INVISIBLE in edit mode
			// so their grid cell stays, and never show a badge.
			if (info.type == 1) {
				holder.headIV.setImageResource(R.drawable.smiley_add_btn);
				holder.headIV.setVisibility(editable ? View.INVISIBLE
						: View.VISIBLE);
				holder.badge_delete.setVisibility(View.GONE);
			} else if (info.type == 2) {
				holder.headIV
						.setImageResource(R.drawable.ql_21_btn_shanchu_normal);
				holder.headIV.setVisibility(editable ? View.INVISIBLE
						: View.VISIBLE);
				holder.badge_delete.setVisibility(View.GONE);
			} else {
				holder.headIV.setVisibility(View.VISIBLE);
				String firstHeaderImage = CommonTools
						.getFirstHeaderImage(info.icon);
				if (TextUtils.isEmpty(firstHeaderImage)) {
					holder.headIV
							.setImageResource(R.drawable.s24_icon_morentouxiang);
				} else {
					mImagefFetcher.loadImage(
							CommonTools.getFirstHeaderImage(info.icon),
							holder.headIV);
				}
				// The badge shows only in edit mode, and for the owner it stays hidden on the
				// owner's own row; getQunzu is read only when isQunzu is true.
				holder.badge_delete
						.setVisibility(editable
								&& (!isQunzu() || !getQunzu().equals(info.id)) ? View.VISIBLE
								: View.GONE);
			}
		} else {
			holder.headIV.setVisibility(View.VISIBLE);
			holder.headIV
					.setImageResource(R.drawable.s24_icon_morentouxiang);
			holder.badge_delete.setVisibility(View.GONE);
		}
		return convertView;
	}

	private Handler refreshHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Logg.e("-refreshHandler--notifyDataSetChanged");
			notifyDataSetChanged();
		}
	};

	public class ViewHolder {
		public RoundImageView headIV;
		public ImageView badge_delete;
	}
}
