/*
 * Concrete six-tab screen that loads its first list from OMEETLIST with no extra JSON, so the base
 * class sends only paging and sort. The fragment classes are listed in the same order as the
 * indicator views, so a response rmType of n opens the n-th class.
 */
package com.cytabex.yuanpuapp.oy.listbase;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.net.Urls;

import java.util.ArrayList;
import java.util.List;

public class TestFrag extends TabListBaseFrag implements
		RMListFrag.ITotalCountChangeListener {

	@Override
	public String getUrl() {
		return Urls.CmdGet.OMEETLIST;
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.o_ouyu_zhiyin);
	}

	@Override
	public JsonObject getJsonObject() {
		return null;
	}

	@Override
	protected List<Class<?>> getFragClasses() {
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
