/*
 * Backs the chat list with a list of EMMessage objects and picks the sent or received row layout
 * by message direction. getView first resets the reused row, then fills the header: timestamp,
 * avatar and the group sender name. It passes the body to a bind method for the message type, then
 * wires long-press and, for sent rows, the sending spinner, failure icon and resend click.
 * Messages added at the end while still in CREATE state are sent from here. Each send callback
 * refreshes on the main thread so the row status is redrawn. The scrolling helpers reach the list
 * through the hosting ChatActivity.
 */
package com.cytabex.yuanpuapp.ql.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.DateUtils;
import com.easemob.util.TextFormater;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.chat.BaiduMapActivity;
import com.cytabex.yuanpuapp.chat.LoadVideoImageTask;
import com.cytabex.yuanpuapp.imgcache.ImageCache;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.othercenter.DuifangZhuyeAct;
import com.cytabex.yuanpuapp.ql.ChatActivity;
import com.cytabex.yuanpuapp.ql.ChatScanImageAct;
import com.cytabex.yuanpuapp.ql.VoicePlayClickListener;
import com.cytabex.yuanpuapp.ql.utils.ImageUtils;
import com.cytabex.yuanpuapp.ql.utils.SmileUtils;
import com.cytabex.yuanpuapp.tools.ImageUtil;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天页的消息列表。发出的消息在右边，收到的在左边；文字（普通、大表情、名片）、图片、语音、
 * 视频、位置、文件各自显示。刚加到末尾、还没发送的消息在这里发出去，发送中显示进度，
 * 失败显示感叹号，点感叹号重发。
 */
public class MessageAdapter extends BaseAdapter {
	/**
	 * Row view types. getViewTypeCount returns 2, so ListView only recycles a row into a message
	 * of the same direction, which matches the layout its holder was built from.
	 */
	private static final int TYPE_RECEIVED = 0;
	private static final int TYPE_SENT = 1;

	public interface IMsgListener {
		/**
		 * 长按消息；canCopy 为 true 时是可以复制的普通文字
		 */
		public void onMsgItemLongClicked(int position, boolean canCopy);

		/**
		 * 点了发送失败的消息
		 */
		public void onResendMsg(int position);
	}

	private final Activity activity;
	private final LayoutInflater inflater;
	private final String username;
	private final int chatType;
	private List<EMMessage> messages = new ArrayList<EMMessage>();
	private IMsgListener listener;
	private ImageFetcher mImageFetcher;
	/**
	 * Thumbnail edge in pixels, from the chat_image_default_hight dimension. Images are scaled to
	 * fit it, and big expressions use two thirds of it.
	 */
	private final int imageSize;

	/**
	 * @param username 单聊的对方或群聊的群 id
	 * @param chatType ChatActivity.CHATTYPE_SINGLE 或 CHATTYPE_GROUP
	 */
	public MessageAdapter(Context context, String username, int chatType) {
		this.activity = (Activity) context;
		this.inflater = LayoutInflater.from(context);
		this.username = username;
		this.chatType = chatType;
		mImageFetcher = CommonTools.getImageFetcher(context, 300, 300);
		mImageFetcher.setLoadingImage(R.drawable.s24_icon_morentouxiang);
		imageSize = context.getResources().getDimensionPixelOffset(R.dimen.chat_image_default_hight);
	}

	public void setListener(IMsgListener listener) {
		this.listener = listener;
	}

	/**
	 * 加到末尾并刷新；自己新建的消息（CREATE）在这里发送
	 */
	public void addDataAtEnd(EMMessage message) {
		// Example: a message just built with direct SEND and status CREATE is shown first and then
		// sent; a received message, or one in any other status, is only shown.
		messages.add(message);
		notifyDataSetChanged();
		if (message.direct == EMMessage.Direct.SEND && message.status == EMMessage.Status.CREATE) {
			sendMsgInBackground(message);
		}
	}

	/**
	 * 加到开头，不刷新（由调用者随后 refreshSelectLast 或 refreshSeekTo）
	 */
	public void addDatarStart(EMMessage message) {
		// Calling this many times and then refreshing once keeps the list from redrawing for each
		// message.
		messages.add(0, message);
	}

	public void refreshSelectLast() {
		notifyDataSetChanged();
		// Guards setSelection against an empty list, where getCount() - 1 would be -1.
		if (getCount() > 0) {
			((ChatActivity) activity).getListView().setSelection(getCount() - 1);
		}
	}

