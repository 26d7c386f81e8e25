/*
 * Hosts CallCenterFrag inside the act_mainui layout.
 */
package com.cytabex.yuanpuapp.ql;

import android.os.Bundle;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.LoadingAct;

public class CallCenterAct extends LoadingAct{
	
	private CallCenterFrag frag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mainui);
		initFrags(savedInstanceState);
	}

	/**
	 * 初始化帧
	 * 
	 * @param savedInstanceState
	 */
	private void initFrags(Bundle savedInstanceState) {
		if (findViewById(R.id.container) != null) {
			// After recreation the fragment manager restores the fragment itself, so adding
			// another here would stack a duplicate.
			if (savedInstanceState != null) {
				return;
			}
			if (frag == null) {
				frag = new CallCenterFrag();
			}
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, frag).commit();
		}
	}

}
