/*
 * Shows another user's profile. onCreate reads the user id (para_key) and whether correction is
 * allowed (para_key2). initView then binds the views and calls getData, which requests
 * CmdGet.GGETINFO and hands a success-code result to setData. setData fills the fields from
 * infoList by fixed position and shows private fields only to friends. If a correction opened from
 * tv_jiucuo comes back with RESULT_OK, the button is hidden and this screen itself returns
 * RESULT_OK when the user goes back.
 */
package com.cytabex.yuanpuapp.othercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.mycenter.entity.MyInfoDetail;
import com.cytabex.yuanpuapp.mycenter.entity.OtherInfoList;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.shurenquan.RoundImageView;
import com.cytabex.yuanpuapp.shurenquan.ScanHeaderImageAct;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.List;

public class DuifangInfoAct extends LoadingAct{
	
	private RoundImageView iv_head;
	private TextView tv_name;
	private TextView tv_xing;
	private TextView tv_ming;
	private TextView tv_sex;
	private TextView tv_minzu;
	private TextView tv_jiguan;
	private TextView tv_shengri;
	private TextView tv_height;
	private TextView tv_weight;
	private TextView tv_hunyin;
	private TextView tv_address;
	private TextView tv_job;
	private TextView tv_company;
	private TextView tv_school;
	private TextView tv_xueli;
	private TextView tv_aihao;
	private TextView tv_mobile;
	private TextView tv_jiucuo;
	
