/*
 * Sets the ConnectionListFrag type to 4 after the base onCreate, then calls setMode.
 */
package com.cytabex.yuanpuapp.rm;

import android.os.Bundle;

public class QianbanFrag extends ConnectionListFrag {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mType = 4 ;
		setMode();
	}
	
}
