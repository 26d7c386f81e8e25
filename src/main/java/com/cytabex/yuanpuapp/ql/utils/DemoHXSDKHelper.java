/*
 * Connects the Easemob chat SDK to the app by overriding HXSDKHelper hooks. It registers an
 * incoming-call receiver and a global event listener. New messages go to a notifier that skips
 * silent and blacklisted chats, and the notification info provider builds the notification text
 * and the intent that opens ChatActivity. The helper lazily caches the contact map from
 * DemoHXSDKModel. On logout it ends any call, then clears that cache and closes the database
 * before passing the result on to the caller's callback.
 */
package com.cytabex.yuanpuapp.ql.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;
import com.easemob.util.EasyUtils;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.chat.CommonUtils;
import com.cytabex.yuanpuapp.ql.ChatActivity;
import com.cytabex.yuanpuapp.ql.Chatlist;
import com.cytabex.yuanpuapp.tools.SharePreferUtil;
import com.cytabex.yuanpuapp.tools.YPApplication;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.List;
import java.util.Map;

public class DemoHXSDKHelper extends HXSDKHelper {
	private static final String TAG = "DemoHXSDKHelper";

	/**
	 * contact list in cache
	 */
	private Map<String, Chatlist> contactList;
	/**
	 * The receiver is created only once, but it is registered again each time initListener runs.
	 */
	private CallReceiver callReceiver;

	@Override
	protected void initHXOptions() {
		super.initHXOptions();
	}

	@Override
	protected void initListener() {
		super.initListener();
		IntentFilter callFilter = new IntentFilter(EMChatManager.getInstance().getIncomingCallBroadcastAction());
		if (callReceiver == null) {
			callReceiver = new CallReceiver();
		}

		// 注册通话广播接收者
		appContext.registerReceiver(callReceiver, callFilter);
		// The global event listener is installed only after the call receiver has been registered.
		initEventListener();
	}

	protected EMEventListener eventListener = null;

	/**
	 * 全局事件监听
	 */
	protected void initEventListener() {
		eventListener = new EMEventListener() {
			@Override
			public void onEvent(EMNotifierEvent event) {
				switch (event.getEvent()) {
				case EventNewMessage: {
					EMMessage message = (EMMessage) event.getData();
					// 提示新消息
					EMLog.d(TAG, "receive the event : " + event.getEvent() + ",id : " + message.getMsgId());
					HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
					break;
				}
				case EventNewCMDMessage: {
					EMMessage message = (EMMessage) event.getData();
					EMLog.d(TAG, "receive the event : " + event.getEvent() + ",id : " + message.getMsgId());
					EMLog.d(TAG, "收到透传消息");
					// 获取消息body
					CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
					final String action = cmdMsgBody.action;// 获取自定义action
					EMLog.d(TAG, String.format("透传消息：action:%s,message:%s", action, message.toString()));
					final String str = appContext.getString(R.string.receive_the_passthrough);
					final String CMD_TOAST_BROADCAST = "easemob.demo.cmd.toast";
					IntentFilter cmdFilter = new IntentFilter(CMD_TOAST_BROADCAST);

					// A new receiver is registered for each command message and unregisters itself
					// after its first broadcast. The broadcast sent just below therefore shows the
					// localized prefix plus the action as a toast.
					appContext.registerReceiver(new BroadcastReceiver() {
						@Override
						public void onReceive(Context context, Intent intent) {
							Toast.makeText(appContext, intent.getStringExtra("cmd_value"), Toast.LENGTH_SHORT).show();
							appContext.unregisterReceiver(this);
						}
					}, cmdFilter);

					Intent broadcastIntent = new Intent(CMD_TOAST_BROADCAST);
					broadcastIntent.putExtra("cmd_value", str + action);

					appContext.sendBroadcast(broadcastIntent, null);

					break;
				}
				default:
					break;
				}

			}
		};

		EMChatManager.getInstance().registerEventListener(eventListener);
	}

	/**
	 * No action is taken on a connection conflict.
	 */
	@Override
	protected void onConnectionConflict() {

	}

	/**
	 * No action is taken when the current account is removed.
	 */
	@Override
	protected void onCurrentAccountRemoved() {

	}

	@Override
	protected HXSDKModel createModel() {
		return new DemoHXSDKModel(appContext);
	}

	@Override
	public HXNotifier createNotifier() {
		return new HXNotifier() {
			/**
			 * 新消息通知和声音提示 APP运行在后台
			 */
			@Override
			public synchronized void onNewMsg(EMMessage message) {
				// Silent messages return before any notification, vibration or tone.
				if (EMChatManager.getInstance().isSlientMessage(message)) {
					return;
				}

				// The chat key is the sender for one-to-one chats and the recipient otherwise,
				// which is the group id for group messages.
				List<String> notNotifyIds = YPApplication.blackList;
				String chatUsename = null;
				boolean notNotify = false;
				if (message.getChatType() == EMMessage.ChatType.Chat) {
					chatUsename = message.getFrom();
				} else {
					chatUsename = message.getTo();
				}
				// notNotify ends up true when the chat should notify, meaning the blacklist is
				// null, empty or lacks the key. For example, with blackList ["g1"], a group
				// message to g1 leaves it false, and the next check returns.
				if (notNotifyIds == null || notNotifyIds.isEmpty() || !notNotifyIds.contains(chatUsename)) {
					notNotify = true;
				}

				// 在免打扰名单里，不提示新消息
				if (notNotifyIds != null && !notNotify) {
					return;
				}
				
				// In the background a notification is always posted. In the foreground it is
				// posted only when "chat_page" is stored as false, so the second read returns
				// false here too. Vibration and tone follow in either case.
				if(!EasyUtils.isAppRunningForeground(appContext)){
					EMLog.d(TAG, "app is running in backgroud");
					sendNotification(message,false);
				}else if(!SharePreferUtil.getBoolean("chat_page", true)){
					sendNotification(message,SharePreferUtil.getBoolean("chat_page", false));
				}
				viberateAndPlayTone(message);
			}
		};
	}

