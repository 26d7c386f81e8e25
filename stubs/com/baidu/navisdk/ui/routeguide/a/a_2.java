package com.baidu.navisdk.ui.routeguide.a;

import com.baidu.navisdk.util.common.LogUtil;

/*
 * Stand-in for the navigation SDK's route-guide map state holder (the class u_2 reaches as
 * com.baidu.navisdk.ui.routeguide.a.a_2): the map state that the shown subview sets (u_2: 4 while
 * picking a point, 3 after).
 */
public class a_2 {

	private static a_2 sInstance;

	private int mState;

	private a_2() {
	}

	public static synchronized a_2 b() {
		if (sInstance == null) {
			sInstance = new a_2();
		}
		return sInstance;
	}

	public void b(int state) {
		mState = state;
		LogUtil.e("RouteGuide", "map state " + mState);
	}
}
