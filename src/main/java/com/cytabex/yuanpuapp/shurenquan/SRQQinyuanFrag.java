/*
 * Sets the inherited ShuRenQuanListFrag's mType to 1 after super.onCreate, then calls setMode().
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.os.Bundle;

/**
 * 亲缘界面
 *
 */
public class SRQQinyuanFrag extends ShuRenQuanListFrag{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mType = 1;
		setMode();
	}
}
