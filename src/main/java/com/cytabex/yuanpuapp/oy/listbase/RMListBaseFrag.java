/*
 * Base class of the paged list fragments. It turns off the title bar, configures the
 * pull-to-refresh ListView, keeps the rows in mData behind a RmListAdapter, and shows an empty
 * view while mData is empty. Subclasses implement loadData(page): pulling down reloads page 1 and
 * loadMore asks for PAGE_INDEX + 1, so PAGE_INDEX must hold the last page loaded. firstLoad
 * requests page 1 only once, and setData appends or replaces rows and tells the list whether more
 * pages exist.
 */
package com.cytabex.yuanpuapp.oy.listbase;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BasePullToRefreshListFrag;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.entity.RMBase;
import com.cytabex.yuanpuapp.ui.LazyListView;

import java.util.ArrayList;
import java.util.List;

public abstract class RMListBaseFrag extends BasePullToRefreshListFrag {

    protected static final int PAGE_SIZE = 10;
    protected RmListAdapter mAdapter;
    protected ListView mListView;
    protected String mode;
    /**
     * Starts at 1, and RMListFrag sets it to each page that returns rows. For example, after page
     * 2 loads, the next loadMore requests page 3.
     */
    protected int PAGE_INDEX = 1;
    /**
     * When false, the list gets Mode.DISABLED in setAdapter and setData never reports hasMore.
     */
    protected boolean canLoad = true;
    protected ArrayList<RMBase> mData = new ArrayList<RMBase>();
    protected boolean isAdd = false;

    /**
     * mode becomes the fully qualified class name of the subclass, so it differs for each
     * subclass.
     */
    protected void setMode() {
        mode = getClass().getName();
    }

    public String getMode() {
        return mode;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public void stopLoading() {
        mPullListView.onRefreshComplete();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasTitleView = false;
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
    protected void setAdapter(LayoutInflater inflater, LazyListView listView, ViewGroup container) {
        ListView list = listView.getRefreshableView();
        list.setHorizontalScrollBarEnabled(false);
        list.setVerticalScrollBarEnabled(false);
        list.setDividerHeight(2);
        list.setDivider(new ColorDrawable(getResources().getColor(R.color.baise)));
        mListView = list;
        mListView.setHeaderDividersEnabled(false);
        listView.setMode(canLoad ? PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH : PullToRefreshBase.Mode.DISABLED);
        listView.setOnPullListener(onpullListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Runs only while mData is empty and no first load has happened. hasLoad then stays true, so
     * repeated calls do not request page 1 again; a pull-down refresh still can.
     */
    public void firstLoad() {
        if (mData.isEmpty() && !hasLoad) {
            hasLoad = true;
            loadData(1);
        }
    }

    protected void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new RmListAdapter(mData, getActivity());
        }
        if (mListView.getAdapter() == null) {
            mListView.setAdapter(mAdapter);
        }
    }

    private boolean hasLoad = false;

    private LazyListView.OnPullListener onpullListener = new LazyListView.OnPullListener() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> stringPullToRefreshBase) {
            loadData(1);
        }

        @Override
        public void loadMore() {
            loadData(PAGE_INDEX + 1);
        }
    };

    /**
     * clear=true replaces mData and clear=false appends. If setAdapter has not run, the adapter is
     * created and attached on the first call. Afterwards the empty view is shown exactly when
     * mData has no rows.
     */
    public void setData(List<RMBase> data, boolean hasmore, boolean clear) {
        if (mData == null) {
            mData = new ArrayList<RMBase>();
        }
        if (clear) {
            mData.clear();
        }
        if (data != null) {
            mData.addAll(data);
        }

        if (mAdapter == null) {
            if (mAdapter == null) {
                mAdapter = new RmListAdapter(mData, getActivity());
                mListView.setAdapter(mAdapter);
            }
        }

        if (canLoad) {
            mPullListView.notifyHasMore(hasmore);
        }

        mAdapter.notifyDataSetChanged();
        if (mData == null || mData.isEmpty()) {
            showEmptyView(true);
        } else {
            showEmptyView(false);
            mAdapter.notifyDataSetChanged();
        }

    }

    protected abstract void loadData(int index);

    @Override
    protected View findEmptyViewById(View view) {
        return view.findViewById(R.id.listempty_renmaichuxu);
    }

    /**
     * Does nothing when the base class found no empty view.
     */
    protected void showEmptyView(boolean show) {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setListViewVisibility() {
        if (mData == null || mData.isEmpty()) {
            showEmptyView(true);
        } else {
            showEmptyView(false);
        }
    }
}
