/*
 * List fragment for the third tab; it queries OMEETLIST with sort 2, which is its own position in
 * TestFrag's fragment list. onCreate calls setMode after the parent setup.
 */
package com.cytabex.yuanpuapp.oy.listbase;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.utils.CommonTools;

/**
 * 玩友的列表
 */
public class WanyouFrag extends NearByListFrag {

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
		JsonObject jsonObject = new JsonObject();
		// The sort number goes through string2DesWithUrlCode, like every request value in
		// TabListBaseFrag.
		jsonObject.addProperty("sort",
				CommonTools.string2DesWithUrlCode("" + getSort()));
		return jsonObject;
	}

	@Override
	protected String getUrl() {
		return Urls.CmdGet.OMEETLIST;
	}
}
