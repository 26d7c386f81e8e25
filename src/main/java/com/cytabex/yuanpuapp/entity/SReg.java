/*
 * A Gson-mapped suggested contact with a name, icon, phone-book name, flag and ext string, plus a
 * key that only the app sets. Sorting these objects orders them by the first pinyin letter of the
 * name, which getShouZimu computes.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.tools.PinYin;

import java.io.Serializable;

/**
 * 可能认识的人（推荐熟人）
 * flag: "1" 可添加，"2" 对方请求添加、待同意，"3" 等待对方验证。
 */
public class SReg implements Serializable, Comparable<SReg> {

	/**
	 * A fixed value keeps serialized copies readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = -6853187960574733245L;

	@SerializedName("pid")
	private String pid;
	@SerializedName("name")
	private String name;
	@SerializedName("icon")
	private String icon;
	/** 手机通讯录里的名字 */
	@SerializedName("contactName")
	private String contactName;
	@SerializedName("flag")
	private String flag;
	/** 熟人分类与熟悉度，如 "2,80%" */
	@SerializedName("ext")
	private String ext;
	/** 搜索关键字，本地使用 */
	private String key;

	/**
	 * Orders by getShouZimu(), the first letter of the name's pinyin, as DShuRen does.
	 */
	@Override
	public int compareTo(SReg another) {
		// Both sides recompute their pinyin on every comparison, so sorting n entries converts
		// about n log n names.
		return getShouZimu().compareTo(another.getShouZimu());
	}

	public String getShouZimu() {
		// Converts the whole name to pinyin first, then takes its first character. "张三" starts
		// with "Z", so it sorts among the Z entries.
		return PinYin.getInstance().getFirstChar(PinYin.getInstance().getStringPinYin(name));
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

	public String getContactName() {
		return contactName;
	}

	public String getFlag() {
		return flag;
	}

	/**
	 * Updates only this object, for example after a request changes the relation state.
	 */
	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getExt() {
		return ext;
	}

	public String getKey() {
		return key;
	}

	/**
	 * key is never filled from JSON, so it is null until set here.
	 */
	public void setKey(String key) {
		this.key = key;
	}
}
