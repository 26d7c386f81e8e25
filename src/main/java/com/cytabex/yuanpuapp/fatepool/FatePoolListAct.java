/*
 * Hosts the tabbed list for one category, taken from the launching intent's para_key, with an
 * optional CompanyInfo in para_key2. Only the school and company categories get a more button in
 * the title bar, and it opens FatePoolSelectCompnayAct for a result. FatePoolTabFrag fills the
 * container and reports title and subtitle back through onTitleChanged. The list pages read the
 * public cid field from this activity when they build requests.
 */
package com.cytabex.yuanpuapp.fatepool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.mycenter.entity.CompanyInfo;
import com.cytabex.yuanpuapp.oy.ITitleChangeListener;
import com.cytabex.yuanpuapp.ui.TitleViewChat;

public class FatePoolListAct extends LoadingAct implements ITitleChangeListener {
    private FatePoolTabFrag frag;
    private TitleViewChat titleView;
    /**
     * Stays -1 when no type was passed, and canSelect is false for it.
     */
    private int type = -1;
    private CompanyInfo info;
    /**
     * Id of the passed company or school, or null when none was given; the list pages read it
     * directly.
     */
    public String cid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ceping);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                type = bundle.getInt("para_key", -1);
                // Null when para_key2 is absent, as in launches from FatePoolFrag, which leaves
                // both info and cid null.
                info = (CompanyInfo) bundle.getSerializable("para_key2");
                cid = info == null ? null : info.id;
            }
        }
        init();
        initFrags(savedInstanceState);
    }

    private void init() {
        titleView = (TitleViewChat) findViewById(R.id.cepingTitleView);
        if (canSelect()) {
            titleView.setRightIVSrc(R.drawable.ql_btn_more);
        }
        titleView.setListener(new TitleViewChat.ITitleViewListener() {
            @Override
            public void onZuobianClicked(View v) {
                onBackPressed();
            }

            @Override
            public void onYoubianTextViewClicked(View v) {

            }

            @Override
            public void onYoubianImageVivewClicked(View v) {
                if (canSelect()) {
                    Intent intent = new Intent(FatePoolListAct.this, FatePoolSelectCompnayAct.class);
                    // True asks the picker for a company, false for a school; canSelect lets only
                    // these two types reach this point.
                    intent.putExtra("para_key", type == FatePoolItemView.TYPE_TONGSHI);
                    startActivityForResult(intent, Constant.REQUEST_CODE);
                }
            }
        });

        titleView.setZhongJianXiaoBiaoTiVisible(View.VISIBLE);
    }

    private boolean canSelect() {
        return type == FatePoolItemView.TYPE_TONGSHI || type == FatePoolItemView.TYPE_TONGXUE;
    }

    private void initFrags(Bundle savedInstanceState) {
        // A layout with no container gets no fragment at all.
        if (findViewById(R.id.container) == null) {
            return;
        }
        // After recreation the fragment manager restores the fragment it had, so adding another
        // here would stack a duplicate. The restored one is given the listener again.
        if (savedInstanceState != null) {
            frag = (FatePoolTabFrag) getSupportFragmentManager().findFragmentById(R.id.container);
            if (frag != null) {
                frag.setListener(this);
            }
            return;
        }
        // On a fresh create frag is still null, so a new fragment is built here.
        if (frag == null) {
            frag = new FatePoolTabFrag();
        }
        // The company info and listener are set before the commit, so they are already present
        // when the fragment's onCreate builds its title.
        frag.setCompanyInfo(info);
        frag.setListener(this);
        getSupportFragmentManager().beginTransaction().add(R.id.container, frag).commit();
    }

    @Override
    public void onTitleChanged(CharSequence title, CharSequence subHead) {
        if (titleView != null) {
            titleView.setTitle(title);
            titleView.setZhongJianXiaoBiaoTiText(subHead);
        }
    }

}
