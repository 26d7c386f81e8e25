package com.baidu.navisdk.ui.routeguide.fsm;

import com.baidu.navisdk.util.common.LogUtil;

/*
 * Stand-in for the navigation SDK's route-guide state machine
 * (com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM). The stand-in host has no guidance states,
 * so an event is only logged.
 */
public class RouteGuideFSM {

	private static RouteGuideFSM sInstance;

	private RouteGuideFSM() {
	}

	public static synchronized RouteGuideFSM getInstance() {
		if (sInstance == null) {
			sInstance = new RouteGuideFSM();
		}
		return sInstance;
	}

	public void run(String event) {
		LogUtil.e("RouteGuideFSM", "run " + event);
	}
}