	public void refreshSeekTo(int position) {
		notifyDataSetChanged();
		((ChatActivity) activity).getListView().setSelection(position);
	}

	/**
	 * null 清空列表
	 */
	public void refreshData(List<EMMessage> list) {
		// Keeps the caller's list object, so later addDataAtEnd and addDatarStart calls also
		// change that list.
		messages = list == null ? new ArrayList<EMMessage>() : list;
		notifyDataSetChanged();
	}

	public void refreshDelete(EMMessage message) {
		messages.remove(message);
		notifyDataSetChanged();
	}

	/**
	 * 删掉 id 在 deleteIds（逗号分隔）里的消息
	 */
	public void deleteImageMsgs(String deleteIds) {
		List<String> ids = CommonTools.getHeaderImages(deleteIds);
		List<EMMessage> remain = new ArrayList<EMMessage>();
		for (EMMessage message : messages) {
			if (!ids.contains(message.getMsgId())) {
				remain.add(message);
			}
		}
		// Builds a new list instead of removing in place, so the list the caller passed to
		// refreshData is not modified here.
		messages = remain;
		notifyDataSetChanged();
	}

	private void sendMsgInBackground(EMMessage message) {
		// The callbacks only refresh the list, and they go through runOnUiThread because
		// notifyDataSetChanged must be called on the main thread. After the refresh the row shows
		// the spinner, the failure icon or neither, based on message.status.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

			@Override
			public void onSuccess() {
				refreshOnUiThread();
			}

			@Override
			public void onError(int code, String error) {
				refreshOnUiThread();
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	private void refreshOnUiThread() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null instead of throwing.
		return position >= 0 && position < messages.size() ? messages.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return messages.get(position).direct == EMMessage.Direct.SEND ? TYPE_SENT : TYPE_RECEIVED;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final EMMessage message = messages.get(position);
		boolean isSend = message.direct == EMMessage.Direct.SEND;
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with the parent and attachToRoot false keeps the row's layout params from
			// the XML.
			convertView = inflater.inflate(isSend ? R.layout.row_message_sent : R.layout.row_message_received,
					parent, false);
			holder = new ViewHolder();
			holder.timestampTV = (TextView) convertView.findViewById(R.id.timestamp);
			holder.headIV = (ImageView) convertView.findViewById(R.id.iv_userhead);
			holder.nameTV = (TextView) convertView.findViewById(R.id.tv_userid);
			holder.bubble = (RelativeLayout) convertView.findViewById(R.id.bubble);
			holder.imageIV = (ImageView) convertView.findViewById(R.id.iv_chatimage);
			holder.contentTV = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			holder.lengthTV = (TextView) convertView.findViewById(R.id.tv_length);
			holder.sendingPB = (ProgressBar) convertView.findViewById(R.id.pb_sending);
			holder.statusIV = (ImageView) convertView.findViewById(R.id.msg_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 第一条和与上一条隔得久的显示时间
		if (position == 0 || !DateUtils.isCloseEnough(message.getMsgTime(), messages.get(position - 1).getMsgTime())) {
			holder.timestampTV.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			holder.timestampTV.setVisibility(View.VISIBLE);
		} else {
			holder.timestampTV.setVisibility(View.GONE);
		}

		// Sent rows use the current user's avatar, and received rows read the sender's avatar from
		// the PARA_USER_ICON attribute, which is empty when absent.
		String head = isSend ? UserManager.getUserHeadImg()
				: message.getStringAttribute(ChatActivity.PARA_USER_ICON, "");
		head = CommonTools.getFirstHeaderImage(head);
		if (TextUtils.isEmpty(head)) {
			holder.headIV.setImageResource(R.drawable.s24_icon_morentouxiang);
		} else {
			mImageFetcher.loadImage(head, holder.headIV);
		}
		// nameTV is null when the inflated row layout has no tv_userid view, hence the check.
		if (holder.nameTV != null) {
			if (chatType == ChatActivity.CHATTYPE_GROUP) {
				holder.nameTV.setText(message.getStringAttribute(ChatActivity.PARA_USER_NAME, ""));
				holder.nameTV.setVisibility(View.VISIBLE);
			} else {
				holder.nameTV.setVisibility(View.GONE);
			}
		}

		// 行会复用，先复位
		holder.contentTV.setVisibility(View.GONE);
		holder.imageIV.setVisibility(View.GONE);
		holder.imageIV.setImageDrawable(null);
		holder.imageIV.setTag(null);
		// Restores WRAP_CONTENT because the big-expression case shrinks imageIV to a fixed size,
		// which would otherwise stay on the reused row.
		holder.imageIV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		holder.lengthTV.setVisibility(View.GONE);
		// Cleared so a reused row does not keep the image, card, location or voice click handler
		// of the message it showed before.
		holder.bubble.setOnClickListener(null);

		boolean canCopy = false;
		switch (message.getType()) {
		case TXT:
			canCopy = bindText(message, holder);
			break;
		case IMAGE:
			bindImage(message, holder);
			break;
		case VOICE:
			bindVoice(message, holder);
			break;
		case VIDEO:
			bindVideo(message, holder);
			break;
		case LOCATION:
			bindLocation(message, holder);
			break;
		case FILE:
			NormalFileMessageBody fileBody = (NormalFileMessageBody) message.getBody();
			showText(holder, "[文件] " + CommonTools.getString(fileBody.getFileName()) + " "
					+ TextFormater.getDataSize(fileBody.getFileSize()));
			break;
		default:
			break;
		}

		// Copied into a final local so the anonymous long-click listener can capture it.
		final boolean copy = canCopy;
		holder.bubble.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (listener != null) {
					listener.onMsgItemLongClicked(position, copy);
				}
				// Returning true consumes the long press, so the bubble's click handler does not
				// also fire.
				return true;
			}
		});

