/*
 * Supplies FragBaseTabs subclasses with the bottom-tab host layout, inflated unattached so the
 * returned view is the layout root rather than the container.
 */
package com.cytabex.yuanpuapp.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yuanpuapp.R;

/**
 * 功能描述：带Tab的底部基类
 */
public abstract class FragBaseTabsBottom extends FragBaseTabs {


    /**
     * 初始化内容视图,基类不关注该视图
     */
    @Override
    protected View setContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tabhost_bottom, container, false);
    }

}
