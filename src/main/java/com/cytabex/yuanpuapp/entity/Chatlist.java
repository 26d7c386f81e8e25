package com.cytabex.yuanpuapp.entity;

import com.easemob.chat.EMMessage;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 用户聊天列表实体类
 *
 */
public class Chatlist  {  
	/**
	 * One row of the chat list, as held in ChatListResult's top and lower lists.
	 */
	@SerializedName("flag")
    public String flag;
	@SerializedName("id")
    public String id;
	@SerializedName("price")
    public String price;//价格
	@SerializedName("r_icon")
    public String r_icon;//头像
	@SerializedName("r_id")
    public String r_id;
	@SerializedName("r_mobile")
    public String r_mobile;//手机号码
	@SerializedName("r_name")
    public String r_name;//姓名
	@SerializedName("r_renmaijiazhi")
    public String r_renmaijiazhi;//人脉价值
	@SerializedName("r_renmaijuli")
    public String r_renmaijuli;//距离
	@SerializedName("r_sex")
    public String r_sex;//性别
	@SerializedName("r_yuanfenfenlei")
    public String r_yuanfenfenlei;//缘分分类
	@SerializedName("r_yuanfenfenlei2")
    public String r_yuanfenfenlei2;
	@SerializedName("rel_level")
    public String rel_level;
	@SerializedName("status")
    public String status;
	@SerializedName("time")
    public String time;
	/** 聊天状态 */
	@SerializedName("inviteflag")
    public String inviteflag;
    
    /**
     * The fields from here down have no SerializedName; Gson still matches them by field name.
     */
    public String key;
    /**是否有联系人*/
    public boolean isLianxiren;
    /**是否有搜索记录*/
    public boolean isSousuo;
    /**是否有删除*/
    public String shanchu; 
    /**是否有人脉头部信息*/
    public String toubuxinxi;
    /**搜索信息*/
    public List<EMMessage> sousuoMessages=new ArrayList<EMMessage>();
    /**往搜索信息添加角标的集合*/
    public List<Integer> index=new ArrayList<Integer>();

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Chatlist)) {
			// For any other type this falls back to Object identity, which is always false here.
			return super.equals(o);
		} else {
			// Rows are equal when r_mobile matches, so contains and remove on a list of rows match
			// by phone number. Two rows that both lack r_mobile are treated as equal.
			String other = ((Chatlist)o).r_mobile;
			return r_mobile == null ? other == null : r_mobile.equals(other);
		}
	}
}
