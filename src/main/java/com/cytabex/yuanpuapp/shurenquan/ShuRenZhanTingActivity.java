/*
 * Shows another user's friend circle and, after a successful payment, opens ShuRenQuanAct for that
 * user. The user's ID and name come from the para_key and para_key2 extras. The ID goes to
 * ShuRenZhanTingView.initdata. paySuccess forwards the ID and the view's totalCount as the
 * zhanting extras that ShuRenQuanAct reads.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.tools.HuankuanActivity;
import com.cytabex.yuanpuapp.ui.TitleViewChat;

public class ShuRenZhanTingActivity extends HuankuanActivity {

    private TitleViewChat titleView;
    private String renyuanID;
    private String rid;
    private String titlename;
    private String userName;
    private ShuRenZhanTingView contextView;
    private boolean isMine = true;
    private String shurenCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zhanlanting);

        // Must run before initdata, because it reads renyuanID from the intent.
        initTitleView();
        contextView = (ShuRenZhanTingView) findViewById(R.id.shurenquanView);

        initdata();
    }

    public boolean isMine() {
        return isMine;
    }

    private void initdata() {
        contextView.initdata(renyuanID);
    }

    private void initTitleView() {
        titleView = (TitleViewChat) findViewById(R.id.titleView);
        titlename = getIntent().getStringExtra("para_key2");
        renyuanID = getIntent().getStringExtra("para_key");
        // The name fills the he_shurenquan placeholder; the subtitle is hidden.
        titleView.setZhongJianDaBiaoTiText(getResources().getString(R.string.he_shurenquan, titlename));
        titleView.setZhongJianXiaoBiaoTiVisible(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    @Override
    public void paySuccess() {
        // totalCount is read when the payment succeeds; both extras are Strings, matching the
        // getStringExtra calls in ShuRenQuanAct.
        shurenCount = String.valueOf(contextView.totalCount);
        Intent intent = new Intent(context, ShuRenQuanAct.class);
        intent.putExtra("zhanting_duifangID", renyuanID);
        intent.putExtra("zhanting_count", shurenCount);
        startActivity(intent);
    }

    @Override
    public void payFail() {
    }

    @Override
    public void payCancel() {
    }
}
