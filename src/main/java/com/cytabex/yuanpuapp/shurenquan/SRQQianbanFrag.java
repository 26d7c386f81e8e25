/*
 * Sets the inherited ShuRenQuanListFrag's mType to 4 after super.onCreate, then calls setMode().
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.os.Bundle;

public class SRQQianbanFrag extends ShuRenQuanListFrag {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mType = 4;
		setMode();
	}
}
