/*
 * Gson model holding two Chatlist lists, read from the JSON keys "List1" and "List2" and exposed
 * as the top and below lists through plain getters and setters.
 */
package com.cytabex.yuanpuapp.ql;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatListResult {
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
