package com.cytabex.yuanpuapp.tools;

import com.cytabex.yuanpuapp.utils.ConfigPreferences;

/**
 * 应用数据存储，key见SharePreferKey；存取交给ConfigPreferences
 */
public class SharePreferUtil {

	public static void putString(String key, String value) {
		ConfigPreferences.putString(key, value);
	}

	public static String getString(String key, String defValue) {
		return ConfigPreferences.getString(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		ConfigPreferences.putBoolean(key, value);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return ConfigPreferences.getBoolean(key, defValue);
	}

	public static void putInt(String key, int value) {
		ConfigPreferences.putInt(key, value);
	}

	public static int getInt(String key, int defValue) {
		return ConfigPreferences.getInt(key, defValue);
	}
}
