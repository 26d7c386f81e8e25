/*
 * Checks another person's hall against a server seeded with HALL: the totals it shows, how its
 * ticket gates the way into that person's circle, and how a payment answer decides whether the
 * circle opens. hall() starts the screen with the owner's pid and name. buyTicket chains the entry
 * dialog, the pay screen and the payment screen that the pay screen starts for a result. Answers
 * are set on the payment classes before the pay screen runs; the first test sets none and expects
 * a cancel.
 */
package com.cytabex.yuanpuapp.shurenquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.cytabex.yuanpuapp.AppRun;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.wxapi.WXPayEntryActivity;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Another person's exhibition hall (ShuRenZhanTingActivity), its ticket and the circle it opens. */
@RunWith(RobolectricTestRunner.class)
public class ShuRenZhanTingTest {

	/**
	 * Server answers keyed by command. The "of" field ties each record to a hall owner's pid, and
	 * the tests expect hall 2001 to list 赵六 and 孙七 and hall 2009 only 冯三. Hall 2001 has flag 1
	 * with price 500 and hall 2009 has flag 0, which the tests treat as paid and free entry.
	 */
	private static final String HALL = """
			"SFFriendPie": {"records": [
			 {"pid": "2001", "common_num": "2", "lock_num": "1", "list": [
			  {"key": "1", "title": "家人情人", "num": "3", "addCount": "1", "desCount": "0"},
			  {"key": "6", "title": "同学同事", "num": "9", "addCount": "2", "desCount": "1"}]},
			 {"pid": "2009", "list": [{"key": "1", "title": "家人情人", "num": "1"}]}]},
			"SFFriendPay": {"records": [{"pid": "2001", "flag": "1", "price": "500"}, {"pid": "2009", "flag": "0"}]},
			"SFFriendList": {"records": [
			 {"of": "2001", "pid": "2002", "name": "赵六", "fatesort": "2", "friend_num": "8", "rel_num": "15"},
			 {"of": "2009", "pid": "2010", "name": "冯三", "fatesort": "0", "friend_num": "1", "rel_num": "2"}]},
			"Friend": {"records": [
			 {"of": "2001", "RenyuanID": "2002", "Yonghuming": "赵六", "Yuanfenleibie": "4", "ShurenShu": "8"},
			 {"of": "2001", "RenyuanID": "2003", "Yonghuming": "孙七", "Yuanfenleibie": "2", "ShurenShu": "5"},
			 {"of": "2009", "RenyuanID": "2010", "Yonghuming": "冯三", "Yuanfenleibie": "1"}]}""";

	/**
	 * Assigned at the start of each test and stopped after it.
	 */
	private BackendServer mServer;

	@After
	public void stop() {
		mServer.stop();
	}

	/** Opens the hall as another person's page does. */
	private Activity hall(String pid, String name) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShuRenZhanTingActivity.class);
		// The extras carry the owner's pid for the server queries and the display name. The title
		// uses this name, not the records' names, so pid 2009 opened as 冯九 shows 冯九的熟人圈.
		intent.putExtra("para_key", pid);
		intent.putExtra("para_key2", name);
		Activity act = AppRun.start(intent);
		AppRun.settle();
		return act;
	}

	/** Enters the hall, buys the ticket with Alipay and lets the pay stand-in answer. */
	private Activity buyTicket(Activity hall) throws Exception {
		SrqRun.click(hall, "进入熟人圈");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The price 500 from SFFriendPay is shown divided by 100, as 5.0元.
		assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).get(0).endsWith("门票价格：5.0元"));
		SrqRun.click(dialog.getWindow().getDecorView(), "立即支付");
		Activity pay = SrqRun.next();
		pay.findViewById(R.id.frag_zhifu_zhifubao).performClick();
		AppRun.settle();
		// Running the payment screen and handing its result back is what drives the pay screen's
		// success or cancel handling.
		SrqRun.returnResult(pay, SrqRun.startedForResult(pay));
		return pay;
	}

	@Test
	public void hallShowsTheirCircleAndTheUnpaidTicketKeepsItShut() throws Exception {
		mServer = SrqRun.server("", HALL);
		Activity hall = hall("2001", "王五");
		String shown = SrqRun.texts(hall);
		assertTrue(shown, shown.startsWith("王五的熟人圈|截至今日 "));
		// The totals trace HALL for pid 2001: 3 + 9 = 12 people, lock_num 1 and common_num 2. The
		// first slice, 家人情人, is 3 of 12 = 25.00%, with its addCount 1 and desCount 0 as last
		// week's changes.
		assertTrue(shown, shown.endsWith("|熟人总数\n12\n加锁熟人：1\n共同熟人：2|家人情人3人|(占25.00%)|上周 +1人gap-0人|进入熟人圈"));

		Activity pay = buyTicket(hall);
		assertEquals("cancel", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());
		assertNull(AppRun.nextStarted());
	}

	@Test
	public void paidOrFreeTicketOpensTheirCircle() throws Exception {
		mServer = SrqRun.server("", HALL);
		SrqRun.click(hall("2009", "冯九"), "进入熟人圈");
		// The first 20 characters cover the title and 冯三's friend_num 1 and rel_num 2. Hall 2009
		// has flag 0, so the click opens the circle with no ticket dialog.
		assertEquals("冯九的熟人圈|冯三|熟人|1|人脉|2|", SrqRun.texts(SrqRun.next()).substring(0, 20));

		WXPayEntryActivity.setTestAnswer("success");
		Activity pay = buyTicket(hall("2001", "王五"));
		assertTrue(pay.isFinishing());
		String shown = SrqRun.texts(SrqRun.next());
		assertTrue(shown, shown.startsWith("王五的熟人圈|赵六|熟人|8|人脉|15|"));
	}

	/** The UnionPay way of paying that the hall inherits (nothing in the app calls requestRechargeOrderTask; started here as its caller would). */
	@Test
	public void unionPayOrderAnswersUnpaidAndOnlyPaidOpensTheCircleTabs() throws Exception {
		mServer = SrqRun.server("", HALL);
		ShuRenZhanTingActivity hall = (ShuRenZhanTingActivity) hall("2001", "王五");
		hall.requestRechargeOrderTask("13800000001", 500, 1, "U1");
		AppRun.settle();
		SrqRun.returnResult(hall, SrqRun.startedForResult(hall));
		assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());
		assertNull(AppRun.nextStarted());

		UPPayAssistEx.setTestAnswer("success");
		hall.requestRechargeOrderTask("13800000001", 500, 1, "U2");
		AppRun.settle();
		SrqRun.returnResult(hall, SrqRun.startedForResult(hall));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		Activity circle = SrqRun.next();
		assertEquals(ShuRenQuanAct.class, circle.getClass());
		String shown = SrqRun.texts(circle);
		// 共12人 is the 3 + 9 pie total for pid 2001. The opening tab lists only 孙七, whose
		// Yuanfenleibie is 2, and 赵六, with 4, shows under the tab at index 4.
		assertTrue(shown, shown.startsWith("玩伴熟人|共12人|"));
		assertTrue(shown, shown.contains("|孙七|") && !shown.contains("赵六") && !shown.contains("冯三"));

		SrqRun.tab(circle, 4);
		shown = SrqRun.texts(circle);
		assertTrue(shown, shown.startsWith("牵绊熟人|") && shown.contains("|赵六|"));
	}
}
