/*
 * A correction screen. The user toggles any of seven field rows, then submits the chosen field
 * keys with the id taken from the "para_key" intent extra. Each row click flips its icon's
 * selected state, and checkCommitBtn keeps the submit button enabled only while at least one icon
 * is selected. onSubmit joins the keys with getPara, passes both values through
 * CommonTools.string2DesWithUrlCode and sends them with GetDataManager. A success code sets
 * RESULT_OK and closes the screen.
 */
package com.cytabex.yuanpuapp.othercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

/**
 * 纠错页面.
 */
public class JiuCuoAct extends LoadingAct implements View.OnClickListener {
	/**
	 * Each icon's selected state is the only record of whether its field is flagged; hasSelected
	 * and getPara both read it.
	 */
	private ImageView iv_xing, iv_ming, iv_jiguan, iv_shengri, iv_hunyin,
			iv_company, iv_school;
	private Button bt_submit;
	/**
	 * Stays null when the screen starts without an intent.
	 */
	private String pid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_jiucuo);
		initTitleBar();
		initView();
		
		Intent intent = getIntent();
		if (intent != null) {
			pid = intent.getStringExtra("para_key");
		}
	}

	private void initView() {
		iv_xing = (ImageView) findViewById(R.id.iv_xing);
		iv_ming = (ImageView) findViewById(R.id.iv_ming);
		iv_jiguan = (ImageView) findViewById(R.id.iv_jiguan);
		iv_shengri = (ImageView) findViewById(R.id.iv_shengri);
		iv_hunyin = (ImageView) findViewById(R.id.iv_hunyin);
		iv_company = (ImageView) findViewById(R.id.iv_company);
		iv_school = (ImageView) findViewById(R.id.iv_school);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		setListener();
	}

	private void setListener() {
		findViewById(R.id.rel_xing).setOnClickListener(this);
		findViewById(R.id.rel_ming).setOnClickListener(this);
		findViewById(R.id.rel_jiguan).setOnClickListener(this);
		findViewById(R.id.rel_shengri).setOnClickListener(this);
		findViewById(R.id.rel_hunyin).setOnClickListener(this);
		findViewById(R.id.rel_gongsi).setOnClickListener(this);
		findViewById(R.id.rel_xuexiao).setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		// The button starts disabled because no field is selected yet.
		bt_submit.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_xing:
			iv_xing.setSelected(iv_xing.isSelected() ? false : true);
			checkCommitBtn();
			break;
		case R.id.rel_ming:
			iv_ming.setSelected(iv_ming.isSelected() ? false : true);
			checkCommitBtn();
			break;
		case R.id.rel_jiguan:
			iv_jiguan.setSelected(iv_jiguan.isSelected() ? false : true);
			checkCommitBtn();
			break;
		case R.id.rel_shengri:
			iv_shengri.setSelected(iv_shengri.isSelected() ? false : true);
			checkCommitBtn();
			break;
		case R.id.rel_hunyin:
			iv_hunyin.setSelected(iv_hunyin.isSelected() ? false : true);
			checkCommitBtn();
			break;
		case R.id.rel_gongsi:
			iv_company.setSelected(iv_company.isSelected() ? false : true);
			checkCommitBtn();
			break;
		case R.id.rel_xuexiao:
			iv_school.setSelected(iv_school.isSelected() ? false : true);
			checkCommitBtn();
			break;
		case R.id.bt_submit:
			onSubmit();
			break;
		default:
			break;
		}
	}

	/**
	 * The XOR is true only when the current enabled state differs from the wanted one. For
	 * example, disabled with a selection gives false ^ true, so it enables; matching states skip
	 * the call.
	 */
	private void checkCommitBtn() {
		boolean hasSelect = hasSelected();
		if (bt_submit.isEnabled() ^ hasSelect) {
			bt_submit.setEnabled(hasSelect);
		}
	}

	private boolean hasSelected() {
		return iv_xing.isSelected() || iv_ming.isSelected()
				|| iv_jiguan.isSelected() || iv_shengri.isSelected()
				|| iv_hunyin.isSelected() || iv_company.isSelected()
				|| iv_school.isSelected();
	}

	/**
	 * Keys are appended in a fixed order, each followed by a comma except "college". A trailing
	 * comma is then cut: surname plus birthday gives "surname,birthday," and becomes
	 * "surname,birthday", while name plus college is already "name,college".
	 */
	private StringBuffer getPara() {
		StringBuffer sb = new StringBuffer();
		if (iv_xing.isSelected()) {
			sb.append("surname").append(",");
		}
		if (iv_ming.isSelected()) {
			sb.append("name").append(",");
		}
		if (iv_jiguan.isSelected()) {
			sb.append("birthplace").append(",");
		}
		if (iv_shengri.isSelected()) {
			sb.append("birthday").append(",");
		}
		if (iv_hunyin.isSelected()) {
			sb.append("isMarry").append(",");
		}
		if (iv_company.isSelected()) {
			sb.append("company").append(",");
		}
		if (iv_school.isSelected()) {
			sb.append("college");
		}
		int length = sb.length();
		if (length > 0) {
			if(sb.toString().endsWith(",")){
				sb = new StringBuffer(sb.subSequence(0, length-1));
			}
		}
		return sb;
	}
	private void onSubmit(){
		String str = getPara().toString();
		// The button is normally disabled with no selection, but this check still shows a prompt
		// toast instead of sending when nothing is selected or the key string is empty.
		if (!hasSelected() || TextUtils.isEmpty(str)) {
			Toaster.show("\u8bf7\u9009\u62e9\u7ea0\u9519\u9879");
		} else{
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("pid", CommonTools.string2DesWithUrlCode(pid));
			jsonObject.addProperty("str", CommonTools.string2DesWithUrlCode(str));
			GetDataManager.get(Urls.CmdGet.TCORRECTION, jsonObject,
				new IVolleyResponse<ResultMessage>() {

					@Override
					public void onResponse(ResultMessage response) {
						// Success needs a non-null response whose code equals
						// Constant.NET_SUCCESS. Any other code, or a network error, only shows a
						// toast and leaves the screen open so the user can submit again.
						if (null != response && response.getCode() == Constant.NET_SUCCESS) {
							Toaster.show("\u7ea0\u9519\u6210\u529f");
							setResult(RESULT_OK);
							finish();
						} else {
							Toaster.show("\u7ea0\u9519\u5931\u8d25");
						}
					}
					@Override
					public void onErrorListener(VolleyError error) {
						Toaster.show("\u7ea0\u9519\u5931\u8d25");
					}
				}, ResultMessage.class, "");
		}
	
	}
}
