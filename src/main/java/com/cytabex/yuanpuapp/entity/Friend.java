/*
 * Friend entry that adds string flags from JSON to ConnectionBase; only islock and isconcern have
 * typed accessors.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.utils.CommonTools;

public class Friend extends ConnectionBase{

	@SerializedName("isconcern") public String isconcern;
	@SerializedName("islock") public String islock;
	@SerializedName("Yuanfenleibie2") public String Yuanfenleibie2;
	@SerializedName("YonghuLeixing") public String YonghuLeixing;
	@SerializedName("shourenbiaozhi") public String shourenbiaozhi;
	@SerializedName("ShifouGongtongShuren") public String ShifouGongtongShuren;
	@SerializedName("Renmaijuli") public String Renmaijuli;
	@SerializedName("chatstate") public String chatstate;
	
	/**
	 * The method shares the field's name and reads that field: "1" gives true, while "0" or "2"
	 * give false.
	 */
	public boolean islock() {
		return CommonTools.string2int(islock) == 1;
	}
	public boolean isconcern() {
		return CommonTools.string2int(isconcern) == 1;
	}
}
