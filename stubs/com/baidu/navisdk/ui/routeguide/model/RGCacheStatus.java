package com.baidu.navisdk.ui.routeguide.model;

/*
 * Stand-in for the navigation SDK's route-guide state cache
 * (com.baidu.navisdk.ui.routeguide.model.RGCacheStatus).
 */
public class RGCacheStatus {

	/** 地图选点类型：1 途经点，2 终点 */
	public static int sPickPointType;
}
