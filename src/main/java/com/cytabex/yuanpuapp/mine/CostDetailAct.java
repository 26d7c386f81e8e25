/*
 * Hosts the cost-detail screen: it sets the shared container layout and, on first creation only,
 * adds a CostDetailFrag into that container, which then does all loading and display.
 */
package com.cytabex.yuanpuapp.mine;

import android.os.Bundle;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.LoadingAct;

/***
 * 消费明细Act
 * 
 */
public class CostDetailAct extends LoadingAct {

    private CostDetailFrag frag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mainui);
        initViews(savedInstanceState);
    }

    private void initViews(Bundle savedInstanceState) {
        // When savedInstanceState is non-null the fragment manager restores the earlier fragment
        // itself, so adding here again would put a second copy in the container.
        if (findViewById(R.id.container) != null && savedInstanceState == null) {
            if (frag == null) {
                frag = new CostDetailFrag();
            }
            getSupportFragmentManager().beginTransaction().add(R.id.container, frag).commit();
        }
    }

}
