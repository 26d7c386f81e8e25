/*
 * Sets the inherited ShuRenQuanListFrag's mType to 3 after super.onCreate, then calls setMode().
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.os.Bundle;

/**
 * 顺从界面
 *
 */
public class SRQShuncongFrag extends ShuRenQuanListFrag{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mType = 3;
		setMode();
	}
}
