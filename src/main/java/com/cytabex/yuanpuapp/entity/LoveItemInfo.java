/*
 * RMBase entry plus a price string, which getPrice reads as an int through CommonTools.string2int.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.utils.CommonTools;

public class LoveItemInfo extends RMBase{
	@SerializedName("price") public String price;
	
	public int getPrice() {
		return CommonTools.string2int(price);
	}
}
