/*
 * Lets the user type a new company or school name and send it to the server, after a Chinese-only
 * check and a confirm dialog. The para_key extra sets the mode. The same value picks the label
 * used in the title, tip, dialog and toasts, and is sent as the request type. On success, the name
 * is stored in UserManager if no value is stored yet, and the screen closes. Before closing, it
 * opens CompanyShowAct unless para_key2 was true.
 */
package com.cytabex.yuanpuapp.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.dialog.DialogBean;
import com.cytabex.yuanpuapp.dialog.DialogUtil;
import com.cytabex.yuanpuapp.mycenter.entity.AddCompanyResult;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.tools.DataValidator;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;
import com.cytabex.yuanpuapp.y.OnTextChangedListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：添加公司
 * 
 */
public class CompanyAddAct extends LoadingAct {
	private Button bt_add;
	private EditText et_keyword;
	/**
	 * Replaced by the para_key extra whenever an intent exists. A missing extra gives null, which
	 * takes the non-"1" branch and the school labels.
	 */
	private String type = "1";
	private String titleStr = "公司";
	private boolean isFromFatepool = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mine_add_company);
		initTitleBar();
		Intent intent = getIntent();
		if (intent != null) {
			type = intent.getStringExtra("para_key");
			isFromFatepool = intent.getBooleanExtra("para_key2", false);
		}
		if ("1".equals(type)) {
			titleStr = "公司";
		} else {
			titleStr = "学校";
		}

		titleBar.setTitle("添加" + titleStr);

		initView();
	}

	private void initView() {
		et_keyword = (EditText) findViewById(R.id.et_keyword);
		bt_add = (Button) findViewById(R.id.bt_add);
		TextView tv_tips = (TextView) findViewById(R.id.tv_tips);
		tv_tips.setText("输入要添加的" + titleStr);
		et_keyword.addTextChangedListener(new OnTextChangedListener() {

			@Override
			public void afterTextChanged(Editable s) {
				// The add button is enabled only while the trimmed text is non-empty.
				if (s.toString().trim().length() > 0) {
					bt_add.setEnabled(true);
				} else {
					bt_add.setEnabled(false);
				}
			}
		});
		bt_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String keyWord = et_keyword.getText().toString().trim();
				// Names that fail DataValidator.isChinese get a toast and no dialog.
				if (DataValidator.isChinese(keyWord)) {
					DialogUtil.showConfirmDialog(context, null, "是否将该" + titleStr + "定为您的" + titleStr + "信息？", "返回", "确认", null,
							new DialogBean.OnDialogClickListener() {

						@Override
						public boolean onClick(View v) {
							// The request is sent only from the dialog's confirm button.
							addCompany(keyWord);
							return false;
						}
					});

				} else {
					Toaster.show(titleStr + "名称只能为中文");
				}

			}
		});
	}

	private void addCompany(final String keyWord) {
		hideSoftInputFromWindow();
		JsonObject jsonObject = new JsonObject();
		// Both fields go through CommonTools.string2DesWithUrlCode, as the dictionary request in
		// CitySearchAct does.
		jsonObject.addProperty("type", CommonTools.string2DesWithUrlCode(type));
		jsonObject.addProperty("title", CommonTools.string2DesWithUrlCode(keyWord));

		GetDataManager.get(Urls.CmdGet.GCREATE, jsonObject, new IVolleyResponse<AddCompanyResult>() {
			@Override
			public void onResponse(AddCompanyResult response) {
				// The response body is not read. Success only fills the local company or college
				// value, and a value already stored is kept.
				if ("1".equals(type)) {
					if (TextUtils.isEmpty(UserManager.getCompany())) {
						UserManager.setCompany(keyWord);
					}
				} else {
					if (TextUtils.isEmpty(UserManager.getCollege())) {
						UserManager.setCollege(keyWord);
					}
				}

				// When opened with para_key2 true, the screen just closes. Otherwise it first
				// opens CompanyShowAct in the same mode.
				if ((!isFromFatepool)) {
					Intent intent = new Intent(context, CompanyShowAct.class);
					intent.putExtra("para_key", type);
					startActivity(intent);
				}
				finish();

			}

			@Override
			public void onErrorListener(VolleyError error) {
				// The error message is parsed as JSON. Only code 1 shows a toast, the
				// already-added one. Other codes and messages that fail to parse show nothing to
				// the user.
				if (error != null && error.getMessage() != null) {
					JSONObject map;
					try {
						map = new JSONObject(error.getMessage());
						String code = map.optString("code");
						if (CommonTools.string2int(code) == 1) {
							Toaster.show("已添加该" + titleStr);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, AddCompanyResult.class, "");
	}

}
