/*
 * Supplies the request for the 同窗 list page built on RMListFrag: entries come from
 * Urls.CmdGet.YLIST with sort 0 and no type description.
 */
package com.cytabex.yuanpuapp.fatepool;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.oy.listbase.RMListFrag;
import com.cytabex.yuanpuapp.tools.SharePreferUtil;
import com.cytabex.yuanpuapp.utils.CommonTools;

/**
 * 同窗
 * 
 * 
 */
public class TongwoFrag extends RMListFrag {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMode();
	}

	@Override
	protected int getSort() {
		return 0;
	}

	@Override
	protected String getTypeDes() {
		return null;
	}

	@Override
	protected JsonObject getJsonObject() {
		// Sort and the saved "fatepooltype" preference (0 when unset) are both sent through
		// CommonTools.string2DesWithUrlCode; "cid" is added only while the host is a live
		// FatePoolListAct, otherwise the request goes without it.
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("sort",
				CommonTools.string2DesWithUrlCode(getSort() + ""));
		jsonObject.addProperty("type",
				CommonTools.string2DesWithUrlCode(SharePreferUtil.getInt(
						"fatepooltype",
						0) + ""));

		FragmentActivity act = getActivity();
		if (act != null && !act.isFinishing() && (act instanceof FatePoolListAct)) {
			jsonObject
					.addProperty("cid", CommonTools
							.string2DesWithUrlCode(((FatePoolListAct) act).cid));
		}
		return jsonObject;
	}

	@Override
	protected String getUrl() {
		return Urls.CmdGet.YLIST;
	}

}
