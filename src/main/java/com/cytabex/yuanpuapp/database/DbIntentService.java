/*
 * Only offers a static init that does nothing, and the class cannot be instantiated.
 */
package com.cytabex.yuanpuapp.database;

import android.content.Context;

/**
 * 数据库初始化：Application里调用init，没有要预先准备的
 */
public class DbIntentService {

	private DbIntentService() {
	}

	public static void init(Context ctx) {
	}
}
