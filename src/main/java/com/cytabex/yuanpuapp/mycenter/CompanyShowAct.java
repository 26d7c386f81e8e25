/*
 * Shows the user's saved companies or schools, chosen by the "para_key" extra, in an expandable
 * list, and lets the user set a default, leave an entry, or go add more. comList is owned here and
 * shared by reference with CompanyShowAdapter. getCompanys reloads the list from the server at
 * start-up and after each quit or set-default response, so the screen shows the server's state
 * rather than a local edit. The add button opens CompanySearchAct and closes this screen.
 */
package com.cytabex.yuanpuapp.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.mycenter.entity.AddCompanyResult;
import com.cytabex.yuanpuapp.mycenter.entity.CompanyInfo;
import com.cytabex.yuanpuapp.mycenter.entity.CompnayList;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class CompanyShowAct extends LoadingAct{
	private Button bt_add;
	private ExpandableListView mListView;
	/**
	 * Passed to the adapter by reference, so it is refilled in place and never reassigned.
	 */
	private List<CompanyInfo> comList = new ArrayList<CompanyInfo>();
	// 1是公司，否则是学校
	private String type = "1";
	private String titleStr = "公司";
	private CompanyShowAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mine_show_company);
		initTitleBar();
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra yields null, which selects the school wording below.
			type = intent.getStringExtra("para_key");
		}
		if ("1".equals(type)) {
			titleStr = "公司";
		} else {
			titleStr = "学校";
		}
		titleBar.setTitle(titleStr);
		initView();
	}
	private void initView() {
		bt_add = (Button) findViewById(R.id.bt_add);
		bt_add.setText("继续添加" + titleStr);
		mListView = (ExpandableListView) findViewById(R.id.mListView);
		adapter = new CompanyShowAdapter(context, comList,type);
		mListView.setAdapter(adapter);
		// The adapter's buttons report back here; both paths send a request and then reload the
		// list when it answers.
		adapter.setOnButtonClickListener(new CompanyShowAdapter.OnButtonClickListener() {
			
			@Override
			public void onQuit(final CompanyInfo companyInfo,final String ext) {
				quitCompnay(companyInfo,ext);
			}
			
			@Override
			public void onDefault(CompanyInfo companyInfo) {
				setDefauleCompnay(companyInfo);
			}
		});
		getCompanys();
		bt_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CompanySearchAct.class);
				intent.putExtra("para_key", type);
				startActivity(intent);
				// Closes this screen; CompanySearchAct opens a new CompanyShowAct after a
				// successful add.
				finish();
			}
		});
	}
	private void quitCompnay(final CompanyInfo companyInfo,final String ext) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("type", CommonTools.string2DesWithUrlCode(type));
		jsonObject.addProperty("ID", CommonTools.string2DesWithUrlCode(companyInfo.id));
		// ext comes from CompanyShowAdapter and is "-1", "-2" or another entry's id, depending on
		// whether this entry is the default and on the list size.
		jsonObject.addProperty("ext", CommonTools.string2DesWithUrlCode(ext));
		Logg.d("zhangsan", ext);
		GetDataManager.get(Urls.CmdGet.GQUIT, jsonObject,  new IVolleyResponse<AddCompanyResult>() {

			@Override
			public void onErrorListener(VolleyError error) {
				Toaster.show(R.string.request_failed_toaster);
			}

			@Override
			public void onResponse(AddCompanyResult response) {
				// Reloads on any response, whatever its code, so the list shows what the server
				// now holds.
				getCompanys();
			}
		}, AddCompanyResult.class, "");
	}
	private void setDefauleCompnay(CompanyInfo companyInfo) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("type", CommonTools.string2DesWithUrlCode(type));
		jsonObject.addProperty("ID", CommonTools.string2DesWithUrlCode(companyInfo.id));
		jsonObject.addProperty("title", CommonTools.string2DesWithUrlCode(companyInfo.title));
		GetDataManager.get(Urls.CmdGet.GSETDEFAULT, jsonObject,  new IVolleyResponse<AddCompanyResult>() {

			@Override
			public void onErrorListener(VolleyError error) {
				Toaster.show(R.string.request_failed_toaster);
			}

			@Override
			public void onResponse(AddCompanyResult response) {
				getCompanys();
			}
		}, AddCompanyResult.class, "");
	}
	private void getCompanys() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("type", CommonTools.string2DesWithUrlCode(type));
		GetDataManager.get(Urls.CmdGet.GLIST, jsonObject, new IVolleyResponse<CompnayList>() {

			@Override
			public void onErrorListener(VolleyError error) {
				Toaster.show(R.string.request_failed_toaster);
			}

			@Override
			public void onResponse(CompnayList response) {
				if (response != null) {
					if (response.getCode() == Constant.NET_SUCCESS) {
						// Cleared and refilled in place because the adapter holds this same list
						// object; reassigning the field would leave the adapter showing the old
						// list.
						comList.clear();
						comList.addAll(response.list);
						adapter.notifyDataSetChanged();
						// Collapses every group after the refresh, because groups are addressed by
						// position and an open button row could otherwise belong to a different
						// entry.
						for(int i = 0;i < comList.size();i++){
							mListView.collapseGroup(i);
						}
						// An empty list clears the stored company or college name; with entries
						// present, the name is stored instead by the adapter when it draws the
						// default row.
						if(comList.size() == 0){
							if("1".equals(type)){
								UserManager.setCompany("");
							}else{
								UserManager.setCollege("");
							}
						}
					}
				}

			}
		}, CompnayList.class, "");
	}

}
