/*
 * Activity wrapping an RmXInzengFrag, configured from launch extras as an add, search or write
 * page. onCreate reads the extras, lets the base create the fragment through initContentView, then
 * passes page type, name and searchperson to it. onResume adjusts the title, and back presses and
 * the title back arrow both return RESULT_OK.
 */
package com.cytabex.yuanpuapp.rm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cytabex.yuanpuapp.R;

public class RenMaiXinZengAct extends ConnectionBaseAct {
    public static final int PAGE_ADD = 1;
    public static final int PAGE_SEARCH = 2;
    public static final int PAGE_WRITE = 3;

    RmXInzengFrag mFrag;

    private int pageType;
    private String name;
    private String searchperson;

    private String titleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate; mFrag is used right after that call, so
        // initContentView must have created it by then. A missing para_key means PAGE_ADD.
        pageType = getIntent().getIntExtra("para_key", PAGE_ADD);
        name = getIntent().getStringExtra("name");
        searchperson = getIntent().getStringExtra("searchperson");
        titleName = getIntent().getStringExtra("titleName");

        super.onCreate(savedInstanceState);
        mFrag.setPageType(pageType);
        mFrag.setName(name);
        mFrag.setSearchperson(searchperson);
    }

    @Override
    public Fragment initContentView(Bundle savedInstanceState) {
        mFrag = new RmXInzengFrag();
        return mFrag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFrag.messageCountView.setVisibility(View.GONE);
        // A titleName of "1" gives the search-details title; any other value, including null,
        // gives the new-connection title.
        if ("1".equals(titleName)) {
            mTitleView.setZhongJianDaBiaoTiText(getResources().getString(R.string.search_for_details));
        } else {
            mTitleView.setZhongJianDaBiaoTiText(getResources().getString(R.string.new_connection));
        }
        mTitleView.setZhongJianXiaoBiaoTiVisible(View.GONE);

        // The arrow goes through onBackPressed so it also sets RESULT_OK.
        mTitleView.getBackImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Both sort callbacks reload from page 1; the sort choice itself is not passed here.
     */
    @Override
    public void sortByScore() {
        if (null != mFrag) {
            mFrag.loadData(1);
        }
    }

    @Override
    public void sortBySex() {
        if (null != mFrag) {
            mFrag.loadData(1);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

}
