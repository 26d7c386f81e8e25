package com.baidu.navisdk.model.datastruct;

/*
 * Stand-in for the navigation SDK's route plan node (the type of
 * RoutePlanModel.getPointSelectNode()): where the node's point came from.
 */
public class RoutePlanNode {

	/** 节点来源，如 4 为地图选点 */
	private int mFrom;

	public void setFrom(int from) {
		mFrom = from;
	}
}
