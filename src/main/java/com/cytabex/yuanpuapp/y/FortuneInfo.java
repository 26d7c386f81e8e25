/*
 * Holds a Gson-mapped list read from the JSON key "date" along with a type code; isTyleLegal
 * accepts only the four TYPE constants, values 0 to 3.
 */
package com.cytabex.yuanpuapp.y;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FortuneInfo {
	public final static int TYPE_HUNDRED_YEAR = 1;
	public final static int TYPE_TWENTY_YEAR = 2;
	public final static int TYPE_CURRENT_YEAR = 3;
	public final static int TYPE_CURRENT_MONTH = 0;
	@SerializedName("date")
	public List<Fortune> infoList;
	public int type;
	
	
	public boolean isTyleLegal(){
		return type==TYPE_HUNDRED_YEAR||type==TYPE_TWENTY_YEAR||type==TYPE_CURRENT_YEAR||type==TYPE_CURRENT_MONTH;
	}
}
