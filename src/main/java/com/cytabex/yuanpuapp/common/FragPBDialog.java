/*
 * Shows an indeterminate spinner as a dialog fragment. initShowPBDialog creates one and shows it,
 * and showDialog can show that same instance again after it has been dismissed. Every instance is
 * shown under one shared tag, and a touch outside the box does not close it.
 */
package com.cytabex.yuanpuapp.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cytabex.yuanpuapp.base.FragBaseDialog;

/**
 * 加载中的进度框(转圈)
 */
public class FragPBDialog extends FragBaseDialog {

	/**
	 * Every instance uses this same tag in the fragment manager.
	 */
	private static final String TAG_PB_DIALOG = FragPBDialog.class.getName();

	/**
	 * 新建一个进度框并显示
	 */
	public static FragPBDialog initShowPBDialog(FragmentActivity act) {
		FragPBDialog dialog = new FragPBDialog();
		showDialog(act, dialog);
		return dialog;
	}

	/**
	 * 再次显示已有的进度框。已在显示时或act已关闭时不做什么
	 */
	public static void showDialog(FragmentActivity act, FragPBDialog dialog) {
		// isAdded keeps one fragment from being added twice. A finishing activity is skipped so
		// nothing is shown on a screen that is closing.
		if (act == null || act.isFinishing() || dialog.isAdded()) {
			return;
		}
		dialog.show(act.getSupportFragmentManager(), TAG_PB_DIALOG);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setIndeterminate(true);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
