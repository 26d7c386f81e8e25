/*
 * One sort option from JSON plus a local isSelected flag; getPrice and getType parse price and key
 * through CommonTools.string2int.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.utils.CommonTools;

/**
 * @ClassName: LoveSortCondition
 * @Description: 点赞类型
 */
public class LoveSortCondition {
	@SerializedName("flag")
	public String flag;
	@SerializedName("title")
	public String title;
	@SerializedName("price")
	public String price;
	@SerializedName("key")
	public String key;

	public boolean isSelected;

	/**
	 * True only when flag equals the string "0"; null or any other value gives false.
	 */
	public boolean hasPay() {
		return "0".equals(flag);
	}

	public int getPrice() {
		return CommonTools.string2int(price);
	}

	public int getType() {
		return CommonTools.string2int(key);
	}
}
