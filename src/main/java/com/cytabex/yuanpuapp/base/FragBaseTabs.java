/*
 * Builds a tabbed fragment. initContainerView takes the subclass layout, sets up its
 * FragmentTabHost on the child fragment manager, and adds one tab per class from getFragClasses
 * with the matching indicator and bundle. Tab switches go through setCurrentTabByIndex. An index
 * asked for before the host exists is remembered and applied once the view is built.
 */
package com.cytabex.yuanpuapp.base;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import java.util.List;

/**
 * 功能描述：带Tab的Fragment基类。子类用setContainerView给出含FragmentTabHost(@android:id/tabhost，
 * 其中有@android:id/tabs和内容区@android:id/tabcontent)的布局，Tab的Fragment加在子FragmentManager里，
 * tag为其类的toString()
 */
public abstract class FragBaseTabs extends FragBase {

	/**
	 * true holds back adding the tabs (for example until getBundles has its data); the subclass then
	 * sets it to false and calls setCurrentTabByIndex, which adds them.
	 */
	protected boolean mIsInitTabs = false;
	private FragmentTabHost mTabHost;
	private boolean mHasTabs = false;
	/** 视图创建前要求的Tab，创建后再切换 */
	private int mPendingIndex = -1;

	/**
	 * 通过此方法设置含FragmentTabHost的布局
	 */
	protected abstract View setContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/** 各Tab的Fragment类，顺序即Tab顺序 */
	protected abstract List<Class<?>> getFragClasses();

	/** 各Tab的参数，可为null，少于Tab数时缺的Tab没有参数 */
	protected abstract List<Bundle> getBundles();

	/** 各Tab的指示View(不能有父View)，顺序与getFragClasses相同 */
	protected abstract List<View> getIndicatorViews();

	@Override
	protected View initContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = setContainerView(inflater, container, savedInstanceState);
		// The layout must hold a FragmentTabHost with this id, or the next line fails on null.
		mTabHost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
		// setup must come before any addTab, because it gives the host the child fragment manager
		// and the content container.
		mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
		if (!mIsInitTabs) {
			initTabs();
		}
		if (mPendingIndex >= 0) {
			setCurrentTabByIndex(mPendingIndex);
		}
		return view;
	}

	private void initTabs() {
		List<Class<?>> classes = getFragClasses();
		List<View> indicators = getIndicatorViews();
		List<Bundle> bundles = getBundles();
		for (int i = 0; i < classes.size(); i++) {
			Class<?> clss = classes.get(i);
			// With three classes and a one-item bundle list, tabs 1 and 2 get null arguments.
			Bundle args = bundles != null && i < bundles.size() ? bundles.get(i) : null;
			TabHost.TabSpec spec = mTabHost.newTabSpec(clss.toString()).setIndicator(indicators.get(i));
			mTabHost.addTab(spec, clss, args);
		}
		// Marks the tabs as added, so setCurrentTabByIndex never adds them a second time.
		mHasTabs = true;
	}

	/**
	 * 切换到第index个Tab。Tab还没加时(mIsInitTabs已为false)先加上
	 */
	protected void setCurrentTabByIndex(int index) {
		if (mTabHost == null) {
			mPendingIndex = index;
			return;
		}
		mPendingIndex = -1;
		if (!mHasTabs) {
			if (mIsInitTabs) {
				// While adding is held back the switch is dropped, because mPendingIndex was
				// already cleared above; a later call must ask again.
				return;
			}
			initTabs();
		}
		mTabHost.setCurrentTab(index);
	}
}
