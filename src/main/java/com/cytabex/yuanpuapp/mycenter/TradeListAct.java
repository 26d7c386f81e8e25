/*
 * Shows the user's trade records grouped by month in an expandable list. onCreate sets the layout
 * and title bar, then initView binds a TradeListAdapter to the shared monthList, blocks group
 * clicks and sends a single request. On success the callback refills that same list, notifies the
 * adapter and expands every month. The adapter must exist before getTradeList runs, because the
 * callback uses it.
 */
package com.cytabex.yuanpuapp.mycenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.mycenter.entity.TradeMonth;
import com.cytabex.yuanpuapp.mycenter.entity.TradeResult;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe   交易记录列表
 */
public class TradeListAct extends LoadingAct {


    private ExpandableListView mExpandableListView;
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place rather than
     * replaced; a new list would leave the adapter showing the old one.
     */
    List<TradeMonth> monthList = new ArrayList<>();
    private TradeListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mine_trade_list);
        initTitleBar();
        initView();
    }

    private void initView() {

        mExpandableListView = (ExpandableListView) this.findViewById(R.id.mExpandableListView);
        adapter = new TradeListAdapter(context, monthList);
        mExpandableListView.setAdapter(adapter);

        // 不能点击group
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so groups can never be collapsed and every
                // month stays open after loading.
                return true;
            }
        });

        getTradeList();

    }

    private void getTradeList() {
        JsonObject jsonObject = new JsonObject();
        // pageCount is Integer.MAX_VALUE with pageNum 1, so all records come back in one page;
        // both values go through string2DesWithUrlCode like other request fields.
        jsonObject.addProperty("pageCount", CommonTools.string2DesWithUrlCode("2147483647"));
        jsonObject.addProperty("pageNum", CommonTools.string2DesWithUrlCode("1"));

        GetDataManager.get(Urls.CmdGet.GTRADERECORD, jsonObject, new IVolleyResponse<TradeResult>() {

            @Override
            public void onResponse(TradeResult result) {
                // A null or non-success result leaves the current list as it is and shows no
                // message; only transport errors toast.
                if(result == null || result.getCode() != Constant.NET_SUCCESS){
                    return;
                }
                monthList.clear();
                monthList.addAll(result.getList());
                adapter.notifyDataSetChanged();

                // 默认展开所有项
                for(int i = 0; i< monthList.size(); i++){
                    mExpandableListView.expandGroup(i);
                }
            }

            @Override
            public void onErrorListener(VolleyError error) {
                Toaster.show(R.string.request_failed_toaster);
            }
        }, TradeResult.class, "");
    }


}
