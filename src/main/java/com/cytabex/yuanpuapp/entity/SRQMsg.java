/*
 * A Gson-mapped system message. It carries the sender's id, name, icon and sex, three counts, a
 * content text, the message ID used when handling it, and a handling flag. Every field is a
 * private String filled from the JSON key in its annotation. flag is the only field with a setter,
 * so it is the only one the app can change after parsing.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 熟人圈系统消息：list1 为变更熟人关系的请求，list2 为新增熟人。
 * The counts stay strings as received, under the same keys as RMBase.
 */
public class SRQMsg implements Serializable {

	/**
	 * A fixed value keeps serialized copies readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 4417305372645513187L;

	/** 消息ID，处理消息（SMsgDeal）时回传 */
	@SerializedName("ID")
	private String ID;
	/**
	 * Kept as received, with no conversion or check.
	 */
	@SerializedName("pid")
	private String pid;
	@SerializedName("name")
	private String name;
	@SerializedName("icon")
	private String icon;
	@SerializedName("sex")
	private String sex;
	/** 熟人数 */
	@SerializedName("friend_num")
	private String friend_num;
	/** 人脉数 */
	@SerializedName("rel_num")
	private String rel_num;
	/** 缘分值 */
	@SerializedName("fatevalue")
	private String fatevalue;
	/**
	 * Shown as given, with no parsing.
	 */
	@SerializedName("content")
	private String content;
	/** "1" 已同意，"2" 已拒绝，其他为未处理 */
	@SerializedName("flag")
	private String flag;

	public String getID() {
		return ID;
	}

	public String getPid() {
		return pid;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getSex() {
		return sex;
	}

	public String getFriend_num() {
		return friend_num;
	}

	public String getRel_num() {
		return rel_num;
	}

	public String getFatevalue() {
		return fatevalue;
	}

	public String getContent() {
		return content;
	}

	public String getFlag() {
		return flag;
	}

	/**
	 * Changes only this object in memory, so a list can show the new state without parsing again.
	 */
	public void setFlag(String flag) {
		this.flag = flag;
	}
}
