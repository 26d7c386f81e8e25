/*
 * ResultMessage carrying two JSON arrays, "list" of MainNearByInfo and "msgList" of
 * MainNearByMsgInfo; neither list has an initial value.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @ClassName: MainNearByInfoList
 * @Description: 主页  地图标记
 */
public class MainNearByInfoList extends ResultMessage {
	@SerializedName("list") public List<MainNearByInfo> nearByList;
	@SerializedName("msgList") public List<MainNearByMsgInfo> nearByMsgList;
}
