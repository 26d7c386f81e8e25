/*
 * Connection list tab for category 2, set after super.onCreate and before setMode.
 */
package com.cytabex.yuanpuapp.rm;

import android.os.Bundle;

@SuppressWarnings("all")
public class WanbanFrag extends ConnectionListFrag {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mType = 2;
		setMode();
	}
	
}
