/*
 * Holds the chat list the server sends in two parts: "List1" fills the top list and "List2" the
 * lower list, each of Chatlist rows.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 
 * 聊天列表 服务器接口上部分和下部分数据分开
 *
 */
public class ChatListResult {

	/**
	 * Neither list has an initial value, so a key missing from the JSON leaves its getter
	 * returning null.
	 */
	@SerializedName("List1")
	private List<Chatlist> topList;
	@SerializedName("List2")
	private List<Chatlist> belowList;

	public List<Chatlist> getTopList() {
		return topList;
	}

	public void setTopList(List<Chatlist> topList) {
		this.topList = topList;
	}

	public List<Chatlist> getBelowList() {
		return belowList;
	}

	public void setBelowList(List<Chatlist> belowList) {
		this.belowList = belowList;
	}

}
