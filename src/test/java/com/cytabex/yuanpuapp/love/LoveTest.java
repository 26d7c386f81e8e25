/*
 * Robolectric tests cover the love-search flow: the marriage question, the sort conditions from
 * the XPaySort command, payment for a paid sort, and the list from XLoveList. logIn starts the
 * server and writes login info straight into UserManager, with no login screen. Payments go
 * through ActGuide on its payment screen, and WXPayEntryActivity.setTestAnswer decides whether a
 * payment succeeds. Without that answer, the payment is cancelled.
 */
package com.cytabex.yuanpuapp.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.cytabex.yuanpuapp.AppRun;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.entity.DLoginInfo;
import com.cytabex.yuanpuapp.mycenter.CitySearchAct;
import com.cytabex.yuanpuapp.mycenter.entity.City;
import com.cytabex.yuanpuapp.othercenter.DuifangZhuyeAct;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.tools.YPApplication;
import com.cytabex.yuanpuapp.ui.LazyListView;
import com.cytabex.yuanpuapp.wxapi.WXPayEntryActivity;
import com.cytabex.yuanpuapp.zhifu.FragZhifu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoveTest {

	/**
	 * Sort key 1 has price 0 and key 2 has price 1000. The tests expect the first to be labelled
	 * free, the second labelled 10元, and the pay intent for the second to carry amount 1000. Only
	 * the list record with sort "1" should show for sort key 1.
	 */
	private static final String DATA = "{\"accounts\":[{\"uid\":\"1001\",\"mobile\":\"13800000001\",\"pwd\":\"abc\",\"pin\":\"pin1001\"}],"
			+ "\"commands\":{\"XPaySort\":{\"records\":[{\"key\":\"1\",\"title\":\"同城\",\"price\":\"0\",\"flag\":\"0\"},"
			+ "{\"key\":\"2\",\"title\":\"同乡\",\"price\":\"1000\",\"flag\":\"1\"}]},"
			+ "\"XLoveList\":{\"records\":[{\"sort\":\"1\",\"pid\":\"2002\",\"name\":\"赵六\",\"sex\":\"2\",\"fatevalue\":\"74\",\"address\":\"北京\",\"price\":\"20\"},"
			+ "{\"sort\":\"2\",\"pid\":\"2003\",\"name\":\"孙七\",\"sex\":\"2\",\"fatevalue\":\"60\",\"price\":\"30\"}]}}}";

	/**
	 * Stays null in a test that never calls logIn, which is why stop() checks it.
	 */
	private BackendServer mServer;

	@After
	public void stop() {
		if (mServer != null) {
			mServer.stop();
		}
	}

	/**
	 * jiguan and xianju take the "id,title" form that UserManager later returns, or empty to leave
	 * the places unfilled.
	 */
	private void logIn(String jiguan, String xianju) throws Exception {
		mServer = AppRun.server(DATA);
		DLoginInfo info = new DLoginInfo();
		info.uid = "1001";
		info.pin = "pin1001";
		info.birthplace = jiguan;
		info.xianju = xianju;
		UserManager.saveLoginInfo(info);
		// The pin matches the seeded account's pin, so server commands are answered for uid 1001.
		YPApplication.setPin("pin1001");
	}

	private static List<String> texts(Activity act) {
		return AppRun.texts(act.getWindow().getDecorView());
	}

	/** Picks a row of the sort conditions and presses the commit button. */
	private static void choose(Activity act, int row) throws Exception {
		ListView lv = (ListView) act.findViewById(R.id.conditionListView);
		// The click is made without a row view; both position and id are the row index.
		lv.performItemClick(null, row, row);
		act.findViewById(R.id.commitBtn).performClick();
		AppRun.settle();
	}

	@Test
	public void marriageAnswerDecidesTheNextStep() throws Exception {
		// Marriage is still unset, so the next button starts disabled.
		logIn("", "");
		Activity act = Robolectric.buildActivity(ImproveLoveInfoAct.class).setup().get();
		AppRun.settle();
		assertFalse(act.findViewById(R.id.bt_next).isEnabled());
		((RadioButton) act.findViewById(R.id.rb_dan)).setChecked(true);
		act.findViewById(R.id.bt_next).performClick();
		AppRun.settle();
		// rb_dan stores marriage 2, starts the sort screen and finishes. rb_feidan below stores 1
		// and only returns RESULT_OK.
		assertEquals(2, UserManager.getUserMarriage());
		assertEquals(LoveSortConditionAct.class.getName(), AppRun.nextStarted().getComponent().getClassName());
		assertTrue(act.isFinishing());

		act = Robolectric.buildActivity(ImproveLoveInfoAct.class).setup().get();
		((RadioButton) act.findViewById(R.id.rb_feidan)).setChecked(true);
		act.findViewById(R.id.bt_next).performClick();
		AppRun.settle();
		assertEquals(1, UserManager.getUserMarriage());
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		assertNull(AppRun.nextStarted());
	}

	@Test
	public void freeSortOpensTheLoveList() throws Exception {
		logIn("110100,北京市", "310100,上海市");
		Activity act = Robolectric.buildActivity(LoveSortConditionAct.class).setup().get();
		AppRun.settle();
		assertTrue(texts(act).toString(), texts(act).contains("同城（免费）"));
		choose(act, 0);
		Intent next = AppRun.nextStarted();
		// The chosen sort's key goes to the list screen as "para_key".
		assertEquals("1", next.getStringExtra("para_key"));

		Activity list = AppRun.show(next);
		assertTrue(texts(list).toString(), texts(list).contains("赵六"));
		assertFalse(texts(list).toString(), texts(list).contains("孙七"));
		((LazyListView) list.findViewById(R.id.pullfreshlistview)).getRefreshableView().performItemClick(null, 1, 1);
		Intent page = AppRun.nextStarted();
		assertEquals(DuifangZhuyeAct.class.getName(), page.getComponent().getClassName());
		assertEquals("2002", page.getStringExtra("para_key"));
		assertEquals("20", page.getStringExtra("para_key5"));
		assertTrue(page.getBooleanExtra("para_key6", false));
	}

	/** Pays with Alipay on the payment screen, which the guide host is set to show first. */
	private static void pay(Intent zhifu) throws Exception {
		// AppRun.pay starts ActGuide, which shows the payment screen only because of this value.
		ActGuide.mFragValue = ActGuide.FRAG_ZHIFU;
		AppRun.pay(zhifu);
	}

	@Test
	public void paidSortOpensTheListOnlyOncePaid() throws Exception {
		logIn("110100,北京市", "310100,上海市");
		ActivityController<LoveSortConditionAct> screen = Robolectric.buildActivity(LoveSortConditionAct.class).setup();
		Activity act = screen.get();
		AppRun.settle();
		assertTrue(texts(act).toString(), texts(act).contains("同乡（10元）"));
		choose(act, 1);
		Intent zhifu = AppRun.nextStarted();
		// The amount is the sort's price unchanged, 1000 here.
		assertEquals(1000, zhifu.getIntExtra("amount", -1));
		assertEquals(FragZhifu.PaySort.XUNZHAOAIQING_TX.getValue(), zhifu.getIntExtra("paysort", -1));

		pay(zhifu);
		// With no test answer set, the payment is cancelled: a toast shows and nothing is started.
		assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
		assertNull(AppRun.nextStarted());

		// back from the pay screen
		screen.pause().resume();
		choose(act, 1);
		WXPayEntryActivity.setTestAnswer("success");
		pay(AppRun.nextStarted());
		Intent next = AppRun.nextStarted();
		assertEquals(LoveListAct.class.getName(), next.getComponent().getClassName());
		// A successful payment opens the love list with the paid sort's key "2".
		assertEquals("2", next.getStringExtra("para_key"));
	}

	/** Once the conditions screen is closed, a later payment elsewhere reaches it no more: one toast, no love list. */
	@Test
	public void closedScreenGetsNoLaterPayResult() throws Exception {
		logIn("110100,北京市", "310100,上海市");
		Activity act = Robolectric.buildActivity(LoveSortConditionAct.class).setup().get();
		AppRun.settle();
		choose(act, 1);
		pay(AppRun.nextStarted());
		act.finish();

		// Clears earlier toasts, so the count below covers only payments made after the screen
		// closed.
		ShadowToast.reset();
		Intent circleTicket = new Intent(act, ActGuide.class).putExtra("amount", 500)
				.putExtra("paysort", FragZhifu.PaySort.ZHIFUSHURENQUANMENPIAO.getValue()).putExtra("ext", "2002");
		pay(circleTicket);
		// A cancelled circle-ticket payment shows no toast once the conditions screen is gone.
		assertEquals(0, ShadowToast.shownToastCount());
		WXPayEntryActivity.setTestAnswer("success");
		pay(circleTicket);
		// Even a successful payment of another sort starts no love list.
		assertNull(AppRun.nextStarted());
	}

	@Test
	public void placesMustBeFilledBeforeTheFirstTwoSorts() throws Exception {
		logIn("", "");
		Activity act = Robolectric.buildActivity(LoveSortConditionAct.class).setup().get();
		AppRun.settle();
		// With both places empty, the tips show and row 0 cannot be committed.
		assertEquals(View.VISIBLE, act.findViewById(R.id.tipsTV).getVisibility());
		choose(act, 0);
		assertFalse(act.findViewById(R.id.commitBtn).isEnabled());

		act.findViewById(R.id.jiguanLayout).performClick();
		Intent search = AppRun.nextStarted();
		assertEquals(CitySearchAct.class.getName(), search.getComponent().getClassName());
		// "1" as para_key marks a search for jiguan. The same City object is changed and sent
		// again for xianju.
		assertEquals("1", search.getStringExtra("para_key"));
		City city = new City();
		city.id = "110100";
		city.title = "北京市";
		shadowOf(act).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("city", city));
		act.findViewById(R.id.xianjuLayout).performClick();
		search = AppRun.nextStarted();
		city.id = "310100";
		city.title = "上海市";
		shadowOf(act).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("city", city));
		AppRun.settle();
		assertTrue(texts(act).toString(), texts(act).contains("北京市"));

		// bt_next saves both places in "id,title" form, which hides the tips and lets row 0
		// commit.
		act.findViewById(R.id.bt_next).performClick();
		AppRun.settle();
		assertEquals("110100,北京市", UserManager.getJiguan());
		assertEquals("310100,上海市", UserManager.getXianju());
		assertEquals(View.GONE, act.findViewById(R.id.tipsTV).getVisibility());
		choose(act, 0);
		assertEquals("1", AppRun.nextStarted().getStringExtra("para_key"));
	}
}
