/*
 * Sets the screen title and hosts CardSelectedFrag, which returns the chosen member as this
 * activity's result.
 */
package com.cytabex.yuanpuapp.ql;

import android.os.Bundle;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.ui.TitleViewChat;

public class CardSelectedAct extends LoadingAct{
	
	private CardSelectedFrag frag;
	private TitleViewChat titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ceping);
		init();
		initFrags(savedInstanceState);
	}

	/**
	 * 
	 * 设置头部信息
	 */
	private void init() {
		// Must run after setContentView, since the title view is looked up in that layout.
		titleView = (TitleViewChat) findViewById(R.id.cepingTitleView);
		titleView.setTitle("选择联系人");
	}
	
	private void initFrags(Bundle savedInstanceState) {
		if (findViewById(R.id.container) != null) {
			// On recreation the fragment manager restores the fragment, so none is added again.
			if (savedInstanceState != null) {
				return;
			}
			if (frag == null) {
				frag = new CardSelectedFrag();
			}
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, frag).commit();
		}
	}

}
