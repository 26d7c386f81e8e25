/*
 * Gson-bound record for one message entry; each field is filled from the JSON key named in its
 * annotation.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

public class DaTingIofo {
	
	@SerializedName("key2") public String key2;//ID
	@SerializedName("content") public String content;//内容
	@SerializedName("title") public String title;//是否回答
	@SerializedName("name") public String name;//用户名
	@SerializedName("icon") public String icon;//用户头像
	@SerializedName("answer") public String answer;//用户回答
	/**
	 * The JSON key msgid maps to field id, which is separate from key2.
	 */
	@SerializedName("msgid") public String id;//留言id
	
	
}
