/*
 * Paged pull-to-refresh list fragment built on a LazyListView that only pulls from the top. A pull
 * resets to page 1, clears mData and calls requestData. Reaching the end calls onRefreshMore
 * through loadMore. Image loading pauses while the list scrolls, and each scroll event is
 * forwarded back to the LazyListView.
 */
package com.cytabex.yuanpuapp.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.ui.LazyListView;
import com.cytabex.yuanpuapp.ui.LazyListView.OnPullListener;

import java.util.ArrayList;

public abstract class FragBaseRefreshList<T> extends FragBase implements OnPullListener {
	
	protected LazyListView mView;
	protected ListView mListView;
	
	/**
	 * Stays null until a subclass assigns it; onRefresh clears it only when it exists.
	 */
	protected ArrayList<T> mData;
	public static final int PAGE_SIZE = 20;
	/**
	 * Pages start at 1; subclasses advance it when they load more, and onRefresh puts it back to
	 * 1.
	 */
	protected int PAGE_INDEX = 1;
	
	@Override
	protected View initContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent; FragBase later adds it with MATCH_PARENT size.
		mView = (LazyListView) inflater.inflate(R.layout.lazylistview, null);
		// Only pulling from the start triggers a refresh; more pages load through the loadMore
		// callback instead.
		mView.setMode(Mode.PULL_FROM_START);
		mView.setOnPullListener(this);
		
		mListView = mView.getRefreshableView();
		//设置是否显示滚动条
		mListView.setVerticalScrollBarEnabled(false);
		//滚动到边界产生一个渐变阴影效果,设置长度为0的时候没有阴影效果
		mListView.setFadingEdgeLength(0);
		mListView.setDivider(null);
		// This listener replaces any scroll listener on the list, so it must forward events to the
		// LazyListView itself.
		mListView.setOnScrollListener(onScrollListener);
		setAdapter(inflater, mListView, container);
		
		return mView;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is reset and the data cleared before requestData, so the request fetches page 1
		// into an empty list.
		PAGE_INDEX = 1;
		if (mData != null) {
			mData.clear();
		}
		requestData();
	}

	@Override
	public void loadMore() {
		onRefreshMore();
	}
	
	protected void onRefreshComplete() {
		if (mView != null) {
			mView.onRefreshComplete();
		}
	}
	
	/**
	 * Passes whether more pages remain to the LazyListView.
	 */
	protected void setNotifyHasMore(boolean hasMore){
		if(mView != null){
			mView.notifyHasMore(hasMore);
		}
	}
	
	protected void setRefreshing(){
		if (mView != null) {
			mView.setRefreshing();
		}
	}

	public ArrayList<T> getData() {
		return mData;
	}

	/**
	 * 下拉刷新数据
	 */
	protected abstract void requestData();
	/**
	 * 上拉加载更多
	 */
	protected abstract void onRefreshMore();
	protected abstract void setAdapter(LayoutInflater inflater, ListView ptrlv, ViewGroup container);

	private OnScrollListener onScrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Image fetching pauses during a fling or touch scroll and resumes when idle; the
			// activity must be a BaseAct for the cast.
			if (scrollState == OnScrollListener.SCROLL_STATE_FLING || scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				((BaseAct) getActivity()).getImageFetcher().setPauseWork(true);
			} else {
				((BaseAct) getActivity()).getImageFetcher().setPauseWork(false);
			}
			// Forwarded so the LazyListView can still detect the list end and call loadMore.
			mView.onScrollStateChanged(view, scrollState);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			mView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	};

	
}
