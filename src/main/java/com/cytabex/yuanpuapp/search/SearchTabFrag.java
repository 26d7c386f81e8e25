/*
 * Concrete search tab host. It reads the search mode and condition from the activity's intent,
 * sends them as the request body to Urls.CmdGet.SEARCH, and lists the six result tab classes in
 * tab order.
 */
package com.cytabex.yuanpuapp.search;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.ArrayList;
import java.util.List;

public class SearchTabFrag extends SearchTabListBaseFrag {
    // 查询的条件
    private String condition;
    // 搜索方式
    private String flag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 获取intent
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            flag = intent.getStringExtra("para_key");
            condition = intent.getStringExtra("para_key2");
        }
        // The extras must be read first: the base onCreate calls getUrl and requestData, which
        // builds the body from flag and condition.
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getUrl() {
        return Urls.CmdGet.SEARCH;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public JsonObject getJsonObject() {
        JsonObject jsonObject = new JsonObject();
        // Both values pass through CommonTools.string2DesWithUrlCode and are sent under the keys
        // flag and map.
        jsonObject.addProperty("flag",
                CommonTools.string2DesWithUrlCode(flag));
        jsonObject.addProperty("map",
                CommonTools.string2DesWithUrlCode(condition));
        return jsonObject;
    }

    @Override
    protected List<Class<?>> getFragClasses() {
        // This order sets each tab's index, and it must match getIndicatorViews, the listN fields
        // of SearchResult and each fragment's getSort value.
        List<Class<?>> fragClasses = new ArrayList<Class<?>>(6);
        fragClasses.add(TongwoFrag.class);
        fragClasses.add(QinyouFrag.class);
        fragClasses.add(WanyouFrag.class);
        fragClasses.add(KezhiFrag.class);
        fragClasses.add(QianyouFrag.class);
        fragClasses.add(ZhanyouFrag.class);
        return fragClasses;
    }

}
