/*
 * A pull-to-refresh list that adds paging: pulling down calls onRefresh, while reaching the last
 * item or pulling up calls loadMore. The owner reports each load's outcome through notifyHasMore,
 * which clears the loading flag, ends the refresh animation and shows or removes a loading footer.
 * isLoading guards the last-item path so one load runs at a time. hasMore starts false, so
 * scrolling loads nothing and no footer shows until notifyHasMore(true).
 */
package com.cytabex.yuanpuapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cytabex.yuanpuapp.R;

public class LazyListView extends PullToRefreshListView {

	private Context mContext;
	private View mLoadingFooterView;
	private boolean hasMore = false;
	private OnPullListener onPullListener;
	private boolean isLoading = false;

	public LazyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LazyListView(Context context, Mode mode,
			AnimationStyle animStyle) {
		super(context, mode, animStyle);
		init(context);
	}

	public LazyListView(Context context, Mode mode) {
		super(context, mode);
		init(context);
	}

	public LazyListView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		setMode(Mode.PULL_FROM_START);
		setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if (hasMore && onPullListener != null && !isLoading()) {
					// Set before the call so repeated last-item callbacks during the same load
					// start no second request.
					isLoading = true;
					onPullListener.loadMore();
				}
			}
		});
	}

	/**
	 * 通知下列表是否还有更多数据
	 * @param hasMore
	 *            true:有更多 false:没有更多
	 */
	public void notifyHasMore(boolean hasMore) {
		isLoading = false;
		onRefreshComplete();
		// The footer is changed only when hasMore flips, so repeated calls with the same value add
		// nothing.
		if (this.hasMore != hasMore) {
			this.hasMore = hasMore;
			setupLoadingFooterView(hasMore);
		}
	}

	private void setupLoadingFooterView(boolean hasMore) {
		if (hasMore) {
			inflateLoadingFooterView();
			// Removing first keeps the footer from being added twice when other footers are
			// present.
			if (getRefreshableView().getFooterViewsCount() > 0) {
				removeLoadingFooterView();
			}
			// Added as not selectable, with no data object.
			getRefreshableView().addFooterView(mLoadingFooterView, null, false);
		} else {
			removeLoadingFooterView();
		}
	}

	private void inflateLoadingFooterView() {
		if (mLoadingFooterView == null) {
			mLoadingFooterView = LayoutInflater.from(mContext).inflate(
					R.layout.footer_lazylistview, null);
			mLoadingFooterView.setClickable(false);
			// Footer dividers are turned off once, when the footer is first inflated.
			getRefreshableView().setFooterDividersEnabled(false);
		}
	}

	private void removeLoadingFooterView() {
		if (mLoadingFooterView != null) {
			getRefreshableView().removeFooterView(mLoadingFooterView);
		}
	}
	
	/**
	 * 移除底部的加载视图
	 * @return 移除成功返回该View，否则返回null
	 */
	public View removeLoadingView(){
		// Returns the footer only if the list actually held it and removed it.
		if(mLoadingFooterView!= null && getRefreshableView().removeFooterView(mLoadingFooterView))
			return mLoadingFooterView;
		return null;
	}

	public void setOnPullListener(OnPullListener onPullListener) {
		this.onPullListener = onPullListener;
		// Replaces any earlier refresh listener; the pull-up path calls loadMore directly, without
		// the hasMore and isLoading checks.
		setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				LazyListView.this.onPullListener.onRefresh(refreshView);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				LazyListView.this.onPullListener.loadMore();
			}
		});
	}

	public boolean isLoading() {
		return isLoading;
	}

	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	public interface OnPullListener {
		/**
		 * 下拉刷新调用
		 * @param refreshView
		 */
		void onRefresh(PullToRefreshBase<ListView> refreshView);

		/**
		 * 滑到列表底部或上拉时调用
		 */
		void loadMore();
	}
}
