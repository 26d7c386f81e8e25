/*
 * Supplies the request for the 玩友 list page on top of RMListFrag, reading from Urls.CmdGet.YLIST
 * with sort 2 and a null type description.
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
 * 玩友
 * 
 * 
 */
public class WanyouFrag extends RMListFrag {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMode();
	}

	@Override
	protected int getSort() {
		return 2;
	}

	@Override
	protected String getTypeDes() {
		return null;
	}

	@Override
	protected JsonObject getJsonObject() {
		// The sort value 2 and the stored "fatepooltype" integer, defaulting to 0, are each
		// encoded by CommonTools.string2DesWithUrlCode; the "cid" field is sent only when a
		// non-finishing FatePoolListAct hosts this fragment.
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
