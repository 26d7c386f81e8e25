/*
 * Supplies FragBaseTabs subclasses with a top-middle tab layout as their main view, inflated
 * unattached so its root, not the container, is returned.
 */
package com.cytabex.yuanpuapp.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yuanpuapp.R;

/**
 * 功能描述：带顶部Tab的基类
 */
public abstract class FragBaseTabsTopMid extends FragBaseTabs {


    /**
     * 通过此方法可以设置主界面的布局
     */
    @Override
    protected View setContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.act_tabs_top_middle, container, false);
    }
}
