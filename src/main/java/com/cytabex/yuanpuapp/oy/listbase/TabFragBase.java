package com.cytabex.yuanpuapp.oy.listbase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BaseFrag;

import java.util.List;

/**
 * 带Tab的Fragment基类：子Fragment放在 FragmentTabHost 里，由子类给出类、参数和指示View。
 * The tab host layout is tabhost_bottom, a FragmentTabHost (@android:id/tabhost) holding
 * @android:id/tabs and the content frame @android:id/tabcontent. Each tab's tag is its
 * fragment's simple class name.
 */
public abstract class TabFragBase extends BaseFrag {

	/**
	 * false holds back adding the tabs until a subclass sets it to true and calls
	 * setCurrentTabByIndex, for example once its first request has answered.
	 */
	protected boolean mIsInitTabs = true;
	private FragmentTabHost mTabHost;
	private boolean mHasTabs = false;
	/** 视图创建前请求的Tab，创建后再切换 */
	private int mPendingIndex = -1;

	/** 各Tab的Fragment类，顺序即Tab顺序 */
	protected abstract List<Class<?>> getFragClasses();

	/** 各Tab的参数，可为null */
	protected abstract List<Bundle> getBundles();

	/** 各Tab的指示View，顺序与getFragClasses相同 */
	protected abstract List<View> getIndicatorViews();

	/**
	 * Tab切换后、新Tab的Fragment已添加时回调
	 */
	protected abstract void onTabChanges(String tabId, Fragment frag, int index);

	@Override
	protected View initContainerView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tabhost_bottom, container, false);
		mTabHost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
		mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(final String tabId) {
				final int index = mTabHost.getCurrentTab();
				// FragmentTabHost commits the switch asynchronously and adds the first tab only
				// once it is attached, so the fragment is looked up after that has run. A switch
				// already replaced by a later one is not reported.
				mTabHost.post(new Runnable() {

					@Override
					public void run() {
						if (getActivity() == null || mTabHost.getCurrentTab() != index) {
							return;
						}
						FragmentManager fm = getChildFragmentManager();
						fm.executePendingTransactions();
						onTabChanges(tabId, fm.findFragmentByTag(tabId), index);
					}
				});
			}
		});
		mHasTabs = false;
		if (mIsInitTabs) {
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
		int size = classes.size();
		for (int i = 0; i < size; i++) {
			Class<?> clss = classes.get(i);
			TabHost.TabSpec spec = mTabHost.newTabSpec(clss.getSimpleName()).setIndicator(indicators.get(i));
			mTabHost.addTab(spec, clss, bundles == null ? null : bundles.get(i));
		}
		mHasTabs = true;
	}

	/**
	 * Shows tab index. Tabs held back by mIsInitTabs are added first, once it is true.
	 */
	protected void setCurrentTabByIndex(int index) {
		if (mTabHost == null) {
			mPendingIndex = index;
			return;
		}
		mPendingIndex = -1;
		if (!mHasTabs) {
			if (!mIsInitTabs) {
				return;
			}
			initTabs();
		}
		mTabHost.setCurrentTab(index);
	}
}
