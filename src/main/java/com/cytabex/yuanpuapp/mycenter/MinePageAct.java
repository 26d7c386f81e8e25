/*
 * Hosts the personal-center screen: it sets the layout and title bar, and on first creation adds a
 * MinePageFrag into the container. The right title-bar button opens SettingsAct.
 */
package com.cytabex.yuanpuapp.mycenter;

import android.os.Bundle;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.LoadingAct;

public class MinePageAct extends LoadingAct {

    private MinePageFrag frag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mypage);

        initTitleBar();
        initViews(savedInstanceState);
    }

    private void initViews(Bundle savedInstanceState) {
        if (findViewById(R.id.container) != null) {

            // Skipped when the activity is recreated from saved state, because the fragment
            // manager restores the fragment it already attached; adding again would stack a second
            // copy.
            if (savedInstanceState == null) {

                if (frag == null) {
                    frag = new MinePageFrag();
                }
                getSupportFragmentManager().beginTransaction().add(R.id.container, frag).commit();
            }
        }
    }

    @Override
    protected void onRightClick() {
        goActivity(SettingsAct.class);
    }
}
