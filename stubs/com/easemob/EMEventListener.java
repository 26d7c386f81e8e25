package com.easemob;

/**
 * Stand-in for the IM SDK: a listener registered with EMChatManager.registerEventListener; the
 * stand-in calls it for every chat event (new message, delivery ack, read ack...).
 */
public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
