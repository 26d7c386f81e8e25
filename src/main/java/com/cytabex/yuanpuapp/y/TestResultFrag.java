/*
 * Sends a person's details to the evaluation endpoint and shows the parsed DetermineInfo in a
 * TestResultScrollView. The host calls initInfo, which stores the six strings and starts getData
 * straight away. initContainerView must already have run, because the success callback writes into
 * resultView. A loading indicator on the activity is shown for the request and hidden again in
 * both callbacks.
 */
package com.cytabex.yuanpuapp.y;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BaseFrag;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

/**
 * 评测结果Fragmment
 */
public class TestResultFrag extends BaseFrag {
	private TestResultScrollView resultView;
	private String xingStr;
	private String mingStr;
	private String sexStr;
	private String birthdayStr;
	private String friendSort;
	private String familiarity;
	private DetermineInfo info;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turns off the base fragment's title bar; createTitleView returns null and setTitleView
		// does nothing to match.
		hasTitleView = false;
	}

	@Override
	protected TitleView createTitleView() {
		return null;
	}

	@Override
	protected View initContainerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_testresult, null);
		resultView = (TestResultScrollView) view.findViewById(R.id.resultScrollView);
		return view;
	}

	@Override
	protected void setTitleView(TitleView titleview) {

	}

	public void initInfo(String xing, String ming, String birthday, String sex,
			String friendSort, String familiarity) {
		this.xingStr = xing;
		this.mingStr = ming;
		this.birthdayStr = birthday;
		this.sexStr = sex;
		this.friendSort = friendSort;
		this.familiarity = familiarity;
		getData();
	}


	private void getData() {
		JsonObject jsonP = new JsonObject();
		// Each value is encoded by string2DesWithUrlCode before it goes into the JSON; familiarity
		// is sent under "familiar" and friendSort under "relation".
		jsonP.addProperty("surname",
				CommonTools.string2DesWithUrlCode(xingStr));
		jsonP.addProperty("name", CommonTools.string2DesWithUrlCode(mingStr));
		jsonP.addProperty("sex", CommonTools.string2DesWithUrlCode(sexStr));
		jsonP.addProperty("birthday",
				CommonTools.string2DesWithUrlCode(birthdayStr));
		jsonP.addProperty("relation",
				CommonTools.string2DesWithUrlCode(friendSort));
		jsonP.addProperty("familiar",
				CommonTools.string2DesWithUrlCode(familiarity));
		
		CommonTools.setLoadingVisible(getActivity(), true);
		GetDataManager.get(Urls.CmdGet.CEVALUATION, jsonP,
				new IVolleyResponse<DetermineInfo>() {

					@Override
					public void onResponse(DetermineInfo response) {
						CommonTools.setLoadingVisible(getActivity(), false);
						if (response != null) {
							// The response's sex, name, shuxi and friendsort are overwritten with
							// the plain values kept here; name joins surname and given name with
							// no space.
							info = response;
							info.sex = sexStr;
							info.name = xingStr + mingStr;
							info.shuxi = familiarity;
							info.friendsort = friendSort;
							// Set to false before setData so that the result view adds no header
							// or footer and counts no header height.
							resultView.setOtherPage(false);
							resultView.setData(info);
						} else {
							// A null response with no network error is reported separately from
							// onErrorListener.
							Toaster.show("onResponse--error");
						}
					}

					@Override
					public void onErrorListener(VolleyError error) {
						CommonTools.setLoadingVisible(getActivity(), false);
						Toaster.show("onErrorListener");
					}

				}, DetermineInfo.class, "");

	}
}
