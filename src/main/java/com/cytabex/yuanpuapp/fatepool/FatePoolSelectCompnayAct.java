/*
 * Shows SelectCompnayFrag in its container on a fresh start and skips the add after recreation,
 * because the fragment manager restores the earlier fragment.
 */
package com.cytabex.yuanpuapp.fatepool;

import android.content.Intent;
import android.os.Bundle;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.LoadingAct;

public class FatePoolSelectCompnayAct extends LoadingAct {
	
	private SelectCompnayFrag frag;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mainui);

        initFrags(savedInstanceState);
	}
	
	private void initFrags(Bundle savedInstanceState) {
        if (findViewById(R.id.container) == null) {
            return;
        }
        if (savedInstanceState != null) {
            return;
        }
        if (frag == null) {
            frag = new SelectCompnayFrag();
        }
        Intent intent = getIntent();
        if (intent != null) {
            // Every intent extra becomes a fragment argument, including the boolean para_key sent
            // from the list screen.
            frag.setArguments(intent.getExtras());
        }
        getSupportFragmentManager().beginTransaction().add(R.id.container, frag).commit();
    }
	
}
