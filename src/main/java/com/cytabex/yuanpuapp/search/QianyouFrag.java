/*
 * Fifth search-result tab. It clears the inherited canLoad flag before the base onCreate runs, and
 * gets its rows from SearchTabListBaseFrag.onTabChanges through imitateRequest.
 */
package com.cytabex.yuanpuapp.search;

import android.os.Bundle;

import com.google.gson.JsonObject;

public class QianyouFrag extends SearchListFrag {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        canLoad = false;
        super.onCreate(savedInstanceState);
        setMode();
    }

    @Override
    protected int getSort() {
        // Equals this tab's position in SearchTabFrag.getFragClasses.
        return 4;
    }

    @Override
    protected String getTypeDes() {
        return null;
    }

    @Override
    protected JsonObject getJsonObject() {
        return null;
    }

    @Override
    protected String getUrl() {
        return null;
    }

}
