/*
 * Adds contact access on top of the saved chat account. Contacts come from a fresh UserDao over
 * the shared database, and closeDB closes that shared helper.
 */
package com.cytabex.yuanpuapp.ql.utils;

import android.content.Context;

import com.cytabex.yuanpuapp.ql.Chatlist;

import java.util.Map;

/**
 * 聊天联系人存在本地数据库（UserDao）
 */
public class DemoHXSDKModel extends HXSDKModel {

	public DemoHXSDKModel(Context context) {
		super(context);
	}

	public Map<String, Chatlist> getContactList() {
		return new UserDao(context).getContactList();
	}

	public void closeDB() {
		DbOpenHelper.getInstance(context).closeDB();
	}
}
