/*
 * Reads the string extras "from" and "type" from the broadcast and writes them to the error log,
 * and does nothing else with them. Either extra may be null, and it then prints as "null".
 */
package com.cytabex.yuanpuapp.ql.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cytabex.yuanpuapp.common.Logg;

/**
 * 来电广播接收者。应用没有通话页面，只记下来电的人和类型。
 */
public class CallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String from = intent.getStringExtra("from");
		String type = intent.getStringExtra("type");
		Logg.e("CallReceiver", "--incoming call--from--" + from + "--type--" + type);
	}
}
