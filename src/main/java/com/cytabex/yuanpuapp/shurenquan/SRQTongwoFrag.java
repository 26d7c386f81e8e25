/*
 * Sets the inherited ShuRenQuanListFrag's mType to 0 after super.onCreate, then calls setMode().
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.os.Bundle;

/**
 * 同我界面
 *
 */
public class SRQTongwoFrag extends ShuRenQuanListFrag{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mType = 0;
		setMode();
	}
			
}
