package com.cytabex.yuanpuapp.mycenter.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 别人对我的资料的一条纠错记录。
 * str holds the keys that TCorrection sent, comma separated, e.g. "surname,birthday".
 */
public class JiuCuoInfo {

	/** 纠错人的姓名 */
	@SerializedName("name")
	private String name;
	@SerializedName("str")
	private String str;
	@SerializedName("date")
	private String date;

	public String getName() {
		return name;
	}

	public String getStr() {
		return str;
	}

	public String getDate() {
		return date;
	}
}
