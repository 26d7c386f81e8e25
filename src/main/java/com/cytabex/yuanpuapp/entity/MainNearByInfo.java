package com.cytabex.yuanpuapp.entity;

import android.graphics.Point;

import com.google.gson.annotations.SerializedName;

/**
 * @ClassName: MainNearByInfo
 * @Description: 主页	附近实体
 */
public class MainNearByInfo {
	/** 用户ID */
	@SerializedName("pid")
	public String id;
	/**
	 * height, width and point carry no annotation; Gson matches them by field name.
	 */
	@SerializedName("sex")
	public String sex;
	
	/**展览厅图标信息*/
	public float height, width;
	
	/**位置信息*/
	public Point point;
}
