package com.cytabex.yuanpuapp.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.net.GetDataManager;

/**
 * Fragment基类：竖直排列，上面是子类createTitleView给的TitleView(hasTitleView为true且不为null时)，
 * 下面是initContainerView给的内容。用getTag()发出的请求在onDestroy时取消
 */
public abstract class BaseFrag extends Fragment {

	/**
	 * Set to false before onCreateView to build the layout without a title view.
	 */
	protected boolean hasTitleView = true;

	/**
	 * Built once and reused when the view is created again (for example a tab that is detached and
	 * attached), so initContainerView runs only once.
	 */
	private LinearLayout lLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (lLayout != null) {
			// A View can have only one parent, so it leaves the old one first.
			ViewGroup parent = (ViewGroup) lLayout.getParent();
			if (parent != null) {
				parent.removeView(lLayout);
			}
			return lLayout;
		}

		lLayout = new LinearLayout(getActivity());
		lLayout.setOrientation(LinearLayout.VERTICAL);
		if (hasTitleView) {
			TitleView titleView = createTitleView();
			if (titleView != null) {
				lLayout.addView(titleView);
				setTitleView(titleView);
			}
		}
		View containerView = initContainerView(inflater, container, savedInstanceState);
		if (containerView != null) {
			lLayout.addView(containerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return lLayout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (getTag() != null) {
			GetDataManager.getQueue().cancelAll(getTag());
		}
	}

	/**
	 * Uses getActivity(), so it must be called only while the fragment is attached.
	 */
	public void hideSoftInputFromWindow() {
		Activity act = getActivity();
		InputMethodManager iMManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (iMManager != null) {
			View currentFocus = act.getCurrentFocus();
			if (currentFocus != null) {
				iMManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 标题，返回null时没有标题
	 */
	protected abstract TitleView createTitleView();

	/**
	 * 设置createTitleView返回的标题
	 */
	protected abstract void setTitleView(TitleView titleview);

	/**
	 * 内容视图，返回null时只有标题
	 */
	protected abstract View initContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
