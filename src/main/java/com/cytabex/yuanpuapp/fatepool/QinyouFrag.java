/*
 * A list page sending sort 1, the saved category and, under FatePoolListAct, that activity's
 * company id to Urls.CmdGet.YLIST.
 */
package com.cytabex.yuanpuapp.fatepool;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.oy.listbase.RMListFrag;
import com.cytabex.yuanpuapp.tools.SharePreferUtil;
import com.cytabex.yuanpuapp.utils.CommonTools;

public class QinyouFrag extends RMListFrag {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMode();
    }

    @Override
    protected int getSort() {
        return 1;
    }

    @Override
    protected String getTypeDes() {
        return null;
    }

    @Override
    protected JsonObject getJsonObject() {
        JsonObject jo = new JsonObject();
        jo.addProperty("sort", CommonTools.string2DesWithUrlCode("" + getSort()));
        // The category is the last value FatePoolFrag saved under "fatepooltype", or 0 when
        // nothing was saved yet.
        jo.addProperty("type", CommonTools.string2DesWithUrlCode("" + SharePreferUtil.getInt("fatepooltype", 0)));
        FragmentActivity act = getActivity();
        // cid is added only inside a FatePoolListAct that is not finishing, and is null there when
        // no company was passed to it.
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
