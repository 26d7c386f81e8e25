/*
 * Lists the user's correction records in a ListView through JiuCuoListAdapter. They are fetched
 * once from GCORRECTRECORD when the screen is created. The adapter holds the same list instance as
 * this activity, so each result is copied into that list in place and the adapter is then told to
 * redraw.
 */
package com.cytabex.yuanpuapp.mycenter;

import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.mycenter.entity.JiuCuoInfo;
import com.cytabex.yuanpuapp.mycenter.entity.JiuCuoResult;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class JiuCuoListAct extends LoadingAct {

    private ListView mListView;
    private JiuCuoListAdapter adapter;
    /**
     * This instance is given to the adapter and refilled in place; assigning a new list here would
     * leave the adapter showing the old one.
     */
    private List<JiuCuoInfo> list = new ArrayList<JiuCuoInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_jiucuo_list);
        initTitleBar();
        initView();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.mListView);
        adapter = new JiuCuoListAdapter(context, list);
        mListView.setAdapter(adapter);
        getData();
    }

    private void getData() {

        JsonObject jsonObject = new JsonObject();
        // Sent with an empty JSON body; the request takes no parameters from this screen.
        GetDataManager.get(Urls.CmdGet.GCORRECTRECORD, jsonObject, new IVolleyResponse<JiuCuoResult>() {

            @Override
            public void onResponse(JiuCuoResult response) {
                // A null response or a non-zero code leaves the list as it was, with nothing
                // shown to the user. An error leaves the list as it was and shows a message.
                if (null != response && response.getCode() == Constant.NET_SUCCESS) {
                    // Clearing first makes the server's list replace the old rows instead of
                    // adding to them.
                    list.clear();
                    list.addAll(response.getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorListener(VolleyError error) {
                Toaster.show(R.string.request_failed_toaster);
            }
        }, JiuCuoResult.class, "");
    }

}
