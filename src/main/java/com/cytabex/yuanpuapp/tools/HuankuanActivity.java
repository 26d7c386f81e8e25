/*
 * Abstract activity that drives a UnionPay payment through three steps. requestRechargeOrderTask
 * posts encoded order fields to the server; on Code "1" it stores bizTrackNo and cupSeqNo and
 * launches the UnionPay plugin with cupSeqNo. The plugin's answer arrives in onActivityResult,
 * which calls the subclass's paySuccess, payFail or payCancel. Every onResume, once bizTrackNo is
 * set, queries the server for the result of that order using the stored fields. bizTrackNo and
 * cupSeqNo are the state shared between the order step and the query step.
 */
package com.cytabex.yuanpuapp.tools;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.dialog.DialogBean;
import com.cytabex.yuanpuapp.dialog.DialogUtil;
import com.cytabex.yuanpuapp.entity.GetPayment;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;
import com.unionpay.UPPayAssistEx;

public abstract class HuankuanActivity extends LoadingAct {
	/**
	 * bizTrackNo is null until an order succeeds; after that, every resume sends a result query.
	 */
	private String bizTrackNo;
	private String cupSeqNo;
	private String rid;
	private String shoujihao;
	private String uniqueNo;


	private final String PAY_STATUS_SUCCESS = "1";
	private final int PAY_FAIL = 0;
	private final int PAY_SUCCESS = 1;
	private final int PAY_PAYING = 2;
	private final int PAY_WAITING_RESULT = 3;


	private final String MODE_BANK = "00";
	private final String TYPE_RENMINBI = "1";   //货币种类1，人名币


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs when the activity returns from the payment plugin, so the status check follows
		// each payment attempt.
		initData();

	}


	/**
	 * 获取充值订单号
	 *
	 * @param shoujihao
	 * @param money
	 * @param type      充值渠道
	 * @param
	 */
	public void requestRechargeOrderTask(String shoujihao, int money, int type, String uniqueNo) {
		// The field is set before the request so that it already holds this value while the
		// request is outstanding.
		this.uniqueNo = uniqueNo;

		JsonObject jsonObject = new JsonObject();
		// Each value is passed through CommonTools.string2DesWithUrlCode before it is added;
		// numbers are first turned into decimal text, so money 100 becomes "100".
		jsonObject.addProperty("shoujihao", CommonTools.string2DesWithUrlCode(shoujihao));
		jsonObject.addProperty("bizhong", CommonTools.string2DesWithUrlCode(TYPE_RENMINBI));
		jsonObject.addProperty("jine", CommonTools.string2DesWithUrlCode(money + ""));
		jsonObject.addProperty("type", CommonTools.string2DesWithUrlCode(type + ""));
		jsonObject.addProperty("uniqueNo", CommonTools.string2DesWithUrlCode(uniqueNo));
		GetDataManager.getPay("http://203.0.113.10/yppay/GetPayment/", jsonObject, new IVolleyResponse<GetPayment>() {
			@Override
			public void onResponse(GetPayment data) {
				if (data != null) {
					// Only Code "1" starts payment. Any other code shows the server's Message, and
					// a null response does nothing.
					if ("1".equals(data.Code)) {
						//拉起支付面板
						bizTrackNo = data.bizTrackNo;
						cupSeqNo = data.cupSeqNo;
						// The fields are stored first because initData and
						// requestRechargeResultTask read them after the plugin returns.
						startPay(data.cupSeqNo);
					} else {
						Toaster.show(data.Message);
					}
				}
			}

			@Override
			public void onErrorListener(VolleyError error) {
				Toaster.show("网络异常，请稍后重试");
			}
		}, GetPayment.class, getTag());

	}

	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_NEED_UPGRADE = 2;

	private void startPay(String cupSeqNo) {
		// The plugin's return code is compared with PLUGIN_NEED_UPGRADE and PLUGIN_NOT_INSTALLED;
		// any other value needs no action here.
		int ret = UPPayAssistEx.startPay(this, null, null, cupSeqNo, MODE_BANK);

		if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
			Log.e("", " plugin not found or need upgrade!!!");
			// 支付控件未安装或未更新，调用安装或者更新接口
			DialogUtil.showDoubleNoneTitleTextDialog(context, "完成购买需要安装银联支付控件，是否安装？", "取消", "确定", null, new DialogBean.OnDialogClickListener() {
				@Override
				public boolean onClick(View v) {
					// Runs only when the user taps the confirm button of the dialog.
					UPPayAssistEx.installUPPayPlugin(HuankuanActivity.this);
					return false;
				}
			});
		}
	}



	private void initData() {
		shoujihao = UserManager.getUserMobile();
		// Before any successful order, bizTrackNo is empty, so no query is sent.
		if (!TextUtils.isEmpty(bizTrackNo)) {
			requestRechargeResultTask(shoujihao, this.bizTrackNo);
		}


	}


	/**
	 * 充值之后调用
	 * 用于查看充值结果
	 */
	public void requestRechargeResultTask(final String shoujihao, final String liushuihao) {


		JsonObject jsonObject = new JsonObject();
		// The body takes the mobile number from UserManager and the numbers from the bizTrackNo
		// and cupSeqNo fields, not from this method's parameters.
		jsonObject.addProperty("shoujihao", CommonTools.string2DesWithUrlCode(UserManager.getUserMobile()));
		jsonObject.addProperty("bizTrackNo", CommonTools.string2DesWithUrlCode(bizTrackNo));
		jsonObject.addProperty("cupSeqNo", CommonTools.string2DesWithUrlCode(cupSeqNo));

		GetDataManager.getPay("http://203.0.113.10/yppay/SearchRepayment/", jsonObject, new IVolleyResponse<ResultMessage>() {
			@Override
			public void onResponse(ResultMessage data) {
				if (data != null) {
					// Codes 0, 1 and 3 each clear the number cached through
					// UserManager.setHuanKuanLsh; any other code leaves it as it is.
					switch (Integer.parseInt(data.code)) {
						case 0:
							//还款失败，清除缓存的流水号
							UserManager.setHuanKuanLsh("");
							break;
						case 1:
							//支付成功
							UserManager.setHuanKuanLsh("");

							break;
						case 3:
							//正在支付中，等待支付结果
							UserManager.setHuanKuanLsh("");
							break;
						default:
							break;
					}
				}
			}

			@Override
			public void onErrorListener(VolleyError error) {
				Toaster.show("网络异常，请稍后重试");
			}
		}, ResultMessage.class, getTag());
	}

	public abstract void paySuccess();


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With no result Intent, for example when the plugin closes without one, no callback runs
		// and no toast appears.
		if (data == null) {
			return;
		}

		String msg = "";
		// The "pay_result" extra is compared case-insensitively. A value other than success, fail
		// or cancel calls no callback and leaves msg empty.
		String str = data.getExtras().getString("pay_result");
		if (str.equalsIgnoreCase("success")) {
			paySuccess();
			msg = "支付成功";
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败";
			payFail();
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "用户取消支付";
			payCancel();

		}
		Toaster.show(msg);

	}

	public abstract void payCancel();

	public abstract void payFail();


	private String defauleStr = "00000000000";
}
