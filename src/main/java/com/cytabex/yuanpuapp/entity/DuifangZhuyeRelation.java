/*
 * Extends DetermineInfo with page flags that arrive as JSON strings. The helper methods turn them
 * into numbers through CommonTools.string2int, so callers get typed answers from isLock, getFlag,
 * canJiucuo and hasFriends.
 */
package com.cytabex.yuanpuapp.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.y.DetermineInfo;

/**
* @ClassName: DuifangZhuyeRelation 
* @Description: 人脉主页相关结果
*/
public class DuifangZhuyeRelation extends DetermineInfo{

	private static final long serialVersionUID = 1L;

	/**
	 *isModify : (0:可以纠错 1:不能纠错) 
	 */
	@SerializedName("isModify")
	public String canJiucuo;
	
	/**人脉价格*/
	@SerializedName("price")
	public String price;
	
	@SerializedName("flag")
	public String flag;
	
	@SerializedName("isLock")
	public String isLock;
	
	@SerializedName("friend_num")
	public String friend_num;
	
	public String icon;
	
	/**
	 * Locked only when isLock parses to exactly 1; any other number counts as unlocked.
	 */
	public boolean isLock() {
		return CommonTools.string2int(isLock) == 1;
	}

	public int getFlag() {
		return CommonTools.string2int(flag);
	}

	/**
	 * True only when the string is non-empty and parses to 0, matching the isModify rule above.
	 */
	public boolean canJiucuo() {
		return !TextUtils.isEmpty(canJiucuo) &&(CommonTools.string2int(canJiucuo) == 0);
	}
	
	/**
	 * True when friend_num parses above 0: "3" gives true and "0" gives false.
	 */
	public boolean hasFriends(){
		return CommonTools.string2int(friend_num) > 0;
	}
	
}
