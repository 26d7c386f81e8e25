/*
 * Top-level chat list response; Gson fills the private result field from the "List" key, and other
 * code reads it through getResult.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 聊天列表Response实体类
 */
public class ChatListResponse {

	@SerializedName("List")
	private ChatListResult result;

	public ChatListResult getResult() {
		return result;
	}

	public void setResult(ChatListResult result) {
		this.result = result;
	}
	
}
