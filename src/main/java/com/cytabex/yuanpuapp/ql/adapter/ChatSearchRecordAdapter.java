/*
 * Lists chat messages found by a text search, showing each sender's avatar, name and message text.
 * The sender's name and avatar URL come from the message attributes "username" and "userhead".
 * Each text is converted through SmileUtils and the first match of the current search string is
 * coloured. Set the search string before refresh, since setSearchInfo alone does not redraw.
 */
package com.cytabex.yuanpuapp.ql.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.ql.utils.SmileUtils;
import com.cytabex.yuanpuapp.shurenquan.RoundImageView;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.ArrayList;
import java.util.List;

public class ChatSearchRecordAdapter extends BaseAdapter {
	private List<EMMessage> data;

	private LayoutInflater inflater;
	private ImageFetcher mImageFetcher;
	private Context context;
	private String searchInfo;
	private int forgroundColor;

	public ChatSearchRecordAdapter(Context context, List<EMMessage> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The given list is kept, not copied, so refresh clears and refills the caller's own list.
		data = list == null ? new ArrayList<EMMessage>() : list;
		// Avatars are requested at 300x300.
		mImageFetcher = CommonTools.getImageFetcher(context, 300, 300);
		forgroundColor = context.getResources().getColor(R.color.color_ea5414);
	}

	public void refresh(List<EMMessage> messages) {
		data.clear();
		if (messages != null) {
			data.addAll(messages);
		}
		notifyDataSetChanged();
	}

	public void setSearchInfo(String searchInfo) {
		this.searchInfo = searchInfo;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public EMMessage getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_chat_search_record,
					parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.message = (TextView) convertView.findViewById(R.id.message);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.avatar = (RoundImageView) convertView
					.findViewById(R.id.avatar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every message is cast to TextMessageBody below, so only text messages may be passed in.
		EMMessage msg = data.get(position);

		String icon = msg.getStringAttribute("userhead", "");
		Logg.e("icon--" + icon);
		// The default avatar is set first so a recycled row never shows the previous sender's
		// picture while loading or when no URL exists.
		holder.avatar.setImageResource(R.drawable.s24_icon_morentouxiang);
		if (!TextUtils.isEmpty(icon) && mImageFetcher != null
				&& !"null".equals(icon)) {
			mImageFetcher.loadImage(icon, holder.avatar);
		}

		holder.name.setText(msg.getStringAttribute("username", ""));
		holder.message.setText(
				getText(SmileUtils.getSmiledText(context,
						((TextMessageBody) msg.getBody()).getMessage())),
				TextView.BufferType.SPANNABLE);

		return convertView;
	}

	private static class ViewHolder {
		/** 用户头像 */
		RoundImageView avatar;
		/** 用户名字 */
		TextView name;
		/** 消息时间 */
		TextView time;
		/** 消息内容 */
		TextView message;

	}

	/**
	 * Colours only the first occurrence, case-sensitively; for text "hello world" and search
	 * "wor", indexOf gives 6 and the span covers 6 to 9. An empty or null search string returns
	 * the text unchanged.
	 */
	private Spannable getText(Spannable ss) {
		if (TextUtils.isEmpty(searchInfo)) {
			return ss;
		}
		String text = ss.toString();

		if (text.contains(searchInfo)) {
			int index = text.indexOf(searchInfo);
			ss.setSpan(new ForegroundColorSpan(forgroundColor), index,
					searchInfo.length() + index,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return ss;

	}

}
