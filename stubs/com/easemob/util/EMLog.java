package com.easemob.util;

import android.util.Log;

/**
 * Stand-in for the IM SDK's logger: writes to the Android log while debug mode is on
 * (EMChat.setDebugMode).
 */
public class EMLog {
	public static boolean debugMode = false;

	public static void d(String tag, String msg) {
		if (debugMode) {
			Log.d(tag, msg);
		}
	}
}
