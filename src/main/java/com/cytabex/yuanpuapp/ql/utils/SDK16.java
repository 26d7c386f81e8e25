/*
 * A static wrapper around the API 16 method View.postOnAnimation, with @TargetApi(16) so the call
 * site is accepted for API 16.
 */
package com.cytabex.yuanpuapp.ql.utils;

import android.annotation.TargetApi;
import android.view.View;

/**
 * 封裝 API 16 的 View 方法
 *
 */
@TargetApi(16)
public class SDK16 {
	
	public static void postOnAnimation(View view, Runnable action){
		view.postOnAnimation(action);
	}
}
