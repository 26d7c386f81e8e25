/*
 * Sets the ConnectionListFrag type to 1 after the base onCreate, then calls setMode.
 */
package com.cytabex.yuanpuapp.rm;

import android.os.Bundle;

public class QinyuanFrag extends ConnectionListFrag {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mType = 1;
		setMode();
	}

}
