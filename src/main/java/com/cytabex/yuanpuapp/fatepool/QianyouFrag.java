/*
 * A list page like the sort 3 page but with sort 4, requesting Urls.CmdGet.YLIST with the saved
 * category and, under FatePoolListAct, its company id.
 */
package com.cytabex.yuanpuapp.fatepool;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.oy.listbase.RMListFrag;
import com.cytabex.yuanpuapp.tools.SharePreferUtil;
import com.cytabex.yuanpuapp.utils.CommonTools;

public class QianyouFrag extends RMListFrag {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMode();
	}

	@Override
	protected int getSort() {
		return 4;
	}

	@Override
	protected String getTypeDes() {
		return null;
	}

	@Override
	protected JsonObject getJsonObject() {
		JsonObject jo = new JsonObject();
		jo.addProperty("sort", CommonTools.string2DesWithUrlCode("" + getSort()));
		// The category comes from the "fatepooltype" preference, so it reflects the last tile
		// tapped, with 0 if none was ever saved.
		jo.addProperty("type", CommonTools.string2DesWithUrlCode("" + SharePreferUtil.getInt("fatepooltype", 0)));
		FragmentActivity act = getActivity();
		// A non-finishing FatePoolListAct host is required; the cid it holds may be null.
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
