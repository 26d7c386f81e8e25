/*
 * Holds a total, an add count and a "List" of Friend entries; only addCount has an int accessor,
 * so total stays a string.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.List;

/**
 * @ClassName: ShurenList
 * @Description: 收人
 */
public class ShurenList {
	
	/** 收人总数 */
	@SerializedName("Total")
	public String total;
	@SerializedName("Addcount")
	public String addCount;
	@SerializedName("List")
	public List<Friend> shurenList;
	
	public int getAddCount() {
		return CommonTools.string2int(addCount);
	}
	
}
