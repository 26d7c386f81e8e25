/*
 * Checks the payment screen opened through ActGuide. Picking WeChat must start the payment screen
 * with a charge for the right channel and amount. The answer that screen returns decides whether
 * the pay screen closes and whether the server records a pay report for the order. A separate test
 * checks the introduce-this-person variant's fee text. setUp logs in account 7 against a fresh
 * server before each test.
 */
package com.cytabex.yuanpuapp.zhifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cytabex.yuanpuapp.AppRun;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FragZhifuTest {

	private BackendServer mServer;

	@Before
	public void setUp() throws Exception {
		mServer = AppRun.server("{\"accounts\":[{\"uid\":\"7\",\"mobile\":\"13800000007\",\"pwd\":\"abc123\",\"pin\":\"tok7\"}]}");
		AppRun.logIn("7", "tok7", null);
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	/**
	 * The order_no of the last charge pay() built, which the tests use to look up the server's pay
	 * report.
	 */
	private String mOrderNo;

	/** Opens the pay screen as the acquaintance circle does, picks WeChat, runs the pay screen and hands its answer back. */
	private Activity pay(String answer) throws Exception {
		// ActGuide reads the fragment to show from this static field, so it is set before the
		// activity is built.
		ActGuide.mFragValue = ActGuide.FRAG_ZHIFU;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActGuide.class);
		intent.putExtra("amount", 500);
		intent.putExtra("paysort", FragZhifu.PaySort.ZHIFUSHURENQUANMENPIAO.getValue());
		intent.putExtra("ext", "12");
		Activity guide = Robolectric.buildActivity(ActGuide.class, intent).setup().get();
		AppRun.settle();
		guide.findViewById(R.id.frag_zhifu_weixin).performClick();
		AppRun.settle();
		Intent payIntent = shadowOf(guide).getNextStartedActivityForResult().intent;
		assertEquals(WXPayEntryActivity.class.getName(), payIntent.getComponent().getClassName());
		// The charge travels as a JSON string extra; its amount is the same 500 passed in the
		// amount extra.
		JsonObject charge = JsonParser.parseString(payIntent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE")).getAsJsonObject();
		assertEquals("wx", charge.get("channel").getAsString());
		assertEquals("500", charge.get("amount").getAsString());
		mOrderNo = charge.get("order_no").getAsString();
		// With a null answer nothing is set, and the test expects an unpaid outcome.
		if (answer != null) {
			WXPayEntryActivity.setTestAnswer(answer);
		}
		Activity payAct = AppRun.start(payIntent);
		// The payment screen sets its result and finishes as soon as it starts; its result is then
		// handed to the guide as the for-result callback.
		assertTrue(payAct.isFinishing());
		shadowOf(guide).receiveResult(payIntent, shadowOf(payAct).getResultCode(), shadowOf(payAct).getResultIntent());
		AppRun.settle();
		return guide;
	}

	@Test
	public void unpaidAnswerKeepsPayScreen() throws Exception {
		assertFalse(pay(null).isFinishing());
		assertNull(mServer.getPayReport(mOrderNo));
	}

	@Test
	public void paidAnswerClosesPayScreen() throws Exception {
		assertTrue(pay("success").isFinishing());
		AppRun.settle();
		assertEquals("success", mServer.getPayReport(mOrderNo));
	}

	/** The love list's introduce-this-person payment: the fee in yuan above the two channels. */
	@Test
	public void introducePersonShowsFee() throws Exception {
		ActGuide.mFragValue = ActGuide.FRAG_ZHIFU_XZAQ;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActGuide.class);
		intent.putExtra("amount", 1999);
		intent.putExtra("paysort", FragZhifu.PaySort.YINJINRENMAI.getValue());
		intent.putExtra("ext", "12");
		intent.putExtra("para_key", mServer.getBaseUrl() + "img/none.jpg");
		Activity guide = Robolectric.buildActivity(ActGuide.class, intent).setup().get();
		AppRun.settle();
		assertEquals(View.VISIBLE, guide.findViewById(R.id.frag_zhifu_yijinciren_layout).getVisibility());
		// The amount 1999 is shown as 19元: 1999 / 100 = 19.99, with the fraction dropped.
		assertEquals("引进此人需支付19元引进费", ((TextView) guide.findViewById(R.id.frag_zhifu_yinjinciren_tv)).getHint().toString());
	}
}
