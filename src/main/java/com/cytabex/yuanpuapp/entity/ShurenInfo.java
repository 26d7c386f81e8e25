/*
 * RMBase entry with three extra string flags; isLocked and isCommon each return true only when
 * their string parses to exactly 1.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.utils.CommonTools;

public class ShurenInfo extends RMBase{
	@SerializedName("isCommon") public String isCommon;
	@SerializedName("isLock") public String isLock;
	@SerializedName("friendsort") public String friendsort;
	
	public boolean isLocked() {
		return CommonTools.string2int(isLock) == 1;
	}
	
	public boolean isCommon() {
		return CommonTools.string2int(isCommon) == 1;
	}
}
