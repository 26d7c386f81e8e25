/*
 * Sets the inherited ShuRenQuanListFrag's mType to 5 after super.onCreate, then calls setMode().
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.os.Bundle;

public class SRQFendouFrag extends ShuRenQuanListFrag{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mType = 5;
		setMode();		
	}
}
