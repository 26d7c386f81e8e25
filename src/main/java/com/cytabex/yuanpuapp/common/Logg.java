/*
 * Logging facade whose one-argument methods forward to the two-argument ones with the tag YPLog;
 * the two-argument methods have empty bodies, so nothing is written.
 */
package com.cytabex.yuanpuapp.common;

public class Logg {

	private static final String TAG = "YPLog";

	private Logg() {
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
	}

	public static void v(String msg) {
		v(TAG, msg);
	}

	public static void v(String tag, String msg) {
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
	}

}
