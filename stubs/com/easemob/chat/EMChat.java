package com.easemob.chat;

import android.content.Context;

import com.easemob.util.EMLog;

/**
 * Stand-in for the IM SDK: its entry point. init keeps the application context (for the chat
 * folders and the new-message broadcast); setDebugMode switches EMLog output.
 */
public class EMChat {
	private static final EMChat instance = new EMChat();
	private Context appContext;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public void setDebugMode(boolean debugMode) {
		EMLog.debugMode = debugMode;
	}

	public Context getAppContext() {
		return appContext;
	}
}
