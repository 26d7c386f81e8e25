/*
 * Screen for the user's own category tiles: it titles itself with yp_mine and adds a FatePoolFrag
 * to the container on a fresh start.
 */
package com.cytabex.yuanpuapp.fatepool;

import android.os.Bundle;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.ui.TitleViewChat;

public class MyfatepoolAct  extends LoadingAct{
	
	private FatePoolFrag frag;
	private TitleViewChat titleView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ceping);
        init();
        initFrags(savedInstanceState);
	}
	
	private void init() {
        titleView = (TitleViewChat) findViewById(R.id.cepingTitleView);
        titleView.setTitle(R.string.yp_mine);
    }
	
	private void initFrags(Bundle savedInstanceState) {
        if (findViewById(R.id.container) == null) {
            return;
        }
        // After recreation the fragment manager restores the earlier FatePoolFrag, so nothing is
        // added and frag stays null.
        if (savedInstanceState != null) {
            return;
        }
        if (frag == null) {
            frag = new FatePoolFrag();
        }
        getSupportFragmentManager().beginTransaction().add(R.id.container, frag).commit();
    }
	
	
	
}
