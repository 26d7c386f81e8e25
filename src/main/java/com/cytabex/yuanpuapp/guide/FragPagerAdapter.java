/*
 * Feeds the guide ViewPager the fragment at each position from a list the caller supplies. The
 * list is held by reference, so it alone decides the page count and order.
 */
package com.cytabex.yuanpuapp.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 引导页 ViewPager 的适配器，一页一个 Fragment。
 */
public class FragPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragmentList;

	public FragPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		// A null list gives zero pages, so getItem is never asked for a position.
		return fragmentList == null ? 0 : fragmentList.size();
	}
}
