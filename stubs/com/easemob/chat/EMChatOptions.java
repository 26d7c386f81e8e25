package com.easemob.chat;

import android.content.Intent;

/**
 * Stand-in for the IM SDK: the chat settings the app sets (group invitations, notification,
 * sound, vibration, speaker, notification click). Invited users always join in this stand-in
 * (see EMGroupManager.inviteUser), so the invitation setting is only kept.
 */
public class EMChatOptions {

	/** gives the screen a notification opens; null leaves it to the app's notifier */
	public interface OnNotificationClickListener {
		Intent onNotificationClick(EMMessage message);
	}

	private boolean acceptInvitationAlways = true;
	private boolean notificationEnable = true;
	private boolean noticeBySound = true;
	private boolean noticedByVibrate = true;
	private boolean useSpeaker = true;
	private OnNotificationClickListener onNotificationClickListener;

	public void setAcceptInvitationAlways(boolean value) {
		acceptInvitationAlways = value;
	}

	public boolean getNotificationEnable() {
		return notificationEnable;
	}

	public void setNotificationEnable(boolean value) {
		notificationEnable = value;
	}

	public boolean getNoticedBySound() {
		return noticeBySound;
	}

	public void setNoticeBySound(boolean value) {
		noticeBySound = value;
	}

	public boolean getNoticedByVibrate() {
		return noticedByVibrate;
	}

	public void setNoticedByVibrate(boolean value) {
		noticedByVibrate = value;
	}

	public boolean getUseSpeaker() {
		return useSpeaker;
	}

	public void setUseSpeaker(boolean value) {
		useSpeaker = value;
	}

	public OnNotificationClickListener getOnNotificationClickListener() {
		return onNotificationClickListener;
	}

	public void setOnNotificationClickListener(OnNotificationClickListener listener) {
		onNotificationClickListener = listener;
	}
}
