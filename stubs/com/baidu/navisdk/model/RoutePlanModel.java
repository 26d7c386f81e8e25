package com.baidu.navisdk.model;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;

/*
 * Stand-in for the navigation SDK's route plan model (com.baidu.navisdk.model.RoutePlanModel):
 * the node being picked on the map.
 */
public class RoutePlanModel {

	private final RoutePlanNode mPointSelectNode = new RoutePlanNode();

	public RoutePlanNode getPointSelectNode() {
		return mPointSelectNode;
	}
}
