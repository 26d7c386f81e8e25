package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the IM SDK: one chat message kept in memory on this device. It has a type, a
 * body, a chat type (single or group), a direction, a status and string/int/boolean attributes.
 * A message created here is sent by EMChatManager.sendMessage.
 */
public class EMMessage {

	public enum Type {
		TXT, IMAGE, VOICE, VIDEO, LOCATION, FILE, CMD
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}

	private static long lastId;

	public Direct direct;
	public Status status = Status.CREATE;
	/** the receiver has read it (set by the reader, see EMChatManager.ackMessageRead) */
	public boolean isAcked;
	/** a received message not yet counted as read */
	boolean unread;

	private final Type type;
	private ChatType chatType = ChatType.Chat;
	private String msgId;
	private String from;
	private String to;
	private long msgTime;
	private MessageBody body;
	private final Map<String, Object> attributes = new HashMap<String, Object>();

	private EMMessage(Type type) {
		this.type = type;
	}

	/**
	 * A new outgoing message from the logged-in user, status CREATE, with a fresh id and the
	 * current time.
	 */
	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type);
		message.direct = Direct.SEND;
		message.msgId = nextId();
		message.msgTime = System.currentTimeMillis();
		message.from = EMChatManager.getInstance().getCurrentUser();
		return message;
	}

	private static synchronized String nextId() {
		long id = System.currentTimeMillis();
		if (id <= lastId) {
			id = lastId + 1;
		}
		lastId = id;
		return String.valueOf(id);
	}

	/**
	 * The copy that reaches a receiver: same id, time, body and attributes, direction RECEIVE,
	 * unread.
	 */
	EMMessage copyForReceiver() {
		EMMessage copy = new EMMessage(type);
		copy.direct = Direct.RECEIVE;
		copy.status = Status.SUCCESS;
		copy.unread = true;
		copy.chatType = chatType;
		copy.msgId = msgId;
		copy.from = from;
		copy.to = to;
		copy.msgTime = msgTime;
		copy.body = body;
		copy.attributes.putAll(attributes);
		return copy;
	}

	public Type getType() {
		return type;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	/** the receiving user, or the group id for a group message */
	public void setReceipt(String to) {
		this.to = to;
	}

	public String getTo() {
		return to;
	}

	public String getFrom() {
		return from;
	}

	void setFrom(String from) {
		this.from = from;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, int value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, boolean value) {
		attributes.put(key, value);
	}

	public String getStringAttribute(String key) throws EaseMobException {
		Object value = attributes.get(key);
		if (value == null) {
			throw new EaseMobException("attribute " + key + " not found");
		}
		return String.valueOf(value);
	}

	public String getStringAttribute(String key, String defaultValue) {
		Object value = attributes.get(key);
		return value == null ? defaultValue : String.valueOf(value);
	}

	public int getIntAttribute(String key) throws EaseMobException {
		Object value = attributes.get(key);
		if (value instanceof Integer) {
			return (Integer) value;
		}
		if (value instanceof String) {
			try {
				return Integer.parseInt((String) value);
			} catch (NumberFormatException e) {
				// falls through to the exception below
			}
		}
		throw new EaseMobException("int attribute " + key + " not found");
	}

	public boolean getBooleanAttribute(String key, boolean defaultValue) {
		Object value = attributes.get(key);
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof String) {
			return Boolean.parseBoolean((String) value);
		}
		return defaultValue;
	}

	@Override
	public String toString() {
		return "msg{id:" + msgId + ", type:" + type + ", from:" + from + ", to:" + to + ", direct:" + direct
				+ ", status:" + status + ", body:" + body + "}";
	}
}
