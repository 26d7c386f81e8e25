/*
 * Loads pages of RenMaiList from the subclass's getUrl and getJsonObject, adding pageNum and
 * pageCount to the request, and feeds the rows into RMListBaseFrag.setData. Each response also
 * refreshes sum, which notifyCountChanged reports with getSort and getTypeDes to an optional
 * ITotalCountChangeListener. imitateRequest fills the list from rows the caller supplies, without
 * a request, under the same paging rules. Tapping a row opens DuifangZhuyeAct for that person.
 */
package com.cytabex.yuanpuapp.oy.listbase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cytabex.yuanpuapp.entity.RMBase;
import com.cytabex.yuanpuapp.entity.RenMaiList;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.othercenter.DuifangZhuyeAct;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.List;

/**
 * 人脉列表基类
 */

public abstract class RMListFrag extends RMListBaseFrag implements AdapterView.OnItemClickListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base view setup that assigns mListView. If it is still null, row taps are
        // not handled.
        if (mListView != null) {
            mListView.setOnItemClickListener(this);
        }
    }

    private ITotalCountChangeListener listener;

    public void setListener(ITotalCountChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of mData: position 0 is ignored, and position 3 opens
        // mData[2].
        if (position >= 1) {
            RMBase item = mData.get(position - 1);
            if (item != null) {
                Intent intent = new Intent(getActivity(), DuifangZhuyeAct.class);
                intent.putExtra("para_key", item.id);
                intent.putExtra("para_key2", item.name);
                intent.putExtra("para_key3", item.icon);
                intent.putExtra("para_key4", item.sex);
                intent.putExtra("para_key6", false);
                getActivity().startActivity(intent);
            }
        }

    }

    /**
     * Total count from the latest response or imitateRequest; it is not reset between requests.
     */
    int sum;

    @Override
    protected void loadData(final int index) {
        // With loading turned off, no request is made and pull actions are disabled.
        if (!canLoad) {
            mPullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            if (!TextUtils.isEmpty(getUrl())) {
                JsonObject jsonObject = getJsonObject();
                if (jsonObject == null) {
                    jsonObject = new JsonObject();
                }
                // The paging fields are added to the subclass's JSON, which is replaced by an
                // empty object when the subclass returns null.
                jsonObject.addProperty("pageNum", CommonTools.string2DesWithUrlCode(index + ""));
                jsonObject.addProperty("pageCount", CommonTools.string2DesWithUrlCode(PAGE_SIZE + ""));

                GetDataManager.get(getUrl(), jsonObject, new IVolleyResponse<RenMaiList>() {
                    @Override
                    public void onResponse(RenMaiList data) {
                        // Responses that arrive after the activity is gone or finishing are
                        // dropped.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            // An empty page 1 clears the rows and shows the empty view. An empty
                            // later page keeps the rows and only stops further loading.
                            if (data == null || data.list == null || data.list.size() == 0) {
                                if (index == 1) {
                                    mData.clear();
                                    setData(data == null ? null : data.list, false, true);
                                    if (data != null) {
                                        sum = CommonTools.string2int(data.sum);
                                        notifyCountChanged();
                                    }
                                    mEmptyView.setVisibility(View.VISIBLE);
                                }
                                mPullListView.notifyHasMore(false);
                                mPullListView.onRefreshComplete();
                            } else {
                                if (data != null) {
                                    sum = CommonTools.string2int(data.sum);
                                    notifyCountChanged();
                                    // Advances only when a page returns rows, so after an error
                                    // the next loadMore asks for the same page again.
                                    PAGE_INDEX = index;
                                    if (index == 1) {
                                        mData.clear();
                                    }
                                    if (data.list != null) {
                                        // A full page of PAGE_SIZE offers more; a shorter page
                                        // marks the last page.
                                        setData(data.list, data.list.size() == PAGE_SIZE, index == 1);
                                    }
                                }
                                mPullListView.onRefreshComplete();
                                setListViewVisibility();
                            }
                        }
                    }

                    @Override
                    public void onErrorListener(VolleyError err) {
                        // An error only ends the refresh indicator; the rows, sum and PAGE_INDEX
                        // keep their values.
                        mPullListView.onRefreshComplete();
                    }
                }, RenMaiList.class, getTag());

            }
        }
    }

    /**
     * Replaces the rows with list and sets sum to totalCount. More pages are offered only when
     * loading is on and the list holds exactly PAGE_SIZE rows: 10 rows offer more, 7 rows do not.
     * A non-empty list resets PAGE_INDEX to 1, so the next loadMore asks for page 2.
     */
    public void imitateRequest(List<RMBase> list, int totalCount) {
        if (list != null && list.size() == PAGE_SIZE) {
        }
        boolean hasmore = false;
        if (list != null && !list.isEmpty()) {
            int size = list.size();
            PAGE_INDEX = 1;
            if (canLoad) {
                hasmore = size == PAGE_SIZE;
            }
        }
        sum = totalCount;
        notifyCountChanged();
        setData(list, hasmore, true);
    }

    /**
     * Without a listener the count is kept but not reported.
     */
    public void notifyCountChanged() {
        if (listener != null) {
            listener.onCountChangeListener(sum, getSort(), getTypeDes());
        }
    }

    /**
     * 列表类型，作为请求参数 sort
     */
    protected abstract int getSort();

    /**
     * Passed to the listener as des; the sibling list fragments return null.
     */
    protected abstract String getTypeDes();

    protected abstract JsonObject getJsonObject();

    protected abstract String getUrl();

    public interface ITotalCountChangeListener {
        void onCountChangeListener(int totalCount, int sort, String des);
    }
}
