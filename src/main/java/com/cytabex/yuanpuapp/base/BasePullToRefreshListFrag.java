/*
 * Base for list fragments whose layout holds a LazyListView with the id pullfreshlistview. Each
 * subclass supplies the layout, binds the adapter, and names the view to use as the empty view.
 */
package com.cytabex.yuanpuapp.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.ui.LazyListView;

public abstract class BasePullToRefreshListFrag extends BaseFrag {

	protected LazyListView mPullListView;
	protected View mView,mEmptyView;

	@Override
	protected View initContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(getFragLayout(), container, false);
		// The subclass layout must contain this id with a LazyListView, or the cast or the next
		// call fails.
		mPullListView = (LazyListView) mView.findViewById(R.id.pullfreshlistview);
		
		// A transparent selector hides the default highlight shown on pressed rows.
		mPullListView.getRefreshableView().setSelector(android.R.color.transparent);
		
		// The adapter is bound before the empty view is looked up, and both see the already
		// inflated layout.
		setAdapter(inflater, mPullListView, container);
		mEmptyView = findEmptyViewById(mView);
		return mView;
	}

	protected abstract int getFragLayout();

	protected abstract void setAdapter(LayoutInflater inflater, LazyListView ptrlv, ViewGroup container);
	protected abstract View findEmptyViewById(View mView);

}