		if (isSend) {
			// Both CREATE and INPROGRESS count as still sending and show the spinner; FAIL shows
			// the retry icon instead.
			boolean sending = message.status == EMMessage.Status.CREATE || message.status == EMMessage.Status.INPROGRESS;
			holder.sendingPB.setVisibility(sending ? View.VISIBLE : View.GONE);
			holder.statusIV.setVisibility(message.status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
			// The resend listener is set even while the icon is hidden, and it only takes effect
			// once a FAIL status makes the icon visible.
			holder.statusIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onResendMsg(position);
					}
				}
			});
		}
		return convertView;
	}

	private void showText(ViewHolder holder, CharSequence text) {
		// The SPANNABLE buffer keeps spans such as the emoticon images from getSmiledText.
		holder.contentTV.setText(text, TextView.BufferType.SPANNABLE);
		holder.contentTV.setVisibility(View.VISIBLE);
	}

	/**
	 * textType 0 为普通文字（带表情），1 为大表情，2 为名片（点开对方主页）。返回能否复制。
	 */
	private boolean bindText(final EMMessage message, ViewHolder holder) {
		String text = ((TextMessageBody) message.getBody()).getMessage();
		switch (CommonTools.getMessageType(message)) {
		case Constant.MSG_EXPRESSION:
			// A res of 0 is treated as no big expression, and the text is then shown as is.
			int res = SmileUtils.getBigExpressionRes(text);
			if (res != 0) {
				// Example: with imageSize 180 px the expression is drawn at 120 by 120.
				int size = imageSize * 2 / 3;
				holder.imageIV.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				holder.imageIV.setImageResource(res);
				holder.imageIV.setVisibility(View.VISIBLE);
			} else {
				showText(holder, text);
			}
			return false;
		case Constant.MSG_CARD:
			showText(holder, "[名片] " + message.getStringAttribute(ChatActivity.PARA_CARD_USER_NAME, ""));
			// The bubble opens the card owner's profile screen with the id, name and avatar stored
			// in the message attributes.
			holder.bubble.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, DuifangZhuyeAct.class);
					intent.putExtra("para_key", message.getStringAttribute(ChatActivity.PARA_CARD_USER_ID, ""));
					intent.putExtra("para_key2", message.getStringAttribute(ChatActivity.PARA_CARD_USER_NAME, ""));
					intent.putExtra("para_key3", message.getStringAttribute(ChatActivity.PARA_CARD_USER_ICON, ""));
					activity.startActivity(intent);
				}
			});
			return false;
		default:
			// Only this plain-text branch returns true, so only plain text is offered for copying.
			showText(holder, SmileUtils.getSmiledText(activity, text));
			return true;
		}
	}

	/**
	 * 缩略图先从缓存取，没有就把图片文件缩小后放进缓存。点开看这个会话的所有图片。
	 */
	private void bindImage(final EMMessage message, ViewHolder holder) {
		ImageMessageBody body = (ImageMessageBody) message.getBody();
		String path = body.getLocalUrl();
		// Falls back to the remote URL when the local file is missing. For a URL the File check
		// below fails, so only a cached thumbnail or the default image is shown.
		if (path == null || !new File(path).exists()) {
			path = body.getRemoteUrl();
		}
		if (path != null) {
			String thumbnailPath = ImageUtils.getThumbnailImagePath(path);
			// The cache is keyed by thumbnail path, so each image is decoded and scaled once and
			// later binds reuse the bitmap.
			Bitmap bitmap = ImageCache.getInstance().get(thumbnailPath);
			if (bitmap == null && new File(path).exists()) {
				bitmap = ImageUtil.getImage(com.easemob.util.ImageUtils.decodeScaleImage(path, imageSize, imageSize),
						imageSize, imageSize);
				if (bitmap != null) {
					ImageCache.getInstance().put(thumbnailPath, bitmap);
				}
			}
			if (bitmap != null) {
				holder.imageIV.setImageBitmap(bitmap);
			} else {
				holder.imageIV.setImageResource(R.drawable.s24_icon_morentouxiang);
			}
		}
		// Shown even when path is null, in which case imageIV stays empty because getView cleared
		// it.
		holder.imageIV.setVisibility(View.VISIBLE);
		holder.bubble.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The viewer receives false, the conversation id and the clicked message id inside
				// one Bundle under para_key.
				bundle.putBoolean("para_key2", false);
				bundle.putString("para_key3", username);
				bundle.putString("para_key4", message.getMsgId());
				Intent intent = new Intent(activity, ChatScanImageAct.class);
				intent.putExtra("para_key", bundle);
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * 点开在位置页显示
	 */
	private void bindLocation(EMMessage message, ViewHolder holder) {
		final LocationMessageBody body = (LocationMessageBody) message.getBody();
		showText(holder, "[位置] " + CommonTools.getString(body.getAddress()));
		holder.bubble.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, BaiduMapActivity.class);
				intent.putExtra("latitude", body.getLatitude());
				intent.putExtra("longitude", body.getLongitude());
				intent.putExtra("address", body.getAddress());
				activity.startActivity(intent);
			}
		});
	}

	private void bindVoice(EMMessage message, ViewHolder holder) {
		VoiceMessageBody body = (VoiceMessageBody) message.getBody();
		holder.imageIV.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
		holder.imageIV.setVisibility(View.VISIBLE);
		// Example: a length of 7 shows 7" next to the bubble.
		holder.lengthTV.setText(body.getLength() + "\"");
		holder.lengthTV.setVisibility(View.VISIBLE);
		// Each bind creates a new listener that holds this row's message and icon, and it calls
		// this adapter to refresh when playback stops.
		holder.bubble.setOnClickListener(new VoicePlayClickListener(message, holder.imageIV, this,
				(ChatActivity) activity));
	}

	/**
	 * 缩略图文件在时由 LoadVideoImageTask 加载，它也设置点开播放
	 */
	private void bindVideo(EMMessage message, ViewHolder holder) {
		VideoMessageBody body = (VideoMessageBody) message.getBody();
		holder.lengthTV.setText(body.getLength() + "\"");
		holder.lengthTV.setVisibility(View.VISIBLE);
		holder.imageIV.setVisibility(View.VISIBLE);
		String thumbnailPath = body.getLocalThumb();
		// Uses a cached thumbnail when one exists and otherwise shows the video icon as a
		// placeholder.
		Bitmap bitmap = thumbnailPath == null ? null : ImageCache.getInstance().get(thumbnailPath);
		if (bitmap != null) {
			holder.imageIV.setImageBitmap(bitmap);
		} else {
			holder.imageIV.setImageResource(R.drawable.app_panel_video_icon);
		}
		// The task only starts when the local thumbnail file exists; otherwise the row keeps the
		// placeholder and has no click handler.
		if (thumbnailPath != null && new File(thumbnailPath).exists()) {
			new LoadVideoImageTask().execute(thumbnailPath, body.getThumbnailUrl(), holder.imageIV, holder.bubble,
					activity, message, this);
		}
	}

	/**
	 * Caches the row views, looked up once per inflated row and stored in the row's tag.
	 */
	static class ViewHolder {
		TextView timestampTV;
		ImageView headIV;
		TextView nameTV;
		RelativeLayout bubble;
		ImageView imageIV;
		TextView contentTV;
		TextView lengthTV;
		ProgressBar sendingPB;
		ImageView statusIV;
	}
}
