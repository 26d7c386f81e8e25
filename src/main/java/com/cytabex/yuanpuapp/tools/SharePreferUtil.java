package com.cytabex.yuanpuapp.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用数据存储(SharedPreferences)，key见SharePreferKey
 */
public class SharePreferUtil {

	/**
	 * The file behind every method. Renaming it leaves all stored values unreachable.
	 */
	private static final String PREFER_NAME = "yp_share_prefer";

	private static SharedPreferences getPreferences() {
		return YPApplication.getInstance().getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
	}

	public static void putString(String key, String value) {
		getPreferences().edit().putString(key, value).apply();
	}

	public static String getString(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).apply();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return getPreferences().getBoolean(key, defValue);
	}

	public static void putInt(String key, int value) {
		getPreferences().edit().putInt(key, value).apply();
	}

	public static int getInt(String key, int defValue) {
		return getPreferences().getInt(key, defValue);
	}
}
