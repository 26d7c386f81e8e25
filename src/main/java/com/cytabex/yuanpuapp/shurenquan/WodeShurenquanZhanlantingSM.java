/*
 * Data item deserialized by Gson that keeps num, addCount and desCount as strings and converts
 * them to int on demand through CommonTools.string2int.
 */
package com.cytabex.yuanpuapp.shurenquan;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.utils.CommonTools;

public class WodeShurenquanZhanlantingSM {
	
	@SerializedName("num")
	public String num;
	@SerializedName("title")
	public String title;
	@SerializedName("key")
	public String key;
	
	
	public String percent;
	
	@SerializedName("addCount") public String addCount;
	@SerializedName("desCount") public String desCount;
	
	public WodeShurenquanZhanlantingSM(String key, String title, String num, String percent) {
		super();
		this.key = key;
		this.title = title;
		this.num = num;
		this.percent = percent;
	}
	
	public int getAddcount() {
		return CommonTools.string2int(addCount);
	}
	
	public int getDescount() {
		return CommonTools.string2int(desCount);
	}
	
	public int getNum(){
		return CommonTools.string2int(num);
	}
}
