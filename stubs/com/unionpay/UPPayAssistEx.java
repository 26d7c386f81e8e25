package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/*
 * Stand-in for the UnionPay payment plugin's entry point (com.unionpay.UPPayAssistEx). No bank
 * is reached and nothing is ever paid: startPay opens the stand-in's pay screen (PayActivity,
 * declared in the manifest as com.unionpay.UPPayAssistEx$PayActivity), which returns at once to
 * the caller's onActivityResult with RESULT_OK and pay_result "cancel".
 * Only a test's own call to setTestAnswer may make the next payment answer otherwise (e.g.
 * "success").
 */
public class UPPayAssistEx {

	/** startPay 打开支付界面所用的请求码 */
	public static final int REQUEST_CODE_PAY = 10;

	/** 测试专用：下一次支付的回答，用过即清空 */
	private static String sTestAnswer;

	/**
	 * @return 0 表示支付控件可用（本替身就是控件，总是可用）
	 */
	public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
		activity.startActivityForResult(new Intent(activity, PayActivity.class), REQUEST_CODE_PAY);
		return 0;
	}

	/**
	 * 本替身就是支付控件，没有可安装的东西
	 */
	public static void installUPPayPlugin(Context context) {
	}

	/**
	 * Test only: the pay_result that the next payment answers ("success", "fail", "cancel"), used once.
	 */
	public static void setTestAnswer(String answer) {
		sTestAnswer = answer;
	}

	/**
	 * 支付界面：不收款，立即返回 pay_result
	 */
	public static class PayActivity extends Activity {

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			String answer = sTestAnswer != null ? sTestAnswer : "cancel";
			sTestAnswer = null;
			Intent data = new Intent();
			data.putExtra("pay_result", answer);
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
