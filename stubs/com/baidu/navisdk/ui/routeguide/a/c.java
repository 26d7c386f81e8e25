package com.baidu.navisdk.ui.routeguide.a;

import com.baidu.navisdk.util.common.LogUtil;

/*
 * Stand-in for the navigation SDK's route-guide view controller (the class u_2 reaches as
 * com.baidu.navisdk.ui.routeguide.a.c). u_2 calls l() and m() when its back button leaves the
 * point picking; the stand-in host has no guidance views to bring back, so they are only logged.
 */
public class c {

	private static c sInstance;

	private c() {
	}

	public static synchronized c a() {
		if (sInstance == null) {
			sInstance = new c();
		}
		return sInstance;
	}

	public void l() {
		LogUtil.e("RouteGuide", "leave pick point");
	}

	public void m() {
		LogUtil.e("RouteGuide", "back to guidance views");
	}
}
