/*
 * Connection list tab for category 0, set after super.onCreate and before setMode runs.
 */
package com.cytabex.yuanpuapp.rm;

import android.os.Bundle;

@SuppressWarnings("all")
public class TongwoFrag extends ConnectionListFrag {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mType = 0;
		setMode();
		
	}
	
}