	private String pid;
	/**
	 * Defaults to false when the extra is missing. The correction button appears only if this is
	 * true and the viewer is a friend.
	 */
	private boolean canJiucuo = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_other_info);
		Intent intent = getIntent();
		if (intent != null) {
			pid = intent.getStringExtra("para_key");
			canJiucuo = intent.getBooleanExtra("para_key2", false);
		}
		initTitleBar();
		initView();
	}

	private void initView() {
		iv_head = (RoundImageView) findViewById(R.id.iv_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_xing = (TextView) findViewById(R.id.tv_xing);
		tv_ming = (TextView) findViewById(R.id.tv_ming);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_minzu = (TextView) findViewById(R.id.tv_minzu);
		tv_jiguan = (TextView) findViewById(R.id.tv_jiguan);
		tv_shengri = (TextView) findViewById(R.id.tv_shengri);
		tv_height = (TextView) findViewById(R.id.tv_height);
		tv_weight = (TextView) findViewById(R.id.tv_weight);
		tv_hunyin = (TextView) findViewById(R.id.tv_hunyin);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_job = (TextView) findViewById(R.id.tv_job);
		tv_company = (TextView) findViewById(R.id.tv_company);
		tv_school = (TextView) findViewById(R.id.tv_school);
		tv_xueli = (TextView) findViewById(R.id.tv_xueli);
		tv_aihao = (TextView) findViewById(R.id.tv_aihao);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		tv_jiucuo = (TextView) findViewById(R.id.tv_jiucuo);
		tv_jiucuo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, JiuCuoAct.class);
				intent.putExtra("para_key", pid);
				// Started for a result so that onActivityResult can learn whether a correction was
				// sent.
				startActivityForResult(intent, Constant.REQUEST_CODE);
			}
		});
		getData();
	}

	
	private void getData() {
		JsonObject jsonObject = new JsonObject();
		// The loading indicator is shown here and hidden in both callbacks. It is therefore
		// cleared on success, on a non-success code and on a network error.
		CommonTools.setLoadingVisible(context, true);
		jsonObject.addProperty("pid", CommonTools.string2DesWithUrlCode(pid));
		GetDataManager.get(Urls.CmdGet.GGETINFO, jsonObject, new IVolleyResponse<OtherInfoList>() {

			@Override
			public void onResponse(OtherInfoList response) {
				CommonTools.setLoadingVisible(context, false);
				if (response != null) {
					// Any other code leaves the fields at their layout defaults, and no message is
					// shown.
					if (response.getCode() == Constant.NET_SUCCESS) {
						setData(response);
					}
				}
			}

			@Override
			public void onErrorListener(VolleyError volleyError) {
				CommonTools.setLoadingVisible(context, false);
			}
		}, OtherInfoList.class, getTag());

	}
	
	private void setData(final OtherInfoList data) {
		if (data != null) {
			List<MyInfoDetail> infoList = data.infoList;
			// Fields are read by fixed position: indexes 0 to 4 and 9 to 14 always, plus 5 to 8
			// and 15 for friends. The list must hold at least 15 entries, or 16 for a friend,
			// otherwise get throws IndexOutOfBoundsException.
			if (infoList != null && !infoList.isEmpty()) {
				ImageFetcher mImageFetcher = CommonTools.getImageFetcher(context, 300, 300);
				mImageFetcher.setLoadingImage(R.drawable.s24_icon_morentouxiang);
				mImageFetcher.loadImage(CommonTools.getFirstHeaderImage(data.icon), iv_head);
				iv_head.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ScanHeaderImageAct.class);
						// The viewer receives position 0 and the raw icon value, while the
						// thumbnail here loads only CommonTools.getFirstHeaderImage of it.
						intent.putExtra("para_key", 0);
						intent.putExtra("para_key2", data.icon);
						startActivity(intent);
					}
				});
				// The displayed name is entries 0 and 1 joined with no separator.
				tv_name.setText(String.valueOf(infoList.get(0).value)+infoList.get(1).value);
				setTextStr(infoList, 0, tv_xing);
				setTextStr(infoList, 1, tv_ming);
				// Only the exact string "1" shows 男; any other value, including null, shows 女.
				tv_sex.setText("1".equals(infoList.get(2).value) ? "男" : "女");
				setTextStr(infoList, 3, tv_minzu);
				// Entries 4 and 9 pass through CommonTools.getCityValue instead of being shown as
				// they are.
				setDividerText(infoList, 4, tv_jiguan);
				setDividerText(infoList, 9, tv_address);
				setTextStr(infoList, 10, tv_job);
				setTextStr(infoList, 11, tv_company);
				setTextStr(infoList, 12, tv_school);
				setTextStr(infoList, 13, tv_xueli);
				setTextStr(infoList, 14, tv_aihao);
				boolean isFriend = data.isFriend();
				if (isFriend) {
					setTextStr(infoList, 5, tv_shengri);
					// Height and weight are parsed with CommonTools.string2int, and a result of 0
					// or less leaves the view unchanged. For example, "170" is formatted with
					// R.string.height_unit, while "0" adds nothing.
					int height = CommonTools.string2int(infoList.get(6).value);
					if (height > 0) {
						tv_height.setText(getString(R.string.height_unit, height));
					}
					int weight = CommonTools.string2int(infoList.get(7).value);
					if (weight > 0) {
						tv_weight.setText(getString(R.string.weight_unit, weight));
					}
					int hunyin = CommonTools.string2int(infoList.get(8).value);
					// Only codes 1 and 2 are mapped; any other code leaves the marital field as it
					// was.
					if (hunyin == 1 || hunyin == 2) {
						tv_hunyin.setText(hunyin == 1 ? R.string.married : R.string.single);
					}
					setTextStr(infoList, 15, tv_mobile);
					tv_jiucuo.setVisibility(canJiucuo ? View.VISIBLE : View.GONE);
				} else {
					// Non-friends see a grey placeholder in the five private fields, and the
					// correction button stays hidden whatever canJiucuo says.
					setShurenkejian(tv_height);
					setShurenkejian(tv_shengri);
					setShurenkejian(tv_hunyin);
					setShurenkejian(tv_weight);
					setShurenkejian(tv_mobile);
					tv_jiucuo.setVisibility(View.GONE);
				}
			}
		}
	}
	
	private void setShurenkejian(TextView tv) {
		if (tv != null) {
			tv.setText(R.string.jinshurenkejian);
			tv.setTextColor(getResources().getColor(R.color.color_A8A8A8));
		}
	}
	
	private void setTextStr(List<MyInfoDetail> infoList, int index, TextView mTextView) {
		// Shows the raw value at index and follows the same bounds rule as setData.
		mTextView.setText(infoList.get(index).value);
	}
	
	private void setDividerText(List<MyInfoDetail> infoList, int index, TextView mTextView){
		mTextView.setText(CommonTools.getCityValue(infoList.get(index).value));
	}
	
	/**
	 * Set once a correction succeeds and never cleared, so every later back press returns
	 * RESULT_OK.
	 */
	boolean hasJiucuo = false;
	
	@Override
	public void onBackPressed() {
		if (hasJiucuo) {
			// This must run before super, which finishes the activity; a result set afterwards
			// would not reach the caller.
			setResult(RESULT_OK);
		}
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// REQUEST_CODE with RESULT_OK is the same pair that DuifangZhuyeAct.onActivityResult
		// checks.
		if (requestCode == Constant.REQUEST_CODE && resultCode == RESULT_OK) {
			hasJiucuo = true;
			tv_jiucuo.setVisibility(View.GONE);
		}
	}
	
}
