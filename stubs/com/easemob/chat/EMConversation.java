package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM SDK: the messages the logged-in user exchanged with one user or one group,
 * kept in memory on this device. All stored messages stand for the SDK's local database; the
 * ones from "loadedFrom" on are the ones loaded into memory (getMsgCount, getMessage,
 * getAllMessages). clear() empties memory only, the loadMore... calls page older messages back in.
 */
public class EMConversation {
	private final String username;
	private final boolean group;
	/** every stored message, oldest first */
	private final List<EMMessage> stored = new ArrayList<EMMessage>();
	/** index in stored of the first message loaded into memory */
	private int loadedFrom;
	private int unreadMsgCount;

	EMConversation(String username, boolean group) {
		this.username = username;
		this.group = group;
	}

	public String getUserName() {
		return username;
	}

	public boolean isGroup() {
		return group;
	}

	/**
	 * Stores the message (once: a message already stored under its id is left as it is). A
	 * received message that is still unread raises the unread count.
	 */
	public synchronized void addMessage(EMMessage message) {
		if (message == null || indexOf(message.getMsgId()) >= 0) {
			return;
		}
		stored.add(message);
		if (message.direct == EMMessage.Direct.RECEIVE && message.unread) {
			unreadMsgCount++;
		}
	}

	public synchronized int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	/** marks every message of this conversation as read */
	public synchronized void resetUnreadMsgCount() {
		for (EMMessage message : stored) {
			message.unread = false;
		}
		unreadMsgCount = 0;
	}

	public synchronized int getMsgCount() {
		return stored.size() - loadedFrom;
	}

	public synchronized EMMessage getMessage(int position) {
		return stored.get(loadedFrom + position);
	}

	/** the newest stored message, or null when there is none */
	public synchronized EMMessage getLastMessage() {
		return stored.isEmpty() ? null : stored.get(stored.size() - 1);
	}

	/** the messages loaded into memory, oldest first (a copy) */
	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(stored.subList(loadedFrom, stored.size()));
	}

	/**
	 * Up to pageSize stored messages older than startMsgId (the newest ones when it is null),
	 * oldest first; they count as loaded into memory from then on.
	 */
	public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
		int end = startMsgId == null ? stored.size() : indexOf(startMsgId);
		if (end < 0) {
			return new ArrayList<EMMessage>();
		}
		int start = Math.max(0, end - pageSize);
		loadedFrom = Math.min(loadedFrom, start);
		return new ArrayList<EMMessage>(stored.subList(start, end));
	}

	/** group messages are stored like single-chat ones */
	public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
		return loadMoreMsgFromDB(startMsgId, pageSize);
	}

	/** deletes the message from memory and from the store */
	public synchronized void removeMessage(String msgId) {
		int index = indexOf(msgId);
		if (index < 0) {
			return;
		}
		EMMessage message = stored.remove(index);
		if (index < loadedFrom) {
			loadedFrom--;
		}
		if (message.direct == EMMessage.Direct.RECEIVE && message.unread) {
			unreadMsgCount--;
		}
	}

	/** empties memory; the stored messages stay and can be loaded again */
	public synchronized void clear() {
		loadedFrom = stored.size();
	}

	/** deletes every stored message */
	synchronized void deleteAll() {
		stored.clear();
		loadedFrom = 0;
		unreadMsgCount = 0;
	}

	synchronized EMMessage findMessage(String msgId) {
		int index = indexOf(msgId);
		return index < 0 ? null : stored.get(index);
	}

	private int indexOf(String msgId) {
		if (msgId == null) {
			return -1;
		}
		for (int i = 0; i < stored.size(); i++) {
			if (msgId.equals(stored.get(i).getMsgId())) {
				return i;
			}
		}
		return -1;
	}
}
