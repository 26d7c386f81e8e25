/*
 * Configures the FragRMYHBase list for type code 0, its index in FragRMYHRenmai's tab order, with
 * the shared count title and its own category label.
 */
package com.cytabex.yuanpuapp.rm;

import com.cytabex.yuanpuapp.R;

/**
 * 血亲人中的同窝
 * 
 */
public class FragRMYHTongwo extends FragRMYHBase {

    @Override
    protected int getSRQType() {
        return 0;
    }

    @Override
    protected String getSRQTypeRenshu(String renshu) {
        return getString(R.string.viewtitle_srq_blrm, renshu);
    }

    @Override
    protected String getSRQTypeFenlei() {
        return getString(R.string.viewtitle_srq_tw);
    }

}
