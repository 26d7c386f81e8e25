/*
 * Shows Callcenter messages as chat bubbles: sent rows carry the current user's head image,
 * received rows a fixed logo. addData appends one message and refreshes the list. getView picks
 * the sent or received layout, fills the text and shows a timestamp only on the first row or when
 * DateUtils finds the message not close enough to the previous one. Long-pressing a bubble passes
 * its position to the IMsgListener.
 */
package com.cytabex.yuanpuapp.ql.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.util.DateUtils;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.entity.Callcenter;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CallCenterListAdapter extends BaseAdapter {

	private List<Callcenter> list;
	private LayoutInflater inflater;
	private MessageAdapter.IMsgListener listener;
	private ImageFetcher mImageFetcher;

	public CallCenterListAdapter(Context c) {
		inflater = LayoutInflater.from(c);
		mImageFetcher = CommonTools.getImageFetcher(c, 300, 300);
	}

	@Override
	public int getCount() {
		// A null list (before the first addData) is treated the same as an empty one.
		return isListEmpty() ? 0 : list.size();
	}

	@Override
	public Callcenter getItem(int position) {
		return isListEmpty() ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Creates the list lazily on first call; a null info is ignored and triggers no refresh.
	 */
	public void addData(Callcenter info) {
		if (list == null) {
			list = new ArrayList<Callcenter>();
		}
		if (info != null) {
			list.add(info);
			notifyDataSetChanged();
		}
	}

	public void setListener(MessageAdapter.IMsgListener l) {
		this.listener = l;
	}

	/**
	 * These values double as view type indices, so they must stay within 0 to getViewTypeCount()
	 * minus 1.
	 */
	private static int MESSAGE_TYPE_SENT_TXT = 0;
	private static int MESSAGE_TYPE_RECV_TXT = 1;

	@Override
	public int getItemViewType(int position) {
		Callcenter message = getItem(position);
		if (message == null) {
			return -1;
		}
		return message.isSend() ? MESSAGE_TYPE_SENT_TXT : MESSAGE_TYPE_RECV_TXT;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Callcenter message = getItem(position);
		if (message != null) {

			ViewHolder holder;
			// The layout follows isSend, and recycling stays consistent because getItemViewType
			// hands back only rows of the same kind.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(message.isSend() ?
						R.layout.row_sent_message_ : R.layout.row_received_message_, null);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.iv_userhead);
				holder.tv = (TextView) convertView
						.findViewById(R.id.tv_chatcontent);
				holder.ll_text = (LinearLayout) convertView
						.findViewById(R.id.ll_text);
				holder.timestampTV = (TextView) convertView
						.findViewById(R.id.timestamp);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (message.isSend()) {
				mImageFetcher.loadImage(
						CommonTools.getFirstHeaderImage(UserManager
								.getUserHeadImg()), holder.icon);
			} else {
				holder.icon.setImageResource(R.drawable.qj26_icon_logo);
			}
			holder.tv.setText(CommonTools.getString(message.getText()));
			// Row 0 always shows its time; later rows compare with the previous message, so two
			// messages close enough per DateUtils.isCloseEnough show one timestamp, above the
			// first.
			if (position == 0) {
				holder.timestampTV.setText(DateUtils
						.getTimestampString(new Date(message.getTime())));
				holder.timestampTV.setVisibility(View.VISIBLE);
			} else {
				Callcenter lastMsg = getItem(position - 1);
				// A missing previous item leaves 0 as the time it is compared against.
				long lastMessageTime = 0;
				if (lastMsg != null) {
					lastMessageTime = lastMsg.getTime();
				}

				if (DateUtils.isCloseEnough(message.getTime(),
						lastMessageTime)) {
					holder.timestampTV.setVisibility(View.GONE);
				} else {
					holder.timestampTV.setText(DateUtils
							.getTimestampString(new Date(message.getTime())));
					holder.timestampTV.setVisibility(View.VISIBLE);
				}
			}
			// Set on each bind so the captured position matches the row now displayed; the second
			// argument is always true.
			holder.ll_text.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (listener != null) {
						listener.onMsgItemLongClicked(position, true);
					}
					return true;
				}
			});
		}
		return convertView;
	}

	private boolean isListEmpty() {
		return list == null || list.isEmpty();
	}

	/**
	 * Cached in the convertView tag so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		public ImageView icon;
		public TextView tv;
		public LinearLayout ll_text;
		public TextView timestampTV; 
	}
}
