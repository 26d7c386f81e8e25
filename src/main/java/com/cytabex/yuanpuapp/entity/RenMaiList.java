/*
 * ResultMessage with a "list" of RMBase entries and a sum string that getSum parses through
 * CommonTools.string2int.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.List;

public class RenMaiList extends ResultMessage{
	/**serialVersionUID*/
	private static final long serialVersionUID = 1L;
	@SerializedName("list") public List<RMBase> list;
	@SerializedName("sum") public String sum;
	
	public int getSum(){
		return CommonTools.string2int(sum); 
	}

}
