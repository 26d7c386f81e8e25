package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.ArrayList;
import java.util.List;

public class ConnectionList extends ResultMessage {
//	data.Response = {
//		"Content": "返回结果",
//		"Total": "关联人总数",
//		"Addcount": "新增关联人   4",
//		"List": [
//		         {
//		        	 "RenyuanID":"关联人ID",
//		        	 "RenyuanTouxiang":"关联人头像",
//		        	 "RenmaiJiazhi":"关联人脉价值",
//		        	 "Yonghuming":"关联人名字",
//		        	 "Renmaishu":"1",
//		        	 "Guanzhudu":"6",
//		        	 "ShurenShu":"0",
//		        	 "Yuanfenleibie":"1",
//		        	 "YonghuXingbie":"1",
//		        	"guirenbiaozhi":"1"切换显示归他
//		        	"address":"关联人住址"
//		        	"shoujihao":""
//		        	 "rid":"" 
//		         }
//		         ]
//}
	@SerializedName("Total")
	public String total;
	/**
	 * Counts arrive as strings. Only addCount has a parsing getter; total stays raw.
	 */
	@SerializedName("Addcount")
	public String addCount;
	/**
	 * Starts empty, so a response without "List" gives an empty list.
	 */
	@SerializedName("List")
	public List<ConnectionBase> list = new ArrayList<ConnectionBase>();
	public int getAddCount()
	{
		return CommonTools.string2int(addCount);
	}
}
