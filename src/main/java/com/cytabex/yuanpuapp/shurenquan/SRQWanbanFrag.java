/*
 * Sets the inherited ShuRenQuanListFrag's mType to 2 after super.onCreate, then calls setMode().
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.os.Bundle;

/**
 * 玩伴界面
 *
 */
public class SRQWanbanFrag extends ShuRenQuanListFrag{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mType = 2;
		setMode();
	}
}
