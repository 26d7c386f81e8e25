/*
 * Returns getSort() and getShuxi() to the host activity under para_key and para_key2 with
 * RESULT_OK, then finishes that activity.
 */
package com.cytabex.yuanpuapp.y;

import android.app.Activity;
import android.content.Intent;

import com.cytabex.yuanpuapp.shurenquan.GuanXiYuShuXiDuFrag;

public class SelectedRelationFrag extends GuanXiYuShuXiDuFrag {
	@Override
	protected void sendApi() {
		Intent intent = new Intent();
		intent.putExtra("para_key", getSort());
		intent.putExtra("para_key2", getShuxi());
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}
}
