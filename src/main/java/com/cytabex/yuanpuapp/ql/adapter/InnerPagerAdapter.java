/*
 * Pages a fixed list of prebuilt views and uses each view as its own page key.
 */
package com.cytabex.yuanpuapp.ql.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 一类表情的分页，每页一个表情格子（OuterPagerAdapter 用它分出表情的各类）
 */
public class InnerPagerAdapter extends PagerAdapter {
	private final List<? extends View> views;

	public InnerPagerAdapter(List<? extends View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the view itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; it stays in the list and instantiateItem adds it again when the
		// page comes back.
		container.removeView((View) object);
	}
}
