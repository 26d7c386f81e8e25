/*
 * One cost entry read by Gson, with content, date, amount and serial kept as text.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.utils.CommonTools;

public class CostDetail{

	@SerializedName("Content")
	public String content;
	@SerializedName("Date")
	public String date;
	@SerializedName("Money")
	public String money;
	@SerializedName("Serial")
	public String serial;
	
	/**
	 * Gives the Money text as an int through CommonTools.string2int.
	 */
	public int getMoney()
	{
		return CommonTools.string2int(money);
	}
}
