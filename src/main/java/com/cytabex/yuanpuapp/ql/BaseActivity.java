/*
 * Base activity that fetches the notification service on creation, reports each resume to
 * EMChatManager and sets the "chat_page" preference flag, and gives subclasses a foreground check
 * and a back handler.
 */
package com.cytabex.yuanpuapp.ql;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.EasyUtils;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.tools.SharePreferUtil;

import java.util.List;

public class BaseActivity extends LoadingAct {
	protected NotificationManager notificationManager;
	private final static int notifiId = 11;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EMChatManager.getInstance().activityResumed();
		SharePreferUtil.putBoolean("chat_page", true);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	protected void notifyNewMessage(EMMessage message) {
		if (!EasyUtils.isAppRunningForeground(this)) {

		}

	}

	public static boolean isAppRunningForeground(Context context) {

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		// Only the most recent task is requested; the app counts as foreground when that task's
		// base activity belongs to this package, compared ignoring case.
		List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);

		ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);

		String packageName = context.getPackageName();

		String topActivityClassName = runningTaskInfo.baseActivity
				.getPackageName();

		if (packageName.equalsIgnoreCase(topActivityClassName)) {

			return true;

		} else {

			return false;

		}

	}
	
	/**
	 * Public with a single View parameter, so a layout can bind it through android:onClick; it
	 * only finishes the activity.
	 */
	public void back(View view) {
		this.finish();
	}
}
