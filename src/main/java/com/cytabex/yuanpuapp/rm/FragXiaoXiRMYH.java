/*
 * Shows a list of suggested contacts inside FragBaseSRQList with pull-to-refresh off and a title
 * carrying a count from the launching intent. requestData fetches RAddList/ and appends the
 * returned people to mData. Each successful response also fires an RAddClear/ request whose result
 * is ignored.
 */
package com.cytabex.yuanpuapp.rm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.common.ViewTitle;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.entity.SRQList;
import com.cytabex.yuanpuapp.entity.ShurenInfo;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.shurenquan.FragBaseSRQList;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * 联想人脉
 * 
 */
public class FragXiaoXiRMYH extends FragBaseSRQList {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on the title view for this list; setTitleView below supplies its text.
        mHasTitleView = true;
    }
    
    @Override
    protected void setAdapter(LayoutInflater inflater, ListView listView,
            ViewGroup container) {
        super.setAdapter(inflater, listView, container);
        // Runs after the base adapter setup and then disables pull gestures, so the list is not
        // refreshed by pulling.
        mView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * 请求服务器指定网络联想人脉数据
     */
    @Override
    protected void requestData() {
        showDialog();
        GetDataManager.get("RAddList/", null,
                new IVolleyResponse<SRQList>() {

                    @Override
                    public void onResponse(SRQList response) {
                        dismissDialog();
                        // The clear request is sent on every successful callback, before the view
                        // or body is checked, so a null response or a destroyed view still clears
                        // the server list.
                        requestClearData();
                        // A null mView means the view is gone; the list and title are then left
                        // untouched.
                        if (mView != null) {
                            mView.onRefreshComplete();
                            if (response != null) {
                                setTitleViewByType();

                                List<ShurenInfo> shurenList = response.shurenList;
                                // Items are appended, not replaced, so a second successful call
                                // adds to the entries already shown.
                                if (mData == null) {
                                    mData = new ArrayList<ShurenInfo>();
                                }
                                // An empty or missing list leaves the adapter as it was.
                                if (shurenList != null && !shurenList.isEmpty()) {
                                    mData.addAll(shurenList);
                                    mAdapter.updateData(mData); // 更新至adapter
                                }
                            }
                        }
                    }

                    @Override
                    public void onErrorListener(VolleyError error) {
                        dismissDialog();
                        if (mView != null) {
                            mView.onRefreshComplete();
                        }
                    }
                }, SRQList.class, null);
    }
    
    /**
     * 更新完联想人脉，清除服务器联想人脉数据
     */
    protected void requestClearData() {
        // Both callbacks are empty, so the outcome of the clear is neither shown nor retried.
        GetDataManager.get("RAddClear/", null,
                new IVolleyResponse<ResultMessage>() {

                    @Override
                    public void onResponse(ResultMessage response) {
                    }
                    
                    @Override
                    public void onErrorListener(VolleyError error) {
                    }
                }, ResultMessage.class, null);
    }

    @Override
    protected void setTitleView(ViewTitle titleView) {
        // The count comes from the hosting activity's "rmyh_xiaoxi_num" extra, which
        // getStringExtra returns as null when absent.
        titleView.setZhongJianText(R.string.xzrm_s_ren, getActivity()
                .getIntent().getStringExtra("rmyh_xiaoxi_num"));
    }
    
}
