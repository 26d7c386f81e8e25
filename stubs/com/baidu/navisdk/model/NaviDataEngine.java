package com.baidu.navisdk.model;

import java.util.HashMap;

/*
 * Stand-in for the navigation SDK's data engine (com.baidu.navisdk.model.NaviDataEngine): the
 * models by name; it holds the "RoutePlanModel".
 */
public class NaviDataEngine {

	private static NaviDataEngine sInstance;

	private final HashMap<String, Object> mModels = new HashMap<String, Object>();

	private NaviDataEngine() {
		mModels.put("RoutePlanModel", new RoutePlanModel());
	}

	public static synchronized NaviDataEngine getInstance() {
		if (sInstance == null) {
			sInstance = new NaviDataEngine();
		}
		return sInstance;
	}

	public Object getModel(String name) {
		return mModels.get(name);
	}
}
