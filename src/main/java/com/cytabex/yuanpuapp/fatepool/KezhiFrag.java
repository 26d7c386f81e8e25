/*
 * A list page that requests Urls.CmdGet.YLIST with sort 3, the category saved in shared
 * preferences, and the host activity's company id when it is hosted in FatePoolListAct.
 */
package com.cytabex.yuanpuapp.fatepool;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.oy.listbase.RMListFrag;
import com.cytabex.yuanpuapp.tools.SharePreferUtil;
import com.cytabex.yuanpuapp.utils.CommonTools;

public class KezhiFrag extends RMListFrag {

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
        JsonObject jo = new JsonObject();
        jo.addProperty("sort", CommonTools.string2DesWithUrlCode("" + getSort()));
        // Reads the category from the "fatepooltype" preference that FatePoolFrag writes, not from
        // an intent, and falls back to 0 if it was never saved.
        jo.addProperty("type", CommonTools.string2DesWithUrlCode("" + SharePreferUtil.getInt("fatepooltype", 0)));
        FragmentActivity act = getActivity();
        // Added only while the host is a FatePoolListAct that is not finishing; its cid is null
        // when that activity got no company info.
        if (act != null && !act.isFinishing() && act instanceof FatePoolListAct) {
            jo.addProperty("cid", CommonTools.string2DesWithUrlCode(((FatePoolListAct) act).cid));
        }
        
        return jo;
    }

	@Override
	protected String getUrl() {
		return Urls.CmdGet.YLIST;
	}

}
