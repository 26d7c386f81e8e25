package com.baidu.navisdk.model.datastruct;

/*
 * Stand-in for the navigation SDK's route plan node (the type of
 * RoutePlanModel.getPointSelectNode()). There is no route engine to read where the node's point
 * came from, so setFrom keeps nothing.
 */
public class RoutePlanNode {

	/**
	 * @param from 节点来源，如 4 为地图选点
	 */
	public void setFrom(int from) {
	}
}
