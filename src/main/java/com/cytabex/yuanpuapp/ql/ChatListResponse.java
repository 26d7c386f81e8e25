/*
 * Gson model of the chat list reply: the fields of ResultMessage plus the Chatlist entries under
 * the JSON key "list".
 */
package com.cytabex.yuanpuapp.ql;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.entity.ResultMessage;

import java.util.List;

public class ChatListResponse extends ResultMessage {
	private static final long serialVersionUID = 1L;
	@SerializedName("list")
	public List<Chatlist> result;
}
