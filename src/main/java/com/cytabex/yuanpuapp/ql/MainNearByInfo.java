/*
 * Describes one nearby user mapped by Gson from the server, with profile fields and counts kept as
 * strings, plus client-side layout values (width, height, point), a checked flag and a sort
 * letter. getName and setName read and write nickname.
 */
package com.cytabex.yuanpuapp.ql;

import android.graphics.Point;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.io.Serializable;

public class MainNearByInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("id")
	public String id;

	@SerializedName("nickname")
	public String nickname;

	@SerializedName("mobile")
	public String mobile;

	@SerializedName("address")
	public String address;

	@SerializedName("icon")
	public String icon;// 图标

	@SerializedName("sex")
	public String sex;// 性别

	@SerializedName("rid")
	public String rid;

	@SerializedName("Renmaishu")
	public String Renmaishu;

	@SerializedName("Shurenshu")
	public String Shurenshu;

	@SerializedName("Guanzhudu")
	public String Guanzhudu;

	@SerializedName("guirenbiaozhi")
	public String guirenbiaozhi;

	public float width;
	public float height;
	public Point point;

	public boolean isChecked = false;

	/**
	 * True only when guirenbiaozhi converts to 1 through CommonTools.string2int; null or
	 * non-numeric text depends on that helper's result.
	 */
	public boolean isGuiren() {
		return CommonTools.string2int(guirenbiaozhi) == 1;
	}

	private String sortLetters; // 显示数据拼音的首字母

	public String getName() {
		return nickname;
	}

	public void setName(String name) {
		this.nickname = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
