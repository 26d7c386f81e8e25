package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IM SDK and its server, kept in memory on this device. Login and logout succeed
 * locally (no password check: sign-in is not rebuilt). Each user has his own conversations.
 * Sending stores the message in the sender's conversation, marks it sent, calls the callback and
 * fires EventDeliveryAck to the registered listeners; the server part keeps a copy for every
 * receiver (the user, or each other member of the group). A receiver gets his copies when he
 * logs in on this device: each one lands in his conversation with the sender (or the group),
 * counts as unread, fires EventNewMessage (EventNewCMDMessage for a command) and the ordered
 * new-message broadcast (extra "msgid"). A receiver who has the sender on his blacklist gets
 * nothing.
 */
public class EMChatManager {
	private static final String TAG = "EMChatManager";
	private static final EMChatManager instance = new EMChatManager();

	private String currentUser;
	private final EMChatOptions chatOptions = new EMChatOptions();
	private final List<EMEventListener> listeners = new CopyOnWriteArrayList<EMEventListener>();
	/** each user's conversations, by user name; "" holds those made while nobody is logged in */
	private final Map<String, Hashtable<String, EMConversation>> conversations = new HashMap<String, Hashtable<String, EMConversation>>();
	/** the server's copies not yet delivered, by receiving user */
	private final Map<String, List<EMMessage>> undelivered = new HashMap<String, List<EMMessage>>();

