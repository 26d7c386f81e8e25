/*
 * Holds one chat-list entry, read by Gson from JSON where "pid" maps to `id` and "type" maps to
 * `sort`; `getSort` and `isGroupChat` read the type from that string.
 */
package com.cytabex.yuanpuapp.ql;

import com.easemob.chat.EMMessage;
import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.utils.CommonTools;

public class Chatlist {
	
	public Chatlist(String chatID,String id, String name, String icon, String sex,
			String time,String sort,String hxid,String title) {
		super();
		this.chatID = chatID;
		this.id = id;
		this.name = name;
		this.icon = icon;
		this.sex = sex;
		this.time = time;
		this.sort = sort;
		this.hxid = hxid;
		this.title = title;
	}
	@SerializedName("chatID")
	public String chatID;
	@SerializedName("pid")
	public String id;
	@SerializedName("name")
	public String name;
	@SerializedName("icon")
	public String icon;
	
	@SerializedName("sex")
	public String sex;
	@SerializedName("time")
	public String time;
	@SerializedName("type")
	public String sort;  // 2-群聊
	public boolean isUnread = false;
	@SerializedName("hxid")
	public String hxid;
	@SerializedName("title")
	public String title;
	public EMMessage lastNMessage;
	
	public int getSort(){
		// Parses the string type with `CommonTools.string2int`; `isGroupChat` is true only when
		// the result is 2, as for "2".
		return CommonTools.string2int(sort);
	}
	
	public boolean isGroupChat(){
		return getSort() == 2;
	}

}
