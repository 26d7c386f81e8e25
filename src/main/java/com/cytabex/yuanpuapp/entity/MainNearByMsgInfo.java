package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

/**
 * @ClassName: MainNearByMsgInfo
 * @Description: 主页	附近(展览厅信息)
 */
public class MainNearByMsgInfo {
	/** 警告或者 公益 */
	@SerializedName("name")
	public String name;
	/** 用户ID */
	@SerializedName("pid")
	public String id;
	/** 提醒或内容 */
	@SerializedName("content")
	public String content;
	/**信息ID（返回该ID 代表 用户浏览了该条信息）*/
	@SerializedName("msgID")
	public String msgID;
}
