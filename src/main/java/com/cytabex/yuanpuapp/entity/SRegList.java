package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 推荐熟人列表，也是 SAddFriend、SFriendChange 的返回。
 * Its callers read code as a String ("0".equals(getCode())), so like ShuRenQuanTicketSM it keeps
 * its own code and message instead of extending ResultMessage, whose getCode() is an int.
 */
public class SRegList {

	@SerializedName("code")
	private String code;
	@SerializedName("message")
	private String message;
	@SerializedName("list")
	private List<SReg> list;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<SReg> getList() {
		return list;
	}
}
