package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

/**
* @ClassName: Pick
* @Description: 二级数据类型
*/
public class Pick {
	
	/** key*/
	@SerializedName("value")
	public String key;
	
	/** 内容*/
	@SerializedName("title")
	public String value;
	
	/**
	 * key reads JSON "value" and value reads "title". position has no annotation.
	 */
	public int position;

}
