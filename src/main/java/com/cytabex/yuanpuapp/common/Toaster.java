package com.cytabex.yuanpuapp.common;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时间的Toast提示。先在Application里init
 */
public class Toaster {

	/**
	 * The application context, so a toast never holds on to a closed screen.
	 */
	private static Context mCtx;

	private Toaster() {
	}

	public static void init(Context ctx) {
		mCtx = ctx.getApplicationContext();
	}

	public static void show(String text) {
		Toast.makeText(mCtx, text, Toast.LENGTH_SHORT).show();
	}

	public static void show(int resId) {
		Toast.makeText(mCtx, resId, Toast.LENGTH_SHORT).show();
	}
}