	public static EMChatManager getInstance() {
		return instance;
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	String getCurrentUser() {
		return currentUser;
	}

	public void registerEventListener(EMEventListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterEventListener(EMEventListener listener) {
		listeners.remove(listener);
	}

	private void fireEvent(EMNotifierEvent.Event event, EMMessage message) {
		EMNotifierEvent notifierEvent = new EMNotifierEvent(event, message);
		for (EMEventListener listener : listeners) {
			listener.onEvent(notifierEvent);
		}
	}

	/** signs the user in locally and hands him the messages kept for him */
	public void login(String username, String password, EMCallBack callback) {
		List<EMMessage> delivered;
		synchronized (this) {
			currentUser = username;
			delivered = undelivered.remove(username);
		}
		EMLog.d(TAG, "login " + username);
		if (callback != null) {
			callback.onSuccess();
		}
		if (delivered != null) {
			for (EMMessage message : delivered) {
				receive(message);
			}
		}
	}

	public void logout(EMCallBack callback) {
		synchronized (this) {
			currentUser = null;
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public synchronized boolean isConnected() {
		return currentUser != null;
	}

	private Hashtable<String, EMConversation> conversationsOf(String user) {
		String key = user == null ? "" : user;
		Hashtable<String, EMConversation> table = conversations.get(key);
		if (table == null) {
			table = new Hashtable<String, EMConversation>();
			conversations.put(key, table);
		}
		return table;
	}

	private EMConversation conversationOf(String user, String username, boolean group) {
		Hashtable<String, EMConversation> table = conversationsOf(user);
		EMConversation conversation = table.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username, group);
			table.put(username, conversation);
		}
		return conversation;
	}

	/** the logged-in user's conversation with a user or group, made empty when there is none */
	public synchronized EMConversation getConversation(String username) {
		return conversationOf(currentUser, username, EMGroupManager.getInstance().getGroup(username) != null);
	}

	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		return conversationsOf(currentUser);
	}

	/** deletes every message of the conversation */
	public synchronized boolean clearConversation(String username) {
		EMConversation conversation = conversationsOf(currentUser).get(username);
		if (conversation == null) {
			return false;
		}
		conversation.deleteAll();
		return true;
	}

	/** removes the conversation, and its messages when deleteMessages is true */
	public synchronized boolean deleteConversation(String username, boolean isGroup, boolean deleteMessages) {
		EMConversation conversation = conversationsOf(currentUser).remove(username);
		if (conversation == null) {
			return false;
		}
		if (deleteMessages) {
			conversation.deleteAll();
		}
		return true;
	}

	/** a message of the logged-in user's conversations by its id, or null */
	public synchronized EMMessage getMessage(String msgId) {
		for (EMConversation conversation : conversationsOf(currentUser).values()) {
			EMMessage message = conversation.findMessage(msgId);
			if (message != null) {
				return message;
			}
		}
		return null;
	}

	/**
	 * Sends a message of the logged-in user. Without a login, or to a group that does not exist,
	 * the message fails (status FAIL, callback onError). Otherwise it is stored, marked SUCCESS,
	 * kept on the server side for its receivers, the callback hears onSuccess and the listeners
	 * EventDeliveryAck.
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		String error = null;
		synchronized (this) {
			message.status = EMMessage.Status.INPROGRESS;
			List<String> receivers = new ArrayList<String>();
			if (currentUser == null) {
				error = "not logged in";
			} else if (message.getChatType() == EMMessage.ChatType.GroupChat) {
				EMGroup group = EMGroupManager.getInstance().getGroup(message.getTo());
				if (group == null) {
					error = "group " + message.getTo() + " not found";
				} else {
					receivers.addAll(group.getMembers());
				}
			} else {
				receivers.add(message.getTo());
			}
			if (error == null) {
				message.setFrom(currentUser);
				message.status = EMMessage.Status.SUCCESS;
				if (message.getBody() instanceof FileMessageBody) {
					uploaded((FileMessageBody) message.getBody());
				}
				conversationOf(currentUser, message.getTo(),
						message.getChatType() == EMMessage.ChatType.GroupChat).addMessage(message);
				receivers.remove(currentUser);
				for (String receiver : receivers) {
					if (EMContactManager.getInstance().isBlocked(receiver, currentUser)) {
						continue;
					}
					List<EMMessage> box = undelivered.get(receiver);
					if (box == null) {
						box = new ArrayList<EMMessage>();
						undelivered.put(receiver, box);
					}
					box.add(message.copyForReceiver());
				}
			} else {
				message.status = EMMessage.Status.FAIL;
			}
		}
		if (error != null) {
			EMLog.d(TAG, "send failed: " + error);
			if (callback != null) {
				callback.onError(-1, error);
			}
			return;
		}
		if (callback != null) {
			callback.onProgress(100, null);
			callback.onSuccess();
		}
		fireEvent(EMNotifierEvent.Event.EventDeliveryAck, message);
	}

	/** the server's copy of a sent file is the file itself on this device */
	private void uploaded(FileMessageBody body) {
		body.remoteUrl = body.localUrl;
		if (body instanceof VideoMessageBody) {
			((VideoMessageBody) body).thumbnailUrl = ((VideoMessageBody) body).getLocalThumb();
		}
	}

	private void receive(EMMessage message) {
		synchronized (this) {
			boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
			conversationOf(currentUser, group ? message.getTo() : message.getFrom(), group).addMessage(message);
		}
		fireEvent(message.getType() == EMMessage.Type.CMD ? EMNotifierEvent.Event.EventNewCMDMessage
				: EMNotifierEvent.Event.EventNewMessage, message);
		Context context = EMChat.getInstance().getAppContext();
		if (context != null) {
			Intent intent = new Intent(getNewMessageBroadcastAction());
			intent.putExtra("msgid", message.getMsgId());
			context.sendOrderedBroadcast(intent, null);
		}
	}

	/**
	 * The logged-in user has read the message msgId from the user "from": his copy and the
	 * sender's copy are marked acked.
	 */
	public void ackMessageRead(String from, String msgId) throws EaseMobException {
		synchronized (this) {
			EMMessage message = getMessage(msgId);
			if (message == null) {
				throw new EaseMobException("message " + msgId + " not found");
			}
			message.isAcked = true;
			Hashtable<String, EMConversation> senderConversations = conversations.get(from);
			EMConversation senderConversation = senderConversations == null ? null
					: senderConversations.get(currentUser);
			EMMessage sent = senderConversation == null ? null : senderConversation.findMessage(msgId);
			if (sent != null) {
				sent.isAcked = true;
			}
		}
	}

	/**
	 * Fetches the attachment of a message: the server's copy lives on this device, so the
	 * message is SUCCESS when that file is there and FAIL when it is gone.
	 */
	public void asyncFetchMessage(EMMessage message) {
		if (message.getBody() instanceof FileMessageBody) {
			FileMessageBody body = (FileMessageBody) message.getBody();
			boolean there = (body.localUrl != null && new File(body.localUrl).exists())
					|| (body.remoteUrl != null && new File(body.remoteUrl).exists());
			message.status = there ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
		}
	}

	/** action of the ordered broadcast sent for each message a user receives */
	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg." + packageName();
	}

	/** action of the broadcast for an incoming voice call; this stand-in has no calls */
	public String getIncomingCallBroadcastAction() {
		return "easemob.incomingcall." + packageName();
	}

	private String packageName() {
		Context context = EMChat.getInstance().getAppContext();
		return context == null ? "" : context.getPackageName();
	}

	/** ends the voice call in progress; this stand-in has no calls, so there is none */
	public void endCall() {
	}

	/** no message of this stand-in asks to be silent */
	public boolean isSlientMessage(EMMessage message) {
		return false;
	}

	/** an activity of the app came to the front */
	public void activityResumed() {
		EMLog.d(TAG, "activity resumed");
	}
}
