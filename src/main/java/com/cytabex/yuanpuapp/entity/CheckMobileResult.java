/*
 * Result carrying a flag string that getFlag turns into an int.
 */
package com.cytabex.yuanpuapp.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.utils.CommonTools;

/**
 * 
 * 判断手机号码返回结果
 *
 */
public class CheckMobileResult extends ResultMessage {
	
	@SerializedName("flag")
	public String flag;

	/**
	 * 返回结果解析，flag 为空时返回 -1
	 * @return
	 */
	public int getFlag() {
		// A null or empty flag returns -1 before any parsing, so callers can tell a missing flag
		// apart.
		if(TextUtils.isEmpty(flag)){
			return -1;
		} else {
			return CommonTools.string2int(flag);
		}
	}
	
}
