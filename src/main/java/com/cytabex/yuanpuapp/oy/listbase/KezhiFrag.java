/*
 * List fragment that requests Urls.CmdGet.OMEETLIST with sort 3. RMListFrag adds the paging fields
 * to the JSON built here, and NearByListFrag supplies the empty view.
 */
package com.cytabex.yuanpuapp.oy.listbase;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.utils.CommonTools;

/**
 * 可直接人脉列表
 */
public class KezhiFrag extends NearByListFrag {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMode();
    }

    @Override
    protected int getSort() {
        return 3;
    }

    @Override
    protected String getTypeDes() {
        return null;
    }

    @Override
    protected JsonObject getJsonObject() {
        JsonObject jsonObject = new JsonObject();
        // The sort value passes through CommonTools.string2DesWithUrlCode, the same call
        // RMListFrag uses for pageNum and pageCount.
        jsonObject.addProperty("sort", CommonTools.string2DesWithUrlCode(getSort() + ""));
        return jsonObject;
    }

    @Override
    protected String getUrl() {
        return Urls.CmdGet.OMEETLIST;
    }
}
