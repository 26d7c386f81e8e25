/*
 * Base for paged, pull-to-refresh connection lists hosted inside a ConnectionBaseAct. The fragment
 * loads page 1 once when its view is first created. Pulling down calls loadData(1) and pulling up
 * calls loadData(PAGE_INDEX + 1); the subclass's response handler then calls setData, which
 * appends or replaces rows in mData, creates the adapter the first time, and updates the has-more
 * flag and the empty view. A "new connections" header, messageCountView, is shown only when the
 * first data batch reports a positive add count; tapping it clears the stored count and opens
 * RenMaiXinZengAct.
 */
package com.cytabex.yuanpuapp.rm;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BasePullToRefreshListFrag;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.entity.ConnectionBase;
import com.cytabex.yuanpuapp.entity.Friend;
import com.cytabex.yuanpuapp.tools.SharePreferUtil;
import com.cytabex.yuanpuapp.ui.LazyListView;

import java.util.ArrayList;
import java.util.List;

public abstract class ConnectionListBaseFrag extends BasePullToRefreshListFrag {
	protected static final int PAGE_SIZE = 20;
	protected int PAGE_INDEX = 1;
	protected RmListAdapter mAdapter;
	protected String mode;// 界面的标示
	public String getMode() {
		return mode;
	}
	public boolean isAdd() {
		return isAdd;
	}
	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}

	public void stopLoading(){
		mPullListView.onRefreshComplete();
	}
	
	protected ArrayList<ConnectionBase> mData = new ArrayList<ConnectionBase>();
	protected ListView mListView;
	
	/**
	 * Guards the automatic first load so that loadData(1) runs at most once for each fragment
	 * instance, even if its view is created again while mData is still empty.
	 */
	private boolean hasLoad = false;
	protected int mFenLeiPaiXu;
	protected boolean isAdd = false;//是否是娴熟玩家加数据
	public ConnectionBaseAct mAct;
	protected boolean isFirstIn=true;
	protected boolean isShowMessageView = false;
	protected MessageCountView messageCountView;
	/**
	 * Uses the runtime class name, so each concrete subclass gets its own mode value.
	 */
	protected void setMode() {
		mode = this.getClass().getName();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasTitleView = false;
		// The hosting activity must be a ConnectionBaseAct, or this cast throws; subclasses read
		// paixu_select through mAct.
		mAct = (ConnectionBaseAct)getActivity();
	}

	@Override
	protected TitleView createTitleView() {
		return null;
	}

	@Override
	protected void setTitleView(TitleView titlebarview) {
		
	}

	@Override
	protected int getFragLayout() {
		return R.layout.frag_base_renmaichuxu;
	}

	@Override
	protected void setAdapter(LayoutInflater inflater, LazyListView listView,
			ViewGroup container) {
		messageCountView = new MessageCountView(mAct);
		messageCountView.setId(messageCountView.hashCode());
		messageCountView.setOnClickListener(msgOnClickListener);
		ListView list = listView.getRefreshableView();
		list.setHorizontalScrollBarEnabled(false);
		list.setVerticalScrollBarEnabled(false);
		list.setDividerHeight(2);
		list.setDivider(new ColorDrawable(getResources().getColor(
				R.color.baise)));
		mListView = list;
		
		mListView.setHeaderDividersEnabled(false);
		
		// BOTH turns on pull-down refresh and pull-up load-more, and the two are routed to
		// onpullListener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnPullListener(onpullListener);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		if (mData.isEmpty() && !hasLoad) {
			hasLoad = true;
			loadData(1);
		}
	}

	protected abstract void loadData(final int pageIndex);
	/**
	 * 下拉刷新、上拉加载更多
	 */
	private LazyListView.OnPullListener onpullListener = new LazyListView.OnPullListener() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			loadData(1);
		}

		@Override
		public void loadMore() {
			// PAGE_INDEX moves forward only when a subclass's response handler stores the new page
			// number, so a failed load-more requests the same next page again.
			loadData(PAGE_INDEX + 1);
		}
	};

	/**
	 * 设置listener
	 * @param listener_
	 */
	IOnMessageClickListener listener;
	public void setListener(IOnMessageClickListener listener_){
		this.listener = listener_;
	}
	public IOnMessageClickListener getListener(){
		return listener;
	}
	/**
	 * The header is added before setAdapter, and only when the list has no adapter yet.
	 */
	protected void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new RmListAdapter(mData, getActivity());
		}
		if (mListView.getAdapter() == null) {
			addHeaderView();
			mListView.setAdapter(mAdapter);
		}

	}
	/**
	 * Same flow as setData, but for a list of Friend rows.
	 */
	public void setShurenData(List<Friend> list,int addCount,boolean isTop){
			if(listener !=null){
				// The listener gets true, meaning remove the message, when there are no new
				// connections (addCount of 0 or less), and false when there are some.
				listener.onRemoveMessage(!(addCount > 0));
			}
			if (mData == null) {
				mData = new ArrayList<ConnectionBase>();
			}
			if (isTop) {
				mData.clear();
			}
			mData.addAll(list);
			// The adapter is built only on the first batch, so the message header can be shown
			// only then; later batches just refresh the existing adapter over the same mData list.
			if(mAdapter== null && mAdapter == null){
				mAdapter = new RmListAdapter(mData, getActivity());
				if(addCount >0){
					isShowMessageView = true;
					messageCountView.setVisibility(View.VISIBLE);
					messageCountView.setCount(addCount);
					addHeaderView();
				}
				mListView.setAdapter(mAdapter);
			}
			// More pages are assumed while the list is full up to the current page: with
			// PAGE_INDEX 2 and PAGE_SIZE 20, 40 rows means more may follow, and 35 rows stops
			// load-more.
			mPullListView.notifyHasMore(mData.size() >= PAGE_INDEX * PAGE_SIZE);
			mAdapter.notifyDataSetChanged();
			if (mData == null || mData.isEmpty()) {
				// 否则就会显示 空 页面
				mEmptyView.setVisibility(View.VISIBLE);
			} else {
				mEmptyView.setVisibility(View.GONE);
				
				mAdapter.notifyDataSetChanged();
			}
	
	}
	/**
	 * 设置数据
	 * @param list
	 * @param isTop
	 */
	public void setData(List<ConnectionBase> list,int addCount,boolean isTop) {
		if(listener !=null){
			listener.onRemoveMessage(!(addCount > 0));
		}
		if (mData == null) {
			mData = new ArrayList<ConnectionBase>();
		}
		if (isTop) {
			mData.clear();
		}
		mData.addAll(list);
		// The adapter is built only on the first batch and wraps mData itself, so later appends
		// show up after notifyDataSetChanged.
		if(mAdapter== null && mAdapter == null){
			mAdapter = new RmListAdapter(mData, getActivity());
			if(addCount >0){
				isShowMessageView = true;
				messageCountView.setVisibility(View.VISIBLE);
				messageCountView.setCount(addCount);
				addHeaderView();
			}
			mListView.setAdapter(mAdapter);
		}
		// Same has-more rule as in setShurenData: the row count is compared with PAGE_INDEX *
		// PAGE_SIZE.
		mPullListView.notifyHasMore(mData.size() >= PAGE_INDEX * PAGE_SIZE);
		mAdapter.notifyDataSetChanged();
		if (mData == null || mData.isEmpty()) {
			// 否则就会显示 空 页面
			mEmptyView.setVisibility(View.VISIBLE);
		} else {
			mEmptyView.setVisibility(View.GONE);
			
			mAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 消息view点击消失
	 */
	View.OnClickListener msgOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			isShowMessageView = false;
			// Sets the stored add count to 0 and removes the header before leaving the screen.
			SharePreferUtil.putInt("connection_add_count", 0);
			if(listener != null){
				listener.onRemoveMessage(true);
			}
			removeHeaderView();
			Intent intent = new Intent(getActivity(), RenMaiXinZengAct.class);
			intent.putExtra("rm_message_gone", "rm_message_gone");
	        intent.putExtra("para_key", RenMaiXinZengAct.PAGE_ADD);
	        // Started from the activity, so the result is delivered to the activity with
	        // Constant.REQUEST_CODE, not to this fragment.
	        getActivity().startActivityForResult(intent, Constant.REQUEST_CODE);
			
		}
	};
	
	
	protected void addHeaderView(){
		Logg.e("", "--addHeaderView--1");
		try {
			// Adds the header only while the message should be shown, and only if fewer than two
			// headers exist, so repeated calls do not stack copies; any exception here is ignored.
			if(isShowMessageView && mListView != null && (mListView.getHeaderViewsCount() < 2)){
				
				Logg.e("", "--addHeaderView--2");
				mListView.addHeaderView(messageCountView);
			}
		} catch (Exception e) {
		}
		
	}
	
	public void removeHeaderView(){
		// Removes messageCountView only when the list has at least one header.
		if(mListView != null && (mListView.getHeaderViewsCount() > 0)){
			Logg.e("", "--removeHeaderView--");
			mListView.removeHeaderView(messageCountView);
		}
	}
	@Override
	protected View findEmptyViewById(View view) {
		return view.findViewById(R.id.listempty_renmaichuxu);
	}
	public void setListViewVisibility(){
		if (mData == null || mData.isEmpty()) {
			// 否则就会显示 空 页面
			mEmptyView.setVisibility(View.VISIBLE);
		} else {
			mEmptyView.setVisibility(View.GONE);
		}
	}
	public interface IOnMessageClickListener{
		public void onRemoveMessage(boolean isRemove);
		
	}
}
