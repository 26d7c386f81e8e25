package com.cytabex.yuanpuapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/*
 * Stand-in for the payment SDK's pay screen that FragZhifu starts by class name with the
 * "com.pingplusplus.android.PaymentActivity.CHARGE" extra. No payment channel is reached and
 * nothing is ever paid: it finishes at once with RESULT_OK, pay_result "cancel" and an error_msg.
 * Only a test's own call to setTestAnswer may make the next payment answer otherwise (e.g.
 * "success").
 */
public class WXPayEntryActivity extends Activity {

	/** 测试专用：下一次支付的回答，用过即清空 */
	private static String sTestAnswer;

	/**
	 * Test only: the pay_result that the next payment answers ("success", "fail", "cancel",
	 * "invalid"), used once.
	 */
	public static void setTestAnswer(String answer) {
		sTestAnswer = answer;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String answer = sTestAnswer != null ? sTestAnswer : "cancel";
		sTestAnswer = null;
		Intent data = new Intent();
		data.putExtra("pay_result", answer);
		data.putExtra("error_msg", "success".equals(answer) ? "" : "未支付");
		setResult(RESULT_OK, data);
		finish();
	}
}
