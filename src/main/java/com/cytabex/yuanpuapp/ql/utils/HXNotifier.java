/*
 * Turns each incoming chat message into alerts. onNewMsg drops silent messages, posts or refreshes
 * one status-bar notification while the app is in the background, and then vibrates and plays the
 * default notification sound if the chat options allow it. The message count and the count of
 * distinct conversations keep growing until reset clears them, so the summary text covers
 * everything since the last reset. init must run first, because the send and tone paths use
 * appContext and notificationManager directly. An optional provider can override each piece of
 * notification text, the icon and the launch intent.
 */
package com.cytabex.yuanpuapp.ql.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;
import com.easemob.util.EasyUtils;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.chat.CommonUtils;

import java.util.HashSet;

/**
 * 新消息的通知栏提醒、震动和提示音。通知汇总上次 reset 以来的消息条数和发送人数。
 */
public class HXNotifier {
	/**
	 * One fixed id is reused for every post, so each new message replaces the previous
	 * notification instead of stacking. reset cancels this same id, and the id is also the
	 * PendingIntent request code.
	 */
	private static final int NOTIFY_ID = 341;
	private static final String CHANNEL_ID = "chat_message";
	/**
	 * 两次震动/提示音之间至少间隔的毫秒数
	 */
	private static final long TONE_INTERVAL = 1000;

	protected Context appContext;
	protected NotificationManager notificationManager;
	protected HXNotificationInfoProvider notificationInfoProvider;
	/**
	 * Holds conversation ids: the sender for one-to-one chats and the recipient for other chat
	 * types. Because this is a set, repeated messages from one conversation count once.
	 */
	protected HashSet<String> fromUsers = new HashSet<String>();
	protected int notificationNum = 0;
	/**
	 * Time of the last vibration or tone in milliseconds. The starting value 0 means the first
	 * message always alerts.
	 */
	protected long lastToneTime = 0;

	public void init(Context context) {
		appContext = context;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void setNotificationInfoProvider(HXNotificationInfoProvider provider) {
		notificationInfoProvider = provider;
	}

	/**
	 * 清空计数并取消通知
	 */
	public void reset() {
		fromUsers.clear();
		notificationNum = 0;
		if (notificationManager != null) {
			notificationManager.cancel(NOTIFY_ID);
		}
	}

	/**
	 * 应用在后台时发通知，然后震动和提示音
	 */
	public synchronized void onNewMsg(EMMessage message) {
		// Silent messages produce no notification, no vibration and no sound.
		if (EMChatManager.getInstance().isSlientMessage(message)) {
			return;
		}
		// In the foreground no notification is posted; only the vibration and tone below run.
		if (!EasyUtils.isAppRunningForeground(appContext)) {
			sendNotification(message, false);
		}
		viberateAndPlayTone(message);
	}

	/**
	 * isForeground 为 true 时不显示滚动提示文字
	 */
	protected void sendNotification(EMMessage message, boolean isForeground) {
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		// When notifications are disabled in the chat options, the counters are not touched
		// either, so later summary text does not include these messages.
		if (!options.getNotificationEnable()) {
			return;
		}
		notificationNum++;
		// Chat messages are grouped by sender and other chat types by getTo, so several messages
		// in one group count as one conversation.
		fromUsers.add(message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo());

		String appName = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
		String title = null;
		String text = null;
		String ticker = null;
		int smallIcon = 0;
		Intent intent = null;
		if (notificationInfoProvider != null) {
			title = notificationInfoProvider.getTitle(message);
			text = notificationInfoProvider.getLatestText(message, fromUsers.size(), notificationNum);
			ticker = notificationInfoProvider.getDisplayedText(message);
			smallIcon = notificationInfoProvider.getSmallIcon(message);
			intent = notificationInfoProvider.getLaunchIntent(message);
		}
		// Each value the provider leaves null or 0 falls back to its own default, so a provider
		// may override only some fields.
		if (title == null) {
			title = appName;
		}
		if (text == null) {
			// For example, after three messages from two conversations since the last reset this
			// reads "2个联系人，发来了3条消息".
			text = fromUsers.size() + "个联系人，发来了" + notificationNum + "条消息";
		}
		if (ticker == null) {
			ticker = CommonUtils.getMessageDigest(message, appContext);
		}
		if (smallIcon == 0) {
			smallIcon = R.drawable.qj26_icon_logo;
		}
		// A click listener in the chat options takes precedence over the provider's launch intent.
		// If neither gives an intent, the app's launcher intent is used.
		if (options.getOnNotificationClickListener() != null) {
			intent = options.getOnNotificationClickListener().onNotificationClick(message);
		}
		if (intent == null) {
			intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
		}

		Notification.Builder builder;
		// From API 26 a notification must name a channel. Creating an existing channel id again
		// does not add a second channel.
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName,
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(appContext, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(appContext);
		}
		builder.setSmallIcon(smallIcon).setContentTitle(title).setContentText(text)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true);
		// Ticker text is set only for background posts, and onNewMsg always passes false.
		if (!isForeground) {
			builder.setTicker(ticker);
		}
		if (intent != null) {
			// FLAG_UPDATE_CURRENT replaces the extras of the earlier pending intent that has the
			// same request code, so a click opens the intent built for the latest message.
			builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		notificationManager.notify(NOTIFY_ID, builder.build());
	}

	/**
	 * 按聊天选项震动和播放系统通知音，间隔太近的消息不再提醒
	 */
	public void viberateAndPlayTone(EMMessage message) {
		long now = System.currentTimeMillis();
		// Alerts closer together than TONE_INTERVAL are skipped. For example, messages at 5000 and
		// 5600 ms give one alert, and a message at 6100 ms alerts again because 6100 - 5000 ≥
		// 1000.
		if (now - lastToneTime < TONE_INTERVAL) {
			return;
		}
		lastToneTime = now;
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		// Vibrator or ringtone failures are only printed, so an alert error never stops message
		// handling.
		try {
			if (options.getNoticedByVibrate()) {
				Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
				if (vibrator != null) {
					// The pattern waits 0 ms, vibrates 180 ms, pauses 80 ms, then vibrates 120 ms.
					// The repeat index -1 plays it once.
					vibrator.vibrate(new long[] { 0, 180, 80, 120 }, -1);
				}
			}
			if (options.getNoticedBySound()) {
				Ringtone ringtone = RingtoneManager.getRingtone(appContext,
						RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
				if (ringtone != null) {
					ringtone.play();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通知栏的内容和点击后的页面
	 */
	public interface HXNotificationInfoProvider {
		String getDisplayedText(EMMessage message);

		/**
		 * Receives the distinct conversation count and the message count since reset, for example
		 * 2 and 3, to build the summary line.
		 */
		String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

		String getTitle(EMMessage message);

		int getSmallIcon(EMMessage message);

		Intent getLaunchIntent(EMMessage message);
	}
}