	@Override
	protected HXNotifier.HXNotificationInfoProvider getNotificationListener() {
		// 通知栏显示内容和点击跳转的页面
		return new HXNotifier.HXNotificationInfoProvider() {

			@Override
			public String getTitle(EMMessage message) {
				// 设置自定义title
				return null;
			}

			@Override
			public int getSmallIcon(EMMessage message) {
				// 设置自定义小图标
				return 0;
			}

			@Override
			public String getDisplayedText(EMMessage message) {
				// 设置自定义显示内容
				String ticker = CommonUtils.getMessageDigest(message, appContext);
				final String expression = appContext.getString(R.string.expression);
				EMMessage.Type t = message.getType();
				if (EMMessage.Type.TXT == t) {
					switch (CommonTools.getMessageType(message)) {
					case Constant.MSG_TEXT:
						ticker = ticker.replaceAll("\\[.{2,3}\\]", expression);
						break;
					case Constant.MSG_EXPRESSION:
						ticker = appContext.getString(R.string.donghuabiaoqing);
						break;
					case Constant.MSG_CARD:
						ticker = appContext.getString(R.string.mingpian);
						break;
					default:
						ticker = ticker.replaceAll("\\[.{2,3}\\]", expression);
						break;
					}
				} else if (EMMessage.Type.LOCATION == t) {
					ticker = appContext.getString(R.string.locatin_def);
				} else if (EMMessage.Type.IMAGE == t) {
					ticker = appContext.getString(R.string.picture);
				} else if (EMMessage.Type.VOICE == t) {
					ticker = appContext.getString(R.string.voice);
				} else if (EMMessage.Type.VIDEO == t) {
					ticker = appContext.getString(R.string.video);
				}
				return message.getStringAttribute("username", "") + ": " + ticker;
			}

			@Override
			public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
				// For example, one sender with one message shows the full text. One sender with 3
				// messages gives the username plus "发来了3条消息". Two senders with 5 messages gives
				// "2个联系人，发来了5条消息".
				return fromUsersNum == 1 ? (messageNum == 1 ? getDisplayedText(message) : message.getStringAttribute("username", "") + "发来了" + messageNum + "条消息") : fromUsersNum
						+ "个联系人，发来了" + messageNum + "条消息";
			}

			@Override
			public Intent getLaunchIntent(EMMessage message) {
				// 设置点击通知栏跳转事件
				Intent intent = new Intent(appContext, ChatActivity.class);
				EMMessage.ChatType chatType = message.getChatType();
				if (chatType == EMMessage.ChatType.Chat) { // 单聊信息
					// Single-chat targets come from the message's "userid" and "username"
					// attributes, which default to empty strings when missing.
					intent.putExtra("userId", message.getStringAttribute("userid", ""));
					intent.putExtra("chatType", ChatActivity.CHATTYPE_SINGLE);
					intent.putExtra("username", message.getStringAttribute("username", ""));
				} else { // 群聊信息
							// message.getTo()为群聊id
					intent.putExtra("groupId", message.getTo());
					intent.putExtra("secrchIndex", -1);
					intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
				}
				return intent;
			}
		};

	}

	/**
	 * 获取model
	 * 
	 * @return
	 */
	@Override
	public DemoHXSDKModel getModel() {
		// The cast relies on hxModel being the DemoHXSDKModel built by createModel.
		return (DemoHXSDKModel) hxModel;
	}

	/**
	 * 获取内存中好友user list
	 * 
	 * @return
	 */
	public Map<String, Chatlist> getContactList() {
		// The map loads from the model only while logged in and only once. It stays cached until
		// setContactList replaces it, and it may still be null when no one is logged in.
		if (getHXId() != null && contactList == null) {
			contactList = getModel().getContactList();
		}
		return contactList;
	}

	/**
	 * 设置好友user list到内存中
	 * 
	 * @param contactList
	 */
	public void setContactList(Map<String, Chatlist> contactList) {
		this.contactList = contactList;
	}

	/**
	 * 退出登录,清空数据
	 */
	@Override
	public void logout(final EMCallBack callback) {
		// Any active call is ended first, and exceptions from ending it are swallowed so that
		// logout still proceeds.
		endCall();
		super.logout(new EMCallBack() {
			
			@Override
			public void onSuccess() {
				// Clearing the cache makes the next getContactList reload from the model after the
				// database is closed.
				setContactList(null);
				getModel().closeDB();
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onProgress(int progress, String status) {
				if (callback != null) {
					callback.onProgress(progress, status);
				}
			}

			@Override
			public void onError(int code, String message) {
				if (callback != null) {
					callback.onError(code, message);
				}
			}
		});
	}

	void endCall() {
		try {
			EMChatManager.getInstance().endCall();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
