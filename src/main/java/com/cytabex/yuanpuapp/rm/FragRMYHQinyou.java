/*
 * Configures the FragRMYHBase list for type code 1, its index in FragRMYHRenmai's tab order, with
 * the shared count title and its own category label.
 */
package com.cytabex.yuanpuapp.rm;

import com.cytabex.yuanpuapp.R;

/**
 * 亲友 分类级（列表）
 * 
 */
public class FragRMYHQinyou extends FragRMYHBase {

    @Override
    protected int getSRQType() {
        return 1;
    }

    @Override
    protected String getSRQTypeRenshu(String renshu) {
        return getString(R.string.viewtitle_srq_blrm, renshu);
    }

    @Override
    protected String getSRQTypeFenlei() {
        return getString(R.string.viewtitle_srq_qiny);
    }

}
