package com.cytabex.yuanpuapp.database;

import android.content.Context;

/**
 * 数据库初始化：在Application里init，保存Application的Context给数据库操作用
 */
public class DbIntentService {

	private static Context mCtx;

	private DbIntentService() {
	}

	public static void init(Context ctx) {
		mCtx = ctx.getApplicationContext();
	}
}
