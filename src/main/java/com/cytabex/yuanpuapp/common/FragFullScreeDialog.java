/*
 * Base for dialog fragments that, on API 14 or later, use a no-title device default dialog theme
 * without an action bar; older versions keep the default style.
 */
package com.cytabex.yuanpuapp.common;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;

import com.cytabex.yuanpuapp.base.FragBaseDialog;

public abstract class FragFullScreeDialog extends FragBaseDialog {
	@Override
	@TargetApi(14)
	public void onCreate(Bundle savedInstanceState) {
		if (Build.VERSION.SDK_INT >= 14) {
			setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
		}
		super.onCreate(savedInstanceState);
	}
}
