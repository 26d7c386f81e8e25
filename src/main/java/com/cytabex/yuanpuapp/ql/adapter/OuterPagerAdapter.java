/*
 * Reuses InnerPagerAdapter's paging over a list of ViewPagers without change, only handing the
 * list to the parent constructor.
 */
package com.cytabex.yuanpuapp.ql.adapter;

import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * 表情面板的分类，每类一个内层 ViewPager
 */
public class OuterPagerAdapter extends InnerPagerAdapter {

	public OuterPagerAdapter(List<ViewPager> pagers) {
		super(pagers);
	}
}
