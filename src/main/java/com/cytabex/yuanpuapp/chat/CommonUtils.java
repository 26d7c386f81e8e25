/*
 * Static helpers for the chat screens: they check for mounted external storage and a connected
 * network, and turn a chat message into a one-line summary.
 */
package com.cytabex.yuanpuapp.chat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.cytabex.yuanpuapp.R;

/**
 * 聊天用的小工具：存储卡、网络、消息摘要
 */
public class CommonUtils {

	/**
	 * 外部存储是否可用
	 */
	public static boolean isExitsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isNetWorkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or no active network both read as not connected.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 文字消息取文字，其他类型取类型名称
	 */
	public static String getMessageDigest(EMMessage message, Context context) {
		// The body is cast to TextMessageBody only for TXT; unlisted types give an empty string.
		switch (message.getType()) {
		case TXT:
			return ((TextMessageBody) message.getBody()).getMessage();
		case IMAGE:
			return context.getString(R.string.picture);
		case VOICE:
			return context.getString(R.string.voice);
		case VIDEO:
			return context.getString(R.string.video);
		case LOCATION:
			return context.getString(R.string.locatin_def);
		case FILE:
			return context.getString(R.string.file);
		default:
			return "";
		}
	}
}
