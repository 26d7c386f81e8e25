/*
 * Configures the FragRMYHBase list for type code 5, its index in FragRMYHRenmai's tab order, with
 * the shared count title and its own category label.
 */
package com.cytabex.yuanpuapp.rm;

import com.cytabex.yuanpuapp.R;

/**
 * 战友
 * 
 */
public class FragRMYHZhanyou extends FragRMYHBase {

    @Override
    protected int getSRQType() {
        return 5;
    }

    @Override
    protected String getSRQTypeRenshu(String renshu) {
        return getString(R.string.viewtitle_srq_blrm, renshu);
    }

    @Override
    protected String getSRQTypeFenlei() {
        return getString(R.string.viewtitle_srq_zy);
    }

}
