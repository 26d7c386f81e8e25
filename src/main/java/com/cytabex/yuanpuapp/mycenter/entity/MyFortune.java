/*
 * FortuneDetail with an extra num value kept as a string.
 */
package com.cytabex.yuanpuapp.mycenter.entity;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.utils.CommonTools;

public class MyFortune extends FortuneDetail {

	@SerializedName("num")
	public String num;

	/**
	 * Converts num with string2int on each call.
	 */
	public int getNum() {
		return CommonTools.string2int(num);
	}
}
