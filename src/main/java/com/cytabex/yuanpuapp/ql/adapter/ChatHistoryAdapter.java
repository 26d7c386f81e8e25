package com.cytabex.yuanpuapp.ql.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.ql.Chatlist;
import com.cytabex.yuanpuapp.ql.utils.SmileUtils;
import com.cytabex.yuanpuapp.ql.wigdt.GroupChatHeadView;
import com.cytabex.yuanpuapp.shurenquan.RoundImageView;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 聊天记录列表
 */
public class ChatHistoryAdapter extends BaseAdapter {

	/**
	 * Rows of recent conversations. Each row is bound to the chat-SDK conversation found under the
	 * id that getChatId also builds.
	 */
	private Context context;
	private LayoutInflater inflater;
	private List<Chatlist> list = new ArrayList<Chatlist>();
	private Drawable drawable;
	private EMChatManager chatManager;

	private ImageFetcher mImageFetcher;

	public ChatHistoryAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		drawable = context.getResources().getDrawable(R.drawable.qj_icon_dise);
		mImageFetcher = CommonTools.getImageFetcher(context, 300, 300);
		mImageFetcher.setLoadingImage(R.drawable.s24_icon_morentouxiang);
	}
	
	/**
	 * Removes only the first group-chat entry whose hxid matches. Single-chat entries with the
	 * same hxid stay, and the list is redrawn only when something was removed.
	 */
	public void removeGroupById(String hxid) {
		if (TextUtils.isEmpty(hxid) || getCount() <= 0) {
			return;
		}
		
		boolean isDelete = false;
		Iterator<Chatlist> iterator = list.iterator();
		if (iterator != null) {
			Chatlist info;
			while (iterator.hasNext()) {
				info = iterator.next();
				if(info != null && info.isGroupChat() && hxid.equals(info.hxid)) {
					isDelete = true;
					iterator.remove();
					break;
				}
			}
		}
		
		if (isDelete) {
			notifyDataSetChanged();
		}
	}

	/**
	 * 刷新数据
	 * 
	 * @param info
	 */
	public void refresh(List<Chatlist> info) {
		// The previous backing list is emptied first. A non-null argument then becomes the backing
		// list itself, so later deletions here also change the caller's list.
		list.clear();
		if (info != null) {
			list = info;
		}
		// sortByTime reads chatManager, so it has to be set before sorting.
		if (chatManager == null) {
			chatManager = EMChatManager.getInstance();
		}
		sortByTime();
		notifyDataSetChanged();
	}

	/**
	 * 收到消息时重新排序list, 新消息在最顶部
	 */
	public void handleNewMsgInData() {
		// Re-sorting refreshes each entry's time from its newest message, so a conversation that
		// just got a message moves to the top.
		sortByTime();

		notifyDataSetChanged();
		notifyDataSetInvalidated();
	}

	public List<Chatlist> getData() {
		return list;
	}
	
	/**
	 * Returns "" when the position is out of range or the entry is null, never null.
	 */
	public String getHXidAt(int position) {
		String hxid = "";
		
		if (list == null || list.isEmpty() || position < 0 || position >= list.size()) {
			return hxid;
		}
		
		Chatlist chatList = list.get(position);
		 
		if (chatList != null) {
			hxid = chatList.hxid;
		}
		return hxid;
	}
	
	public void deleteItemAt(int position) {

		if (list == null || list.isEmpty() || position < 0 || position >= list
				.size()) {
			return;
		}

		list.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return isListEmpty() ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return isListEmpty() ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 根据消息内容和消息类型获取消息内容提示
	 * 
	 * @param message
	 * @param context
	 * @return
	 */
	private String getMessageDigest(EMMessage message, Context context) {
		String digest = "";
		switch (message.getType()) {
		// Voice-call records are text messages carrying the "is_voice_call" flag; their preview
		// puts the voice_call string before the body text.
		case TXT:
			if (message
					.getBooleanAttribute("is_voice_call",
							false)) {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = getStrng(context, R.string.voice_call)
						+ txtBody.getMessage();
			} else {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = txtBody.getMessage();
			}
			break;
		case IMAGE:
			ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
			digest = getStrng(context, R.string.picture);
			break;
		case VIDEO:
			digest = getStrng(context, R.string.video);
			break;
		case LOCATION: // 位置消息
			// A received location uses the sender's "username" attribute in location_recv, or
			// locatin_def if it is absent. A sent location shows location_prefix.
			if (message.direct == EMMessage.Direct.RECEIVE) {
				String from = message.getStringAttribute(
						"username", null);
				if (TextUtils.isEmpty(from)) {
					digest = getStrng(context, R.string.locatin_def);
				} else {
					digest = String.format(getStrng(context, R.string.location_recv), from);
				}
				break;
			} else {
				digest = getStrng(context, R.string.location_prefix);
			}
			break;
		case VOICE:
			digest = getStrng(context, R.string.voice);
			break;
		case FILE:
			digest = getStrng(context, R.string.file);
			break;
		default:
			// Unknown types leave the digest empty.
			System.err.println("error, unknow type");
		}
		return digest;
	}

	String getStrng(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	@Override
	public int getItemViewType(int position) {
		Chatlist data = (Chatlist) getItem(position);
		// 0 for group rows (sort 2) and 1 for single rows. Because the two use different layouts,
		// a recycled view is only reused for a row of its own type. -1 is
		// AdapterView.ITEM_VIEW_TYPE_IGNORE, so a row with no item is never recycled.
		return data == null ? -1 : (data.getSort() == 2 ? 0 : 1);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	private static class ViewHolder {
		TextView name;
		TextView unreadLabel;
		TextView message;
		TextView time;
		RoundImageView singleIcon;
		GroupChatHeadView groupIcon;
		View msgState;

		RelativeLayout list_item_layout;
	}

	private boolean isListEmpty() {
		return list == null || list.isEmpty();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Chatlist info = (Chatlist) getItem(position);
		if (info == null) {
			return convertView;
		}

		boolean isGroupChat = info.getSort() == 2;

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater
					.inflate(
							isGroupChat ? R.layout.row_chat_group
									: R.layout.row_chat_single, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.unreadLabel = (TextView) convertView
					.findViewById(R.id.unread_msg_number);
			holder.message = (TextView) convertView.findViewById(R.id.message);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			// Only the group layout has groupHeadIV. Single-chat holders keep groupIcon null, so
			// group rows depend on the per-type recycling above.
			if (isGroupChat) {
				holder.groupIcon = (GroupChatHeadView) convertView.findViewById(R.id.groupHeadIV);
			}
			holder.singleIcon = (RoundImageView) convertView.findViewById(R.id.singleHeadIV);
			holder.msgState = convertView.findViewById(R.id.msg_state);
			holder.list_item_layout = (RelativeLayout) convertView
					.findViewById(R.id.list_item_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.list_item_layout.setBackgroundResource(R.drawable.com_white2gray);

		String toChatName = "";
		if (isGroupChat) {
			if (!TextUtils.isEmpty(info.hxid)) {
				// Group conversation id is hxid with spaces removed. It must match getChatId, or
				// the sort and the row would read different conversations.
				toChatName = CommonTools.getString(info.hxid.trim().replaceAll(
						" ", ""));
			}
			holder.name.setText(TextUtils.isEmpty(info.title) ? getStrng(
					context, R.string.group_chat) : info.title);
			holder.groupIcon.setData(info.icon);
			holder.singleIcon.setImageDrawable(drawable);
		} else {
			// Single-chat id is "yp" plus the user id, e.g. id 15 gives "yp15".
			toChatName = "yp" + info.id;
			holder.name.setText(CommonTools.getString(info.name));
			String headImg = CommonTools.getFirstHeaderImage(info.icon);
			if (TextUtils.isEmpty(headImg)) {
				holder.singleIcon.setImageResource(R.drawable.s24_icon_morentouxiang);
			} else {
				mImageFetcher.loadImage(headImg, holder.singleIcon);
			}
		}

		EMChatManager chatManager = EMChatManager.getInstance();
		EMConversation conversation = chatManager.getConversation(toChatName);
		// A conversation with no messages shows an empty preview.
		if (conversation.getMsgCount() != 0) {
			EMMessage message = conversation.getLastMessage();
			EMMessage.Type type = message.getType();
			if (type == EMMessage.Type.TXT) {
				// Type 0 shows the text with smileys. Types 1 and 2 show the fixed strings
				// donghuabiaoqing and mingpian, and any other code shows str_default.
				switch (CommonTools.getMessageType(message)) {
				case Constant.MSG_TEXT:
					holder.message
							.setText(
									SmileUtils.getSmiledText(
											context,
											getMessageDigest(
													message, (context))),
									TextView.BufferType.SPANNABLE);
					break;
				case Constant.MSG_EXPRESSION:
					holder.message
							.setText(R.string.donghuabiaoqing);
					break;
				case Constant.MSG_CARD:
					holder.message
							.setText(R.string.mingpian);
					break;
				default:
					holder.message.setText(R.string.str_default);
					break;
				}

			} else {
				holder.message
						.setText(
								SmileUtils.getSmiledText(
										context,
										getMessageDigest(
												message, (context))),
								TextView.BufferType.SPANNABLE);
			}

			// The failure marker appears only for our own sent messages whose status is FAIL.
			if (message.direct == EMMessage.Direct.SEND
					&& message.status == EMMessage.Status.FAIL) {
				holder.msgState.setVisibility(View.VISIBLE);
			} else {
				holder.msgState.setVisibility(View.GONE);
			}
		} else {
			holder.message.setText("");
		}
		// info.time holds milliseconds written back by sortByTime, so this shows the last message
		// time once a sort has run.
		holder.time.setText(DateUtils.getTimestampString(new Date(CommonTools
				.string2long(info.time))));
		if (conversation.getUnreadMsgCount() > 0) {
			holder.unreadLabel.setText(String.valueOf(conversation
					.getUnreadMsgCount()));
			holder.unreadLabel.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE, so the row layout does not shift.
			holder.unreadLabel.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	private void sortByTime() {
		// Newest first. Each entry's time is its conversation's last message time, falling back to
		// parsed info.time. The comparator writes that value back into info.time; e.g. times 1000
		// and 2000 put the 2000 entry first.
		Collections.sort(list, new Comparator<Chatlist>() {
			@Override
			public int compare(Chatlist con1, Chatlist con2) {
				EMConversation conversation1 = chatManager.getConversation(getChatId(con1));
				EMConversation conversation2 = chatManager.getConversation(getChatId(con2));
				EMMessage con2LastMessage = conversation2.getLastMessage();
				EMMessage con1LastMessage = conversation1.getLastMessage();
				long time1 = CommonTools.string2long(con1.time);
				long time2 = CommonTools.string2long(con2.time);
				if (con1LastMessage != null) {
					time1 = con1LastMessage.getMsgTime();
				}
				if (con2LastMessage != null) {
					time2 = con2LastMessage.getMsgTime();
				}
				con1.time = "" + time1;
				con2.time = "" + time2;
				// Explicit comparison instead of subtracting longs, which could overflow when
				// narrowed to int.
				if (time2 == time1) {
					return 0;
				} else if (time2 > time1) {
					return 1;
				} else {
					return -1;
				}

			}

		});
	}

	private String getChatId(Chatlist info) {
		String chatId = "";
		boolean isGroupChat = info.getSort() == 2;
		if (isGroupChat) {
			chatId = CommonTools.getString(info.hxid
					.trim().replaceAll(" ", ""));
		} else {
			chatId = "yp" + info.id;
		}
		return chatId;
	}

}
