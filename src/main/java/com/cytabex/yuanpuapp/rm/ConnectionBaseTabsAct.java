package com.cytabex.yuanpuapp.rm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TabHost;

/**
 * 人脉储蓄、熟人圈的带底部Tab页面：标题栏和排序来自 ConnectionBaseAct，内容是子类给出的 Tab 视图。
 * The view from setTabsView must hold a FragmentTabHost (@android:id/tabhost) with
 * @android:id/tabs and the content frame @android:id/tabcontent. Each tab's tag is its fragment's
 * simple class name, which onTabChanged(String, Fragment) receives.
 */
public abstract class ConnectionBaseTabsAct extends ConnectionBaseAct {

	public static final int PAGE_CONNECTION = 0;
	public static final int PAGE_FRIEND = 1;

	/** 当前显示的Tab的Fragment，由子类在 onTabChanged 中设置 */
	protected ConnectionListBaseFrag mFrag;
	/** 是否显示新增人脉的消息头，初始为 isShowMessageContent() */
	protected boolean isMessageShow;
	protected TabChanged mTabChangedListeren;
	private FragmentTabHost mTabHost;
	private boolean mTabReported;

	/**
	 * Tab切换回调
	 */
	public interface TabChanged {
		/**
		 * @return true 拦截，不再回调 onTabChanged(String, Fragment)
		 */
		boolean onTabChanged(Fragment fragment);

		void onTabChanged(String tabId, Fragment fragment);
	}

	/** 返回含 FragmentTabHost 的视图，可在此设置 mTabChangedListeren */
	protected abstract View setTabsView(Bundle savedInstanceState);

	protected abstract Bundle[] getBundles();

	protected abstract Class<?>[] getFragClasses();

	protected abstract View[] getIndicatorViews();

	/** 是否显示新增消息 */
	protected abstract boolean isShowMessageContent();

	/** PAGE_CONNECTION 或 PAGE_FRIEND */
	protected abstract int getPageType();

	@Override
	public Object initContentView(Bundle savedInstanceState) {
		isMessageShow = isShowMessageContent();
		View view = setTabsView(savedInstanceState);
		mTabHost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				reportTab(tabId);
			}
		});
		Class<?>[] classes = getFragClasses();
		View[] indicators = getIndicatorViews();
		Bundle[] bundles = getBundles();
		for (int i = 0; i < classes.length; i++) {
			TabHost.TabSpec spec = mTabHost.newTabSpec(classes[i].getSimpleName()).setIndicator(indicators[i]);
			mTabHost.addTab(spec, classes[i], bundles == null ? null : bundles[i]);
		}
		// TabHost reports the first tab while it is added; a host that selects it silently still
		// has it reported, once.
		if (!mTabReported && classes.length > 0) {
			reportTab(mTabHost.getCurrentTabTag());
		}
		return view;
	}

	/**
	 * FragmentTabHost commits the switch asynchronously and adds the first tab only once it is
	 * attached, so the fragment is looked up after that has run. A switch already replaced by a
	 * later one is not reported.
	 */
	private void reportTab(final String tabId) {
		mTabReported = true;
		final int index = mTabHost.getCurrentTab();
		mTabHost.post(new Runnable() {

			@Override
			public void run() {
				if (isFinishing() || mTabChangedListeren == null || mTabHost.getCurrentTab() != index) {
					return;
				}
				FragmentManager fm = getSupportFragmentManager();
				fm.executePendingTransactions();
				Fragment fragment = fm.findFragmentByTag(tabId);
				if (!mTabChangedListeren.onTabChanged(fragment)) {
					mTabChangedListeren.onTabChanged(tabId, fragment);
				}
			}
		});
	}

	/**
	 * 切换到第 index 个Tab
	 */
	public void setItem(int index) {
		mTabHost.setCurrentTab(index);
	}
}
