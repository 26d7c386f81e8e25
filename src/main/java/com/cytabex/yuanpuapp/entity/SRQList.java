/*
 * ResultMessage with a "list" of ShurenInfo and a raw sum string that has no parsed accessor.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @ClassName: SRQList
 * @Description: 收入圈列表
 */
public class SRQList extends ResultMessage {
	@SerializedName("list") public List<ShurenInfo> shurenList;
	@SerializedName("sum") public String sum;
}
