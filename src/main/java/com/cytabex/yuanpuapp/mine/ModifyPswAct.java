/*
 * Hosts the change-password screen: it sets the shared container layout and, on first creation
 * only, adds a ModifyPswFrag that handles the form and the request.
 */
package com.cytabex.yuanpuapp.mine;

import android.os.Bundle;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.LoadingAct;

/***
 * 修改密码Act
 * 
 */
public class ModifyPswAct extends LoadingAct {

    private ModifyPswFrag modifyPswFrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mainui);
        initViews(savedInstanceState);
    }

    private void initViews(Bundle savedInstanceState) {
        // A null savedInstanceState marks a fresh start. On re-creation the fragment manager
        // brings back the old fragment, so adding another would duplicate it.
        if (findViewById(R.id.container) != null && savedInstanceState == null) {
            if (modifyPswFrag == null) {
                modifyPswFrag = new ModifyPswFrag();
            }
            getSupportFragmentManager().beginTransaction().add(R.id.container, modifyPswFrag)
                    .commit();
        }

    }

}
