/*
 * Persists the chat account id and password as strings in shared preferences under two fixed keys.
 * Both getters return null when nothing has been saved. The context is kept for subclasses, which
 * add storage for other chat data.
 */
package com.cytabex.yuanpuapp.ql.utils;

import android.content.Context;

import com.cytabex.yuanpuapp.tools.SharePreferUtil;

/**
 * 聊天账号和密码的保存
 */
public abstract class HXSDKModel {
	private static final String KEY_HX_ID = "hx_id";
	private static final String KEY_HX_PSW = "hx_psw";

	protected Context context;

	public HXSDKModel(Context context) {
		this.context = context;
	}

	public void saveHXId(String hxId) {
		SharePreferUtil.putString(KEY_HX_ID, hxId);
	}

	public String getHXId() {
		return SharePreferUtil.getString(KEY_HX_ID, null);
	}

	public void savePassword(String password) {
		SharePreferUtil.putString(KEY_HX_PSW, password);
	}

	public String getPassword() {
		return SharePreferUtil.getString(KEY_HX_PSW, null);
	}
}
