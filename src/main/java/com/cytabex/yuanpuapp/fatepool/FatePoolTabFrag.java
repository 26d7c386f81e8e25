/*
 * Configures the tabbed list for the chosen category: six page classes, the list URL, the request
 * body and the title. onCreate reads the type from the hosting activity's intent, and resetTitle
 * builds the title before the base onCreate runs. Company info has to be set before the fragment
 * is created, because both the title and the request read it.
 */
package com.cytabex.yuanpuapp.fatepool;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.mycenter.entity.CompanyInfo;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.oy.listbase.TabListBaseFrag;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.ArrayList;
import java.util.List;

public class FatePoolTabFrag extends TabListBaseFrag {
	private int type = -1;
	private CompanyInfo companyInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read from the activity's intent rather than from fragment arguments, so the type depends
		// on how the host activity was launched.
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			type = intent.getIntExtra("para_key", -1);
		}
		// Runs before super.onCreate, so the title already exists when the base class asks for it.
		resetTitle();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected List<Class<?>> getFragClasses() {
		// Six page classes, handed to the base class in this order.
		List<Class<?>> list = new ArrayList<Class<?>>(6);
		list.add(TongwoFrag.class);
		list.add(QinyouFrag.class);
		list.add(WanyouFrag.class);
		// 可知缘脉增加在这里，要增加几个增加几个Frag即可。
		list.add(KezhiFrag.class);
		list.add(QianyouFrag.class);
		list.add(ZhanyouFrag.class);
		return list;
	}

	@Override
	protected TitleView createTitleView() {
		return super.createTitleView();
	}

	@Override
	public String getUrl() {
		return Urls.CmdGet.YLIST;
	}

	/**
	 * Built by resetTitle; only types 1 to 4 assign it.
	 */
	StringBuffer title = null;

	@Override
	public String getTitle() {
		return title.toString();
	}

	public void setCompanyInfo(CompanyInfo companyInfo) {
		this.companyInfo = companyInfo;
	}

	@Override
	public JsonObject getJsonObject() {
		JsonObject jo = new JsonObject();
		// The type is sent as text through string2DesWithUrlCode; type 4, for example, goes in as
		// the string "4".
		jo.addProperty("type", CommonTools.string2DesWithUrlCode("" + type));
		// cid is added only when a company with a non-empty id was given.
		if (companyInfo != null && !TextUtils.isEmpty(companyInfo.id)) {
			jo.addProperty("cid", CommonTools.string2DesWithUrlCode(companyInfo.id));
		}
		return jo;
	}

	private void resetTitle() {
		switch (type) {
		case FatePoolItemView.TYPE_TONGSHI:
			// A passed company's title takes precedence over the profile's company, giving the
			// category name, "-", then that name.
			appendStr(getString(R.string.yp_tongshi), companyInfo != null && !TextUtils.isEmpty(companyInfo.title) ? companyInfo.title
							: UserManager.getCompany());
			break;
		case FatePoolItemView.TYPE_TONGXIANG:
			String jiguan = UserManager.getJiguan();
			// The hometown is shown through getCityValue only when it passes isCityLegal;
			// otherwise the title is the category name alone.
			appendStr(getString(R.string.yp_tongxiang), CommonTools.isCityLegal(jiguan) ? CommonTools.getCityValue(jiguan) : "");
			break;
		case FatePoolItemView.TYPE_TONGXUE:
			appendStr(getString(R.string.yp_tongxue), companyInfo != null && !TextUtils.isEmpty(companyInfo.title) ? companyInfo.title
							: UserManager.getCollege());
			break;
		case FatePoolItemView.TYPE_TONGZONG:
			// Gives the category name, "-", the surname and then the yp_xingshi suffix, or just
			// the category name when there is no surname.
			title = new StringBuffer();
			title.append(getString(R.string.yp_tongzong));
			String xing = UserManager.getFirstName();
			if (!TextUtils.isEmpty(xing)) {
				title.append("-");
				title.append(xing);
				title.append(getString(R.string.yp_xingshi));
			}
			break;
		default:
			break;
		}

	}

	private void appendStr(String titleStr, String str) {
		// A new buffer each call replaces any earlier title; the dash and str are skipped when str
		// is null or empty.
		title = new StringBuffer();
		title.append(titleStr);
		if (!TextUtils.isEmpty(str)) {
			title.append("-");
			title.append(str);
		}
	}
}
