/*
 * Immutable record of one customer-service chat message. The constructor sets the direction, text
 * and time, and only getters read them back.
 */
package com.cytabex.yuanpuapp.entity;

/**
 * 客服对话中的一条消息，本地生成，不从服务器解析。
 */
public class Callcenter {

	/** true 为自己发出的问题，false 为客服的回答 */
	private boolean isSend;
	/**
	 * Stored as given, with no null check.
	 */
	private String text;
	/** 毫秒时间戳 */
	private long time;

	public Callcenter(boolean isSend, String text, long time) {
		this.isSend = isSend;
		this.text = text;
		this.time = time;
	}

	public boolean isSend() {
		return isSend;
	}

	public String getText() {
		return text;
	}

	public long getTime() {
		return time;
	}
}
