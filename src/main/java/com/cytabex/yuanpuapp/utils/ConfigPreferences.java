package com.cytabex.yuanpuapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 系统配置存储
 * 
 * 
 */
public class ConfigPreferences {
	
	/**
	 * Must be called before any other method here. Every method dereferences mCtx, so calling one
	 * before init throws NullPointerException.
	 */
	private static Context mCtx;
	/**
	 * The single preferences file behind every method. Renaming it leaves all previously stored
	 * values unreachable.
	 */
	private static final String CONFIG_KEY_NAME = "Config_Key_Name";

	public static void init(Context ctx) {
		mCtx = ctx;
	}

	/**
	 * 存储String
	 * 
	 * @param key
	 *            存储key值
	 * @param value
	 *            存储value
	 */
	public static void putString(String key, String value) {
		// apply() writes to disk asynchronously, but a following get in this process already sees
		// the new value.
		SharedPreferences.Editor sp = mCtx.getSharedPreferences(CONFIG_KEY_NAME, Context.MODE_PRIVATE).edit();
		sp.putString(key, value).apply();
	}

	/**
	 * 获取String
	 * 
	 * @param key
	 *            存储key值
	 * @param value
	 *            为读取value值为空时起到保护作用
	 * @return value
	 * 
	 */
	public static String getString(String key, String value) {
		// If the key holds a value of another type, the read throws ClassCastException. That case
		// is caught here and the caller's default is returned unchanged.
		try {
			SharedPreferences sp = mCtx.getSharedPreferences(CONFIG_KEY_NAME, Context.MODE_PRIVATE);
			if (sp != null)
				value = sp.getString(key, value);
		} catch (ClassCastException e) {

			e.printStackTrace();
		}
		return value;

	}

	/**
	 * 存储Boolean
	 * 
	 * @param key
	 *            存储key值
	 * @param value
	 *            存储bleean值
	 */
	public static void putBoolean(String key, Boolean value) {
		SharedPreferences.Editor sp = mCtx.getSharedPreferences(CONFIG_KEY_NAME, Context.MODE_PRIVATE).edit();
		sp.putBoolean(key, value).apply();
	}

	/**
	 * 获取Boolean
	 * 
	 * @param key
	 *            存储key值
	 * @param value
	 *            为读取value值为空时起到保护作用
	 * @return value
	 */
	public static boolean getBoolean(String key, Boolean value) {
		try {
			SharedPreferences sp = mCtx.getSharedPreferences(CONFIG_KEY_NAME, Context.MODE_PRIVATE);
			// The default is unboxed here, so a null default must not be passed.
			value = sp.getBoolean(key, value);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 存储int
	 * 
	 * @param key
	 *            存储key
	 * @param value
	 *            存储value
	 */
	public static void putInt(String key, int value) {

		SharedPreferences.Editor sp = mCtx.getSharedPreferences(CONFIG_KEY_NAME, Context.MODE_PRIVATE).edit();
		sp.putInt(key, value).apply();
	}

	/**
	 * 获取int
	 * 
	 * @param key
	 *            存储key值
	 * @param value
	 *            为读取value值为空时起到保护作用
	 * @return value
	 */
	public static int getInt(String key, int value) {
		try {
			SharedPreferences sp = mCtx.getSharedPreferences(CONFIG_KEY_NAME, Context.MODE_PRIVATE);
			value = sp.getInt(key, value);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * 存储float
	 * 
	 * @param key
	 *            存储key值
	 * @param value
	 *            存储values
	 */
	public static void putFloat(String key, float value) {

		SharedPreferences.Editor sp = mCtx.getSharedPreferences(CONFIG_KEY_NAME, Context.MODE_PRIVATE).edit();
		sp.putFloat(key, value).apply();
	}

	/**
	 * 
	 * 获取float
	 * 
	 * @param key
	 *            存储keyvalue
	 * @param value
	 *            为读取value值为空时起到保护作用
	 * @return value
	 */
	public static float getFloat(String key, float value) {
		try {
			SharedPreferences sp = mCtx.getSharedPreferences(CONFIG_KEY_NAME, Context.MODE_PRIVATE);
			value = sp.getFloat(key, value);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * 
	 * 删除key值
	 * 
	 * @param key
	 *            存储的key
	 * 
	 * 
	 */
	public static void remove(String key) {

		SharedPreferences.Editor sp = mCtx.getSharedPreferences(CONFIG_KEY_NAME, Context.MODE_PRIVATE).edit();
		sp.remove(key).apply();
	}

	/**
	 * 
	 * 清楚所有内容
	 */
	public static void clear() {

		// Removes every key in this file, not only those written by one caller.
		SharedPreferences.Editor sp = mCtx.getSharedPreferences(CONFIG_KEY_NAME, Context.MODE_PRIVATE).edit();
		sp.clear().apply();
	}

}
