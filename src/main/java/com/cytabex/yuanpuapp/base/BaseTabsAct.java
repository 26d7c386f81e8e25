/*
 * Runs the base Activity setup, then setTabsView with the same saved state, so subclasses build
 * their tab layout inside onCreate.
 */
package com.cytabex.yuanpuapp.base;

import android.os.Bundle;

/**
 * 功能描述：带Tab的Activity基类，子类在setTabsView里设置Tab布局
 */
public abstract class BaseTabsAct extends BaseAct {

	/** 设置Tab的布局，在onCreate里调用 */
	protected abstract void setTabsView(Bundle savedInstanceState);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTabsView(savedInstanceState);
	}
}
