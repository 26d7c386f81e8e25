/*
 * Tests the pages about another person against a BackendServer seeded from the inline DATA JSON:
 * the home page (DuifangZhuyeAct), the details page (DuifangInfoAct), correction, paid
 * introduction, locking and relation change. Each test calls logIn first and then drives the
 * screens through helpers. open starts the home page with the extras a list row sends, menu taps a
 * row of the title popup, and okDialog confirms the latest dialog. AppRun.nextStarted, show and
 * pay follow the screens the app starts. Record 2001 is seeded with flag "1" and gets the chat
 * entry; record 2005 has flag "-1" and price "1000" and gets the introduce entry instead. mPage
 * keeps the controller of the last opened page, so a test can pause and resume it as if returning
 * from another screen.
 */
package com.cytabex.yuanpuapp.othercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.cytabex.yuanpuapp.AppRun;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.ql.ChatActivity;
import com.cytabex.yuanpuapp.ui.HeadPageInfoView;
import com.cytabex.yuanpuapp.wxapi.WXPayEntryActivity;
import com.cytabex.yuanpuapp.zhifu.FragZhifu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DuifangTest {

	/**
	 * A fragment spliced into both THomePage records, carrying the current-date field and a
	 * one-point year list that both home pages load.
	 */
	private static final String CURVE = "\"curdate\":\"2024-05-02\",\"slaveYearList\":{\"yunShi\":[{\"date\":\"5月\",\"startDate\":\"2024.05.01\",\"score\":\"70\"}]}";
	/**
	 * Three daily scores. The home-page test expects the month histogram to have three children,
	 * one per entry.
	 */
	private static final String MONTH = "[{\"startDate\":\"2024-05-01\",\"score\":\"600\"},{\"startDate\":\"2024-05-02\",\"score\":\"800\"},{\"startDate\":\"2024-05-03\",\"score\":\"300\"}]";
	/**
	 * Info rows shared by both GGetInfo records. Birthplace holds a code and a name, and only the
	 * name may be shown. Height "180" is expected as "180cm", and isMarry "1" as the married
	 * label.
	 */
	private static final String ROWS = "{\"key\":\"surname\",\"value\":\"王\"},{\"key\":\"name\",\"value\":\"五\"},{\"key\":\"sex\",\"value\":\"1\"},"
			+ "{\"key\":\"nation\",\"value\":\"汉\"},{\"key\":\"birthplace\",\"value\":\"310100,上海市\"},{\"key\":\"birthday\",\"value\":\"1988-03-12\"},"
			+ "{\"key\":\"height\",\"value\":\"180\"},{\"key\":\"weight\",\"value\":\"75\"},{\"key\":\"isMarry\",\"value\":\"1\"},{\"key\":\"present\",\"value\":\"上海市\"},"
			+ "{\"key\":\"job\",\"value\":\"教师\"},{\"key\":\"company\",\"value\":\"远方贸易\"},{\"key\":\"college\",\"value\":\"示例大学\"},"
			+ "{\"key\":\"education\",\"value\":\"本科\"},{\"key\":\"hobby\",\"value\":\"登山\"}";
	/**
	 * One account, logged in as 1001, plus canned records per command. The GGetInfo record for
	 * 2001 adds a mobile row and has flag "1", while 2005 has flag "0" and no mobile. This is the
	 * difference infoShowsPrivateFieldsOnlyToFriends relies on.
	 */
	private static final String DATA = "{\"accounts\":[{\"uid\":\"1001\",\"mobile\":\"13800000001\",\"pwd\":\"abc\",\"pin\":\"pin1001\",\"surname\":\"张\",\"name\":\"三\"}],"
			+ "\"commands\":{\"THomePage\":{\"records\":["
			+ "{\"pid\":\"2001\",\"isModify\":\"0\",\"flag\":\"1\",\"isLock\":\"0\",\"friend_num\":\"12\",\"shuxi\":\"3\",\"friendsort\":\"2\",\"fatevalue\":\"86\","
			+ "\"curMonthList\":" + MONTH + "," + CURVE + "},"
			+ "{\"pid\":\"2005\",\"isModify\":\"1\",\"price\":\"1000\",\"flag\":\"-1\",\"friend_num\":\"0\",\"fatevalue\":\"50\"," + CURVE + "}]},"
			+ "\"GGetInfo\":{\"records\":[{\"pid\":\"2001\",\"flag\":\"1\",\"list\":[" + ROWS + ",{\"key\":\"mobile\",\"value\":\"13900000002\"}]},"
			+ "{\"pid\":\"2005\",\"flag\":\"0\",\"list\":[" + ROWS + "]}]},"
			+ "\"SFriendList\":{\"records\":[{\"pid\":\"2001\",\"name\":\"王五\",\"friendsort\":\"2\",\"shuxi\":\"3\"}]}}}";

	/**
	 * Stays null until logIn runs, which is why stop checks it.
	 */
	private BackendServer mServer;

	@After
	public void stop() {
		if (mServer != null) {
			mServer.stop();
		}
	}

	private void logIn() throws Exception {
		// The server is started before logging in so that the login request reaches it.
		mServer = AppRun.server(DATA);
		AppRun.logIn("1001", "pin1001", null);
	}

	/** The page opened last */
	private static ActivityController<DuifangZhuyeAct> mPage;

	/** Opens the page the way a list row does (RMListFrag). */
	private static Activity open(String pid, String name) throws Exception {
		// These extras are the ones a list row sends: para_key is the pid, para_key2 the shown
		// name, and para_key3 and para_key6 are fixed to an empty string and false.
		Intent intent = new Intent().setClassName("com.cytabex.yuanpuapp", DuifangZhuyeAct.class.getName());
		intent.putExtra("para_key", pid);
		intent.putExtra("para_key2", name);
		intent.putExtra("para_key3", "");
		intent.putExtra("para_key6", false);
		// setup() takes the page through create, start and resume. The controller is kept in mPage
		// so tests can pause and resume it later.
		mPage = Robolectric.buildActivity(DuifangZhuyeAct.class, intent).setup();
		AppRun.settle();
		return mPage.get();
	}

	private static List<String> texts(Activity act) {
		return AppRun.texts(act.getWindow().getDecorView());
	}

	private static View header(Activity act) {
		// Climbs from the name label to the enclosing HeadPageInfoView, because the click handler
		// sits on the header as a whole; nameTV must be inside one.
		View v = act.findViewById(R.id.nameTV);
		while (!(v instanceof HeadPageInfoView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Opens the title's menu and picks a row (R.id.ll_layout1..4) of the popup window. */
	private static void menu(Activity act, int row) throws Exception {
		act.findViewById(R.id.imageview_youbian_btnright).performClick();
		AppRun.settle(300);
		// The popup opened by the title button is the newest window root, so the last name in the
		// root list is used.
		String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
		View pop = WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
		pop.findViewById(row).performClick();
		AppRun.settle();
	}

	private static void okDialog() throws Exception {
		// dialog_right is the confirming button of the app's dialog layout.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
		AppRun.settle();
	}

	@Test
	public void homePageShowsThePersonAndTheirMonthChart() throws Exception {
		logIn();
		Activity act = open("2001", "王五");
		List<String> texts = texts(act);
		// A friend's page shows the chat and circle entries but not the introduce action.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("王五", "约聊", "熟人圈", "今日")));
		assertFalse(texts.toString(), texts.contains("引荐此人"));
		// Three bars, one per MONTH entry.
		assertEquals(3, ((ViewGroup) act.findViewById(R.id.monthHistogramView)).getChildCount());

		act.findViewById(R.id.ll_chat).performClick();
		Intent chat = AppRun.nextStarted();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat screen receives the pid as userId.
		assertEquals("2001", chat.getStringExtra("userId"));

		header(act).performClick();
		Intent info = AppRun.nextStarted();
		assertEquals(DuifangInfoAct.class.getName(), info.getComponent().getClassName());
		assertEquals("2001", info.getStringExtra("para_key"));
		// For 2001 the details page is started with para_key2 true. The correction test shows this
		// extra controls whether the correction link is offered.
		assertTrue(info.getBooleanExtra("para_key2", false));

		// Reopening with the stranger pid swaps the chat entry for the introduce action.
		texts = texts(open("2005", "路人"));
		assertTrue(texts.toString(), texts.contains("引荐此人"));
		assertFalse(texts.toString(), texts.contains("约聊"));
	}

	@Test
	public void infoShowsPrivateFieldsOnlyToFriends() throws Exception {
		logIn();
		// Starts the details page directly, with the correction flag set.
		Intent intent = new Intent().setClassName("com.cytabex.yuanpuapp", DuifangInfoAct.class.getName());
		intent.putExtra("para_key", "2001");
		intent.putExtra("para_key2", true);
		List<String> texts = texts(AppRun.show(intent));
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("王五", "上海市", "180cm", "已婚", "13900000002", "信息纠错")));
		// Only the place name part of birthplace appears; the code before the comma is not shown.
		assertFalse(texts.toString(), texts.contains("310100,上海市"));

		// The same intent is reused with only the pid changed. Even with para_key2 still true,
		// 2005 gets the friends-only text instead of the mobile number and gets no correction
		// link.
		intent.putExtra("para_key", "2005");
		texts = texts(AppRun.show(intent));
		assertTrue(texts.toString(), texts.contains("仅熟人可见"));
		assertFalse(texts.toString(), texts.contains("13900000002"));
		assertFalse(texts.toString(), texts.contains("信息纠错"));
	}

	@Test
	public void correctionIsSentOnceAndThenOfferedNoMore() throws Exception {
		logIn();
		Activity home = open("2001", "王五");
		header(home).performClick();
		Intent infoIntent = AppRun.nextStarted();
		Activity info = AppRun.show(infoIntent);
		info.findViewById(R.id.tv_jiucuo).performClick();
		Intent jiucuoIntent = AppRun.nextStarted();
		assertEquals("2001", jiucuoIntent.getStringExtra("para_key"));

		Activity jiucuo = AppRun.show(jiucuoIntent);
		View submit = jiucuo.findViewById(R.id.bt_submit);
		// Submit stays disabled until a field is picked; after these three taps it is enabled.
		assertFalse(submit.isEnabled());
		jiucuo.findViewById(R.id.rel_xing).performClick();
		jiucuo.findViewById(R.id.rel_shengri).performClick();
		jiucuo.findViewById(R.id.rel_xing).performClick();
		assertTrue(submit.isEnabled());
		submit.performClick();
		AppRun.settle();
		assertEquals("纠错成功", ShadowToast.getTextOfLatestToast());
		assertTrue(jiucuo.isFinishing());

		// Robolectric does not pass activity results back by itself, so the correction page's
		// result is handed to the details page by hand, which then hides the link.
		shadowOf(info).receiveResult(jiucuoIntent, shadowOf(jiucuo).getResultCode(), shadowOf(jiucuo).getResultIntent());
		assertEquals(View.GONE, info.findViewById(R.id.tv_jiucuo).getVisibility());
		info.onBackPressed();
		// The details page's result code on back is handed to the home page. After that, the
		// header starts the details page with para_key2 false.
		shadowOf(home).receiveResult(infoIntent, shadowOf(info).getResultCode(), null);
		header(home).performClick();
		// The default is true, so a missing extra would also fail here.
		assertFalse(AppRun.nextStarted().getBooleanExtra("para_key2", true));
	}

	@Test
	public void strangerIsIntroducedOnlyOncePaid() throws Exception {
		logIn();
		Activity act = open("2005", "路人");
		menu(act, R.id.ll_layout1);
		okDialog();
		Intent zhifu = AppRun.nextStarted();
		// The pay screen is reached through ActGuide with FRAG_ZHIFU selected. Amount 1000 comes
		// from the seeded price, paysort marks an introduction, and ext carries the pid.
		assertEquals(ActGuide.FRAG_ZHIFU, ActGuide.mFragValue);
		assertEquals(1000, zhifu.getIntExtra("amount", -1));
		assertEquals(FragZhifu.PaySort.YINJINRENMAI.getValue(), zhifu.getIntExtra("paysort", -1));
		assertEquals("2005", zhifu.getStringExtra("ext"));

		// No answer is set for this payment, and it ends with the cancelled toast; the page still
		// offers the introduction.
		AppRun.pay(zhifu);
		assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
		assertTrue(texts(act).contains("引荐此人"));

		// back from the pay screen
		mPage.pause().resume();
		act.findViewById(R.id.ll_stranger).performClick();
		okDialog();
		// With the answer set to "success", the next payment completes and the page switches to
		// the friend's layout.
		WXPayEntryActivity.setTestAnswer("success");
		AppRun.pay(AppRun.nextStarted());
		assertEquals("引进成功", ShadowToast.getTextOfLatestToast());
		List<String> texts = texts(act);
		assertTrue(texts.toString(), texts.contains("约聊"));
		assertFalse(texts.toString(), texts.contains("引荐此人"));
	}

	/** Each payment reaches only the screen that paid, not pages or halls that asked earlier and are still open underneath. */
	@Test
	public void paymentReachesOnlyTheScreenThatPaid() throws Exception {
		logIn();
		Activity friend = open("2001", "王五");
		// ll_layout4 opens the relation screen, which is closed right away, so this page has
		// started a screen of its own before the payment below.
		menu(friend, R.id.ll_layout4);
		AppRun.show(AppRun.nextStarted()).finish();
		mPage.pause().resume();
		friend.findViewById(R.id.ll_shurenquan).performClick();
		Activity hall = AppRun.show(AppRun.nextStarted());
		hall.findViewById(R.id.rukouImageView).performClick();
		AppRun.settle();
		okDialog();
		// The count is taken before the hall's payment so later asserts can tell which screens
		// reacted.
		int toasts = ShadowToast.shownToastCount();
		WXPayEntryActivity.setTestAnswer("success");
		AppRun.pay(AppRun.nextStarted());
		// No toast appears: the friend's home page still open underneath does not react to the
		// hall's payment.
		assertEquals(toasts, ShadowToast.shownToastCount());
		// The hall's success switches ActGuide to the friend-list fragment, whose screen is shown
		// next.
		assertEquals(ActGuide.FRAG_SRQ_DUIFANG_RENMAILIST, ActGuide.mFragValue);
		AppRun.show(AppRun.nextStarted());

		Activity stranger = open("2005", "路人");
		stranger.findViewById(R.id.ll_stranger).performClick();
		okDialog();
		AppRun.pay(AppRun.nextStarted());
		// The cancelled payment from the stranger page produces exactly one toast.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());

		mPage.pause().resume();
		stranger.findViewById(R.id.ll_stranger).performClick();
		okDialog();
		WXPayEntryActivity.setTestAnswer("success");
		AppRun.pay(AppRun.nextStarted());
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		assertEquals("引进成功", ShadowToast.getTextOfLatestToast());
		// The successful introduction starts no further screen, so neither the hall nor the friend
		// page handled it.
		assertEquals(null, AppRun.nextStarted());
	}

	@Test
	public void friendIsLockedAndUnlockedFromTheMenu() throws Exception {
		logIn();
		Activity act = open("2001", "王五");
		// ll_layout3 is the lock entry. After confirming, a right-hand drawable appears on the
		// name, which is how the lock is shown.
		menu(act, R.id.ll_layout3);
		okDialog();
		TextView name = (TextView) act.findViewById(R.id.nameTV);
		assertTrue(name.getCompoundDrawables()[2] != null);
		// A freshly opened page for the same pid also shows the lock, so the state does not live
		// only in the first page.
		Activity again = open("2001", "王五");
		assertTrue(((TextView) again.findViewById(R.id.nameTV)).getCompoundDrawables()[2] != null);

		// The same menu row on the first page unlocks, and the drawable goes away.
		menu(act, R.id.ll_layout3);
		okDialog();
		assertTrue(name.getCompoundDrawables()[2] == null);
	}

	@Test
	public void relationIsChangedAndShownOnThePage() throws Exception {
		logIn();
		Activity act = open("2001", "王五");
		// friendsort "2" from the seeded record is shown as this relation label.
		assertTrue(texts(act).contains("常来常往类熟人"));
		menu(act, R.id.ll_layout4);
		Intent modify = AppRun.nextStarted();
		assertEquals("2001", modify.getStringExtra("userid"));
		// The relation screen gets the pid as userid and the current friendsort as srfl.
		assertEquals(2, modify.getIntExtra("srfl", -1));

		Activity relation = AppRun.show(modify);
		ListView rows = (ListView) relation.findViewById(R.id.frag_gxysxd_listview);
		// Picking the first row and confirming finishes the screen with para_key "8" in its
		// result.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		relation.findViewById(R.id.frag_gxysxd_queding_btn).performClick();
		AppRun.settle();
		assertTrue(relation.isFinishing());
		Intent back = shadowOf(relation).getResultIntent();
		assertEquals("8", back.getStringExtra("para_key"));

		// The result is handed back by hand. The home page then shows the new relation label in
		// place of the old one.
		shadowOf(act).receiveResult(modify, shadowOf(relation).getResultCode(), back);
		AppRun.settle();
		List<String> texts = texts(act);
		assertTrue(texts.toString(), texts.contains("家人情人类熟人"));
		assertFalse(texts.toString(), texts.contains("常来常往类熟人"));
	}
}
