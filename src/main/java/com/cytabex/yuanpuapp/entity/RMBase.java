/*
 * Base record for a connection entry: identity and display fields, plus four numbers that arrive
 * as JSON strings and are parsed by the getters through CommonTools.string2int.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.utils.CommonTools;

public class RMBase {
	/**
	 * The fatevalue key lands in score; further down, friend_num and rel_num land in shurenshu and
	 * renmaishu, which getSrShu and getRmShu read.
	 */
	@SerializedName("fatevalue") public String score;
	@SerializedName("friend_num") public String shurenshu;
	@SerializedName("fatesort") public String fatesort;
	@SerializedName("rel_num") public String renmaishu;
	@SerializedName("name") public String name;
	@SerializedName("pid") public String id;
	@SerializedName("sex") public String sex;
	@SerializedName("icon") public String icon;
	@SerializedName("address") public String address;
	
	public int getRmShu(){
		return CommonTools.string2int(renmaishu);
	}

	public int getSrShu(){
		return CommonTools.string2int(shurenshu);
	}

	public int getScore(){
		return CommonTools.string2int(score);
	}
	
	public int getRmType(){
		return CommonTools.string2int(fatesort);
	}
	
}
