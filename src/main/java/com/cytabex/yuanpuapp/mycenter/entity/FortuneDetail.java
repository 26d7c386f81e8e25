/*
 * Base result holding curdate plus four Curves series. The series are read from slaveYearList,
 * slaveHundList, slaveMonthList and slaveTwenList, but stored under shorter field names.
 */
package com.cytabex.yuanpuapp.mycenter.entity;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.y.Curves;

public class FortuneDetail extends ResultMessage{

	@SerializedName("curdate")
	public String curdate;

	@SerializedName("slaveYearList")
	public Curves yearList;
	
	@SerializedName("slaveHundList")
	public Curves hundList;
	
	@SerializedName("slaveMonthList")
	public Curves monthList;
	
	@SerializedName("slaveTwenList")
	public Curves twenList;
}
