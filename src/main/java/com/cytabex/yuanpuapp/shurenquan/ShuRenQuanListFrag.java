/*
 * List fragment for one friend category inside ShuRenQuanAct. loadData builds a FRIEND request
 * from the page index, mType, and the host activity's sort choice and other-user ID, then passes
 * the rows to setShurenData and ends the pull-to-refresh. Row taps only show a toast.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.entity.Friend;
import com.cytabex.yuanpuapp.entity.ShurenList;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.rm.ConnectionListBaseFrag;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

public class ShuRenQuanListFrag extends ConnectionListBaseFrag implements AdapterView.OnItemClickListener {
    /**
     * Sent as Fatetype, and written into every loaded friend's Yuanfenleibie; -1 unless changed.
     */
    protected int mType = -1;
    private ShuRenQuanAct mAct;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be ShuRenQuanAct or this cast throws; loadData reads the activity's fields
        // through mAct.
        mAct = (ShuRenQuanAct) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clicks are wired only if the base class created the list view.
        if (mListView != null) {
            mListView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int clickedPosition, long id) {
        // The position is shifted past a list header and, when shown, the message row; for example
        // a click at 3 with both present gives 1.
        int position = clickedPosition;

        if (mListView.getHeaderViewsCount() > 0) {
            position--;
        }

        if (isShowMessageView) {
            position -= 1;
        }

        // Every tap shows the same toast, whatever row was hit.
        Toaster.show("版本升级中...");
    }

    @Override
    protected void loadData(final int pageIndex) {
        // Pages here hold 20 rows, unlike the 10-row first load in the activity.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("ShurenleixingJibie", CommonTools.string2DesWithUrlCode("-1"));
        jsonObject.addProperty("PageIndex", CommonTools.string2DesWithUrlCode(pageIndex + ""));
        jsonObject.addProperty("PageSize", CommonTools.string2DesWithUrlCode("20"));
        jsonObject.addProperty("OrderbyParameter", CommonTools.string2DesWithUrlCode(mAct.paixu_select + ""));
        jsonObject.addProperty("ShurenYonghuID", CommonTools.string2DesWithUrlCode(TextUtils.isEmpty(mAct.duifangID) ? "" : mAct.duifangID));
        jsonObject.addProperty("Fatetype", CommonTools.string2DesWithUrlCode(mType + ""));
        GetDataManager.get(Urls.CmdGet.FRIEND, jsonObject, new IVolleyResponse<ShurenList>() {
            @Override
            public void onResponse(ShurenList data) {
                // The indicator is hidden before the activity check, so it is also hidden when the
                // fragment has been detached.
                CommonTools.setLoadingVisible(getActivity(), false);
                if (getActivity() != null) {
                    // An empty page 1 replaces the shown rows. Otherwise a missing or empty page
                    // ends the refresh without changing PAGE_INDEX or the shown rows, so an empty
                    // later page keeps what is loaded.
                    if (data == null || data.shurenList == null || data.shurenList.size() == 0) {
                        if (data != null && data.shurenList != null && pageIndex == 1) {
                            PAGE_INDEX = pageIndex;
                            setShurenData(data.shurenList, data.getAddCount(), true);
                        }
                        CommonTools.setLoadingVisible(getActivity(), false);
                        mPullListView.onRefreshComplete();
                        return;
                    }
                    // Only a non-empty list reaches here; PAGE_INDEX advances only once rows
                    // arrive, so a failed page keeps the previous index.
                    if (data != null) {
                        PAGE_INDEX = pageIndex;
                        for (Friend conn : data.shurenList) {
                            // Rows are relabelled with this tab's category before display.
                            conn.Yuanfenleibie = String.valueOf(mType);
                        }
                        // The third argument is true only for page 1.
                        setShurenData(data.shurenList, data.getAddCount(), pageIndex == 1);
                    }
                    mPullListView.onRefreshComplete();
                } else {
                    // Detached fragment: no rows are set; only the indicator and the refresh are
                    // ended.
                    CommonTools.setLoadingVisible(getActivity(), false);
                    mPullListView.onRefreshComplete();
                }
            }

            // Errors leave PAGE_INDEX and the shown rows unchanged.
            @Override
            public void onErrorListener(VolleyError error) {
                CommonTools.setLoadingVisible(getActivity(), false);
                mPullListView.onRefreshComplete();
            }
        }, ShurenList.class, getTag());
    }
}
