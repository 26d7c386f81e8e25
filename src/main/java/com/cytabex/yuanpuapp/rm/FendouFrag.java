/*
 * Lists connections of category 5 by setting mType, and sets mode to this class's name, before the
 * first load runs.
 */
package com.cytabex.yuanpuapp.rm;

import android.os.Bundle;

public class FendouFrag extends ConnectionListFrag {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mType = 5;
		setMode();
	}

}
