package com.easemob;

/**
 * Stand-in for the IM SDK (its server can't be had): the callback that login, logout and sending
 * report to. The in-memory stand-in calls it on the caller's thread.
 */
public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
