/*
 * Holds one video record whose fields Gson fills from the JSON keys in each annotation, plus
 * unannotated progress, max and selected fields that start at 0, 1000000 and false.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.utils.CommonTools;

public class Video {
	
	@SerializedName("nkey")
	public String id;
	@SerializedName("sec")
	public String mediaTime;
	
	@SerializedName("size")
	public String size;
	@SerializedName("filepath")
	public String filepath;
	@SerializedName("place")
	public String place;
	@SerializedName("filename")
	public String filename;
	@SerializedName("thumbnail")
	public String thumbnail;
	@SerializedName("ptime")
	public String time;
	@SerializedName("sort")
	public String type;
	
	public int  progress = 0;
	public int  max = 1000000;
	
	public boolean selected = false;
	
	/**
	 * Converts the text sort field to an int through CommonTools.string2int, so blank or
	 * non-numeric input gets whatever value that helper returns.
	 */
	public int getType(){
		return CommonTools.string2int(type);
	}

}
