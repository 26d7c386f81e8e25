/*
 * Lets the user search for a company or school by a Chinese keyword and attach one of the results
 * to their profile. The "para_key" extra picks the mode, which sets the wording and the "type"
 * sent with each request. A successful search fills ll_parent with one row per result. Tapping a
 * row asks for confirmation and then calls addCompany, which on success records the name in
 * UserManager and either opens CompanyShowAct or, when started with the "para_key2" flag, just
 * closes. The add button hands off to CompanyAddAct instead.
 */
package com.cytabex.yuanpuapp.mycenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.dialog.DialogBean;
import com.cytabex.yuanpuapp.dialog.DialogUtil;
import com.cytabex.yuanpuapp.mycenter.entity.AddCompanyResult;
import com.cytabex.yuanpuapp.mycenter.entity.CompanyInfo;
import com.cytabex.yuanpuapp.mycenter.entity.CompnayList;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.tools.DataValidator;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class CompanySearchAct extends LoadingAct implements View.OnClickListener {
	private EditText et_keyword;
	private Button bt_search;
	private Button bt_add;
	private LinearLayout ll_footer;
	private LinearLayout ll_parent;
	/**
	 * Results of the latest successful search, replaced whole on each success; row click handlers
	 * read it by index at the moment the user confirms.
	 */
	private List<CompanyInfo> comList = new ArrayList<CompanyInfo>();
	// 1是公司，否则是学校
	private String type = "1";
	private String titleStr = "公司";
	/**
	 * Set from the "para_key2" extra; when true, leaving by manual add or by a successful pick
	 * closes this screen without opening CompanyShowAct.
	 */
	private boolean isFromFatepool = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mine_select_company);
		initTitleBar();
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra leaves type null, which the check below treats like any value other
			// than "1", so the school wording is used.
			type = intent.getStringExtra("para_key");
			isFromFatepool = intent.getBooleanExtra("para_key2", false);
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
		ll_footer = (LinearLayout) findViewById(R.id.ll_footer);
		et_keyword = (EditText) findViewById(R.id.et_keyword);
		et_keyword.setHint("搜索您要找的" + titleStr);
		TextView tv_tips = (TextView) findViewById(R.id.tv_tips);
		tv_tips.setText("没有您要找的" + titleStr + "。您可以自己选择“手动添加" + titleStr + "”。");
		// The footer with the manual-add hint stays hidden until a search succeeds, and it is
		// shown even when that search returns no results.
		ll_footer.setVisibility(View.GONE);
		bt_add = (Button) findViewById(R.id.bt_add);
		bt_add.setText("手动添加" + titleStr);
		bt_search = (Button) findViewById(R.id.bt_search);
		bt_search.setOnClickListener(this);
		bt_add.setOnClickListener(this);

		ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
		// Starts with no result rows; getSearch fills this layout.
		ll_parent.removeAllViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_add:
			Intent intent = new Intent(context, CompanyAddAct.class);
			intent.putExtra("para_key", type);
			intent.putExtra("para_key2", isFromFatepool);
			startActivity(intent);
			// CompanyAddAct receives the same flag, and in that mode this screen does not stay
			// open beneath it.
			if (isFromFatepool) {
				finish();
			}
			break;
		case R.id.bt_search:
			getSearch();
			break;
		}

	}

	private void getSearch() {
		// Hides the soft keyboard before searching so the results are not covered; peekDecorView
		// can return null, hence the check.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		String keyWord = et_keyword.getText().toString().trim();
		if (TextUtils.isEmpty(keyWord)) {
			Toaster.show("请输入您要搜索的" + titleStr);
		} else if(!DataValidator.isChinese(keyWord)){
			Toaster.show("请输入中文搜索");
		}else {
			JsonObject jsonObject = new JsonObject();
			// Each value passes through string2DesWithUrlCode before sending, as in every request
			// this screen makes.
			jsonObject.addProperty("type", CommonTools.string2DesWithUrlCode(type));
			jsonObject.addProperty("str", CommonTools.string2DesWithUrlCode(keyWord));
			GetDataManager.get(Urls.CmdGet.GSEARCH, jsonObject, new IVolleyResponse<CompnayList>() {

				@Override
				public void onErrorListener(VolleyError error) {
					Toaster.show("搜索" + titleStr + "失败，请稍后重试");
				}

				@Override
				public void onResponse(CompnayList response) {
					if (response != null) {
						if (response.getCode() == Constant.NET_SUCCESS) {
							// The list is replaced rather than copied into, which works because a
							// fresh adapter is built just below over this new list.
							comList = response.list;
							ll_footer.setVisibility(View.VISIBLE);
							BaseAdapter adapter = new CompanySearchAdapter(context, comList);
							// Old rows are removed before adding, so a second search shows only
							// its own results.
							ll_parent.removeAllViews();
							for (int i = 0; i < comList.size(); i++) {
								// j fixes this row's index for its click handler; the entry itself
								// is looked up in comList only when the user confirms.
								final int j = i;
								// The adapter serves only as a row factory: each row is inflated
								// with no recycled view and no parent, then added to the
								// LinearLayout at position i.
								final View viewChild = adapter.getView(i, null, null);
								ll_parent.addView(viewChild, i);

								viewChild.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// The row stays highlighted while the dialog is open, and
										// both dialog buttons clear the highlight again.
										viewChild.setSelected(true);
										DialogUtil.showConfirmDialog(context, null,
												"是否将该" + titleStr + "定为您的" + titleStr + "信息？", "返回", "确认", new DialogBean.OnDialogClickListener() {
													
													@Override
													public boolean onClick(View v) {
														viewChild.setSelected(false);
														return false;
													}
												}, new DialogBean.OnDialogClickListener() {

													@Override
													public boolean onClick(View v) {
														final CompanyInfo compnayInfo = comList.get(j);
														viewChild.setSelected(false);
														// The add request runs asynchronously; what happens
														// next is decided in addCompany's response callback.
														addCompany(compnayInfo);
														return false;
													}
												});
									}
								});
							}
						}
					}

				}
			}, CompnayList.class, "");
		}
	}

	private void setDefauleCompnay(final CompanyInfo companyInfo) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("type", CommonTools.string2DesWithUrlCode(type));
		jsonObject.addProperty("ID", CommonTools.string2DesWithUrlCode(companyInfo.id));
		jsonObject.addProperty("title", CommonTools.string2DesWithUrlCode(companyInfo.title));
		GetDataManager.get(Urls.CmdGet.GSETDEFAULT, jsonObject, new IVolleyResponse<AddCompanyResult>() {

			@Override
			public void onErrorListener(VolleyError error) {
			}

			@Override
			public void onResponse(AddCompanyResult response) {
				Intent intent = new Intent(context, CompanyShowAct.class);
				intent.putExtra("para_key", type);
				startActivity(intent);
				finish();
			}
		}, AddCompanyResult.class, "");
	}

	/**
	 * Adds the chosen entry. Only a response with code 0 counts as success; any other code leaves
	 * the screen open. On an error a message is shown and the screen stays open.
	 */
	private void addCompany(final CompanyInfo companyInfo) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("type", CommonTools.string2DesWithUrlCode(type));
		jsonObject.addProperty("ID", CommonTools.string2DesWithUrlCode(companyInfo.id));
		jsonObject.addProperty("title", CommonTools.string2DesWithUrlCode(companyInfo.title));
		GetDataManager.get(Urls.CmdGet.GADD, jsonObject, new IVolleyResponse<AddCompanyResult>() {

			@Override
			public void onErrorListener(VolleyError error) {
				Toaster.show("添加" + titleStr + "失败，请稍后重试");
			}

			@Override
			public void onResponse(AddCompanyResult response) {
				if (response == null || response.getCode() != Constant.NET_SUCCESS) {
					return;
				}
				if("1".equals(type)){//公司
					// An existing stored name for this type is kept; the picked title is stored
					// only when none is set yet.
					if(TextUtils.isEmpty(UserManager.getCompany())){
						UserManager.setCompany(companyInfo.title);
					}
				}else{
					//学校
					if(TextUtils.isEmpty(UserManager.getCollege())){
						UserManager.setCollege(companyInfo.title);
					}
				}
				// With the flag set the screen just closes, returning to whatever opened it;
				// otherwise CompanyShowAct is opened first to show the updated list.
				if(!isFromFatepool){
					Intent intent = new Intent(context, CompanyShowAct.class);
					intent.putExtra("para_key", type);
					startActivity(intent);
				}
				finish();
			}
		}, AddCompanyResult.class, "");
	}
}
