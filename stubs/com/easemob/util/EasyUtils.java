package com.easemob.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Stand-in for the IM SDK's app helper: whether this app's process is in the foreground.
 */
public class EasyUtils {

	public static boolean isAppRunningForeground(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.pid == android.os.Process.myPid()) {
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}
