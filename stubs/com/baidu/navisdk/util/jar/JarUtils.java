package com.baidu.navisdk.util.jar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/*
 * Stand-in for the navigation SDK's resource access (com.baidu.navisdk.util.jar.JarUtils). The
 * SDK's resources (com.baidu.navisdk.R, stubs/res) are built into the app, so layouts are
 * inflated and resources read through the app's own context, kept from the first inflate.
 */
public class JarUtils {

	private static Context sContext;

	public static View inflate(Activity activity, int resId, ViewGroup root) {
		sContext = activity.getApplicationContext();
		return activity.getLayoutInflater().inflate(resId, root);
	}

	public static Resources getResources() {
		return sContext.getResources();
	}
}
