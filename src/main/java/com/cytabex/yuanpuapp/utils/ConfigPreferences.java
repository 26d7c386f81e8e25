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
	 * @param defValue
	 *            存储key值
	 * @param value
	 *            存储value
	 */
	public static void putString(String defValue, String value) {
		// apply() writes to disk asynchronously, but a following get in this process already sees
		// the new value.
		SharedPreferences.Editor sp = mCtx.getSharedPreferences(CONFIG_KEY_NAME, Context.MODE_PRIVATE).edit();
		sp.putString(defValue, value).apply();
	}

	/**
	 * 获取String
	 * 
	 * @param defValue
	 *            存储key值
	 * @param value
	 *            为读取value值为空时起到保护作用
	 * @return value
	 * 
	 */
	public static String getString(String defValue, String value) {
		// If the key holds a value of another type, the read throws ClassCastException. That case
		// is caught here and the caller's default is returned unchanged.
		try {
			SharedPreferences sp = mCtx.getSharedPreferences(CONFIG_KEY_NAME, Context.MODE_PRIVATE);
			if (sp != null)
				value = sp.getString(defValue, value);
		} catch (ClassCastException e) {

			e.printStackTrace();
		}
		return value;

	}

	/**
	 * 存储Boolean
	 * 
	 * @param defValue
	 *            存储key值
	 * @param value
	 *            存储bleean值
	 */
	public static void putBoolean(String defValue, Boolean value) {
		SharedPreferences.Editor sp = mCtx.getSharedPreferences(CONFIG_KEY_NAME, Context.MODE_PRIVATE).edit();
		sp.putBoolean(defValue, value).apply();
	}

	/**
	 * 获取Boolean
	 * 
	 * @param defValue
	 *            存储key值
	 * @param value
	 *            为读取value值为空时起到保护作用
	 * @return value
	 */
	public static boolean getBoolean(String defValue, Boolean value) {
		try {
			SharedPreferences sp = mCtx.getSharedPreferences(CONFIG_KEY_NAME, Context.MODE_PRIVATE);
			// The default is unboxed here, so a null default must not be passed.
			value = sp.getBoolean(defValue, value);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 存储int
	 * 
	 * @param defValue
	 *            存储key
	 * @param value
	 *            存储value
	 */
	public static void putInt(String defValue, int value) {

		SharedPreferences.Editor sp = mCtx.getSharedPreferences(CONFIG_KEY_NAME, Context.MODE_PRIVATE).edit();
		sp.putInt(defValue, value).apply();
	}

	/**
	 * 获取int
	 * 
	 * @param defValue
	 *            存储key值
	 * @param value
	 *            为读取value值为空时起到保护作用
	 * @return value
	 */
	public static int getInt(String defValue, int value) {
		try {
			SharedPreferences sp = mCtx.getSharedPreferences(CONFIG_KEY_NAME, Context.MODE_PRIVATE);
			value = sp.getInt(defValue, value);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * 存储float
	 * 
	 * @param defValue
	 *            存储key值
	 * @param value
	 *            存储values
	 */
	public static void putFloat(String defValue, float value) {

		SharedPreferences.Editor sp = mCtx.getSharedPreferences(CONFIG_KEY_NAME, Context.MODE_PRIVATE).edit();
		sp.putFloat(defValue, value).apply();
	}

	/**
	 * 
	 * 获取float
	 * 
	 * @param defValue
	 *            存储keyvalue
	 * @param value
	 *            为读取value值为空时起到保护作用
	 * @return value
	 */
	public static float getFloat(String defValue, float value) {
		try {
			SharedPreferences sp = mCtx.getSharedPreferences(CONFIG_KEY_NAME, Context.MODE_PRIVATE);
			value = sp.getFloat(defValue, value);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * 
	 * 删除key值
	 * 
	 * @param defValue
	 *            存储的key
	 * 
	 * 
	 */
	public static void remove(String defValue) {

		SharedPreferences.Editor sp = mCtx.getSharedPreferences(CONFIG_KEY_NAME, Context.MODE_PRIVATE).edit();
		sp.remove(defValue).apply();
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
