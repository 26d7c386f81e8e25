/*
 * Configures the FragRMYHBase list for type code 2, its index in FragRMYHRenmai's tab order, with
 * the shared count title and its own category label.
 */
package com.cytabex.yuanpuapp.rm;

import com.cytabex.yuanpuapp.R;

/**
 * 玩友
 * 
 */
public class FragRMYHWanyou extends FragRMYHBase {

    @Override
    protected int getSRQType() {
        return 2;
    }

    @Override
    protected String getSRQTypeRenshu(String renshu) {
        return getString(R.string.viewtitle_srq_blrm, renshu);
    }

    @Override
    protected String getSRQTypeFenlei() {
        return getString(R.string.viewtitle_srq_wy);
    }

}
