/*
 * Robolectric tests walk the onboarding screens against a BackendServer seeded from DATA with one
 * account. Each step starts a screen through AppRun, types into its fields and clicks, settles
 * pending work, then follows the next intent the app started with next(). ActGuide reads the
 * static mFragValue to choose its screen, so that value is set before every ActGuide launch and
 * reset in setUp. Confirmation dialogs are answered through the newest showing SimpleCustomDialog.
 */
package com.cytabex.yuanpuapp.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.cytabex.yuanpuapp.AppRun;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.SplashAct;
import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.dialog.SimpleCustomDialog;
import com.cytabex.yuanpuapp.main.MainAct;
import com.cytabex.yuanpuapp.tools.SharePreferUtil;
import com.cytabex.yuanpuapp.tools.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendServer;

/** The onboarding jobs: start, register by phone, log in, find and reset the password. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

	/**
	 * Tests that log in with the seeded mobile and pwd depend on these values. Registration uses a
	 * number that is not in this data so that it succeeds. wrongInputIsRefused reuses this number
	 * to reach the already-registered answer.
	 */
	private static final String DATA = "{\"accounts\": [{\"uid\": \"1001\", \"mobile\": \"13800000001\", \"pwd\": \"abc123\","
			+ " \"surname\": \"张\", \"name\": \"三\", \"icons\": []}]}";

	private BackendServer mServer;

	@Before
	public void setUp() throws Exception {
		// A fresh server for each test, so a phone registered in one test is unknown to the next.
		mServer = AppRun.server(DATA);
		// The field is static and lives across tests in the same JVM, so without this reset a test
		// could open ActGuide on the screen the previous test left.
		ActGuide.mFragValue = ActGuide.FRAG_DEFAULT; // a new process starts with the default
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	/** Shows the next screen the app started and checks its class. */
	private static Activity next(Class<?> cls) throws Exception {
		// If the app started nothing, intent is null and this line fails, so next() also asserts
		// that a screen was started.
		Intent intent = AppRun.nextStarted();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		Activity act = AppRun.start(intent);
		// Lets the new screen's posted work run before the caller looks at its views.
		AppRun.settle();
		return act;
	}

	/** Opens ActGuide on the given screen, as ActGuide.go does after setting mFragValue. */
	private static Activity guide(int frag) throws Exception {
		ActGuide.mFragValue = frag;
		// Unlike next(), this does not settle, so callers that need loaded data settle themselves.
		return AppRun.start(new Intent(RuntimeEnvironment.getApplication(), ActGuide.class));
	}

	private static void type(Activity act, int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	/** The last of the app's own dialogs that is still showing. */
	private static SimpleCustomDialog lastDialog() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Walks from the newest entry backwards, so the most recently shown app dialog wins.
		// Dismissed dialogs and other dialog types are skipped.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i) instanceof SimpleCustomDialog && dialogs.get(i).isShowing()) {
				return (SimpleCustomDialog) dialogs.get(i);
			}
		}
		// A null return lets tests assert that no dialog appeared. confirm() needs a dialog and
		// fails on null.
		return null;
	}

	private static void confirm() throws Exception {
		lastDialog().findViewById(R.id.dialog_right).performClick();
		AppRun.settle();
	}

	/** Logs in on the login screen; a screen the app finishes is paused and destroyed as the system would. */
	private static void logIn(String mobile, String pwd, boolean remember) throws Exception {
		ActGuide.mFragValue = ActGuide.FRAG_DENGLU;
		// The controller is kept, not just the activity, so that a finishing screen can be taken
		// through pause, stop and destroy below.
		ActivityController<ActGuide> controller = Robolectric.buildActivity(ActGuide.class).setup();
		Activity act = controller.get();
		type(act, R.id.frag_dl_sjh_ed, mobile);
		type(act, R.id.frag_dl_mm_ed, pwd);
		ViewKaiGuan kaiguan = (ViewKaiGuan) act.findViewById(R.id.frag_dl_kaiguan);
		// Clicks only when the state differs, so the switch ends in the wanted state whatever
		// state the screen opened in.
		if (kaiguan.isOpen() != remember) {
			kaiguan.performClick();
		}
		act.findViewById(R.id.frag_txyzm_dl_tv).performClick();
		AppRun.settle();
		if (act.isFinishing()) {
			// Without this, a finished login screen would stay resumed in the test, unlike on a
			// device.
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void startShowsLeadPagesThenGuide() throws Exception {
		Robolectric.buildActivity(SplashAct.class).setup();
		// Runs the splash's delayed work so that it starts its next screen.
		AppRun.settle(2500);
		Activity lead = next(LeadAct.class);
		((ViewPager) lead.findViewById(R.id.lead_viewpager)).setCurrentItem(2);
		AppRun.settle();
		lead.findViewById(R.id.fourthtv).performClick();
		assertTrue(lead.isFinishing());
		Activity guide = next(ActGuide.class);
		assertTrue(guide.findViewById(R.id.frag_guid_dl_tv).isShown());

		// the second start skips the lead pages; without the kaiguan switch it goes to the guide
		Robolectric.buildActivity(SplashAct.class).setup();
		AppRun.settle(2500);
		// Only the class is checked, without starting the screen.
		assertEquals(ActGuide.class.getName(), AppRun.nextStarted().getComponent().getClassName());
	}

	@Test
	public void registerByPhoneThenLogIn() throws Exception {
		Activity guide = guide(ActGuide.FRAG_DEFAULT);
		guide.findViewById(R.id.frag_guid_zc_tv).performClick();
		Activity zhuce = next(ActGuide.class);
		type(zhuce, R.id.frag_zhuce_sjh_ed, "13800000009");
		type(zhuce, R.id.frag_zhuce_mm_ed, "pass123");
		type(zhuce, R.id.frag_zhuce_mmqr_ed, "pass123");
		zhuce.findViewById(R.id.frag_zhuce_zc_tv).performClick();
		// Clicking register shows a confirm dialog; only after it is confirmed does the
		// verify-code screen start.
		confirm();
		Activity yzm = next(ActGuide.class);
		assertTrue(AppRun.texts(yzm.findViewById(R.id.frag_txyzm_hm_tv)).get(0).contains("13800000009"));
		// The code is read from the server, so the test does not depend on how codes are made.
		type(yzm, R.id.frag_txyzm_yzm_ed, mServer.getCaptcha("13800000009"));
		yzm.findViewById(R.id.frag_txyzm_qd_tv).performClick();
		AppRun.settle();
		// A correct code brings back the guide's default screen, where the register button shows.
		Activity back = next(ActGuide.class);
		assertTrue(back.findViewById(R.id.frag_guid_zc_tv).isShown());

		// Remember is left off here, so this test saves no phone to the switch.
		logIn("13800000009", "pass123", false);
		assertEquals(MainAct.class.getName(), AppRun.nextStarted().getComponent().getClassName());
		assertTrue(UserManager.isLogin());
	}

	@Test
	public void logInRemembersPhoneAndSwitch() throws Exception {
		// Marks the app as already started once, so the splash at the end skips the lead pages.
		SharePreferUtil.putBoolean("first", false);
		logIn("13800000001", "abc123", true);
		assertEquals(MainAct.class.getName(), AppRun.nextStarted().getComponent().getClassName());
		// With remember on, the switch state is saved under "kaiguan".
		assertTrue(SharePreferUtil.getBoolean("kaiguan", false));

		// the login screen offers the remembered phone; the splash now goes straight to the main screen
		Activity again = guide(ActGuide.FRAG_DENGLU);
		assertEquals("13800000001", ((EditText) again.findViewById(R.id.frag_dl_sjh_ed)).getText().toString());
		again.findViewById(R.id.frag_dl_sjh_img).performClick();
		// The phone icon opens a popup whose content view is the list of remembered phones.
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("13800000001", list.getAdapter().getItem(0));
		// Builds the first row and clicks its delete image; after the confirm, the list is empty.
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_sjhjl_img).performClick();
		confirm();
		assertEquals(0, list.getAdapter().getCount());
		// the back key leads from the login screen to the guide
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(next(ActGuide.class).findViewById(R.id.frag_guid_dl_tv).isShown());
		Robolectric.buildActivity(SplashAct.class).setup();
		AppRun.settle(2500);
		// Because "kaiguan" is true, the splash starts MainAct instead of ActGuide.
		assertEquals(MainAct.class.getName(), AppRun.nextStarted().getComponent().getClassName());
	}

	@Test
	public void findAndResetPasswordThenLogIn() throws Exception {
		Activity denglu = guide(ActGuide.FRAG_DENGLU);
		denglu.findViewById(R.id.frag_dl_wjmm_tv).performClick();
		Activity zhmm = next(ActGuide.class);
		type(zhmm, R.id.frag_zhaohuimima_sjh_ed, "13800000001");
		// On the find-password screen this button sends the code; a confirm dialog follows.
		zhmm.findViewById(R.id.frag_zhuce_xyb_tv).performClick();
		confirm();
		Activity yzm = next(ActGuide.class);
		type(yzm, R.id.frag_txyzm_yzm_ed, mServer.getCaptcha("13800000001"));
		yzm.findViewById(R.id.frag_txyzm_qd_tv).performClick();
		AppRun.settle();
		Activity xinmima = next(ActGuide.class);
		type(xinmima, R.id.frag_szxmm_xmm_ed, "new456");
		type(xinmima, R.id.frag_szxmm_mmqr_ed, "new456");
		xinmima.findViewById(R.id.frag_szxmm_qr_tv).performClick();
		AppRun.settle();
		// A new password that matches its confirm field returns to the login screen.
		Activity login = next(ActGuide.class);
		assertTrue(login.findViewById(R.id.frag_dl_mm_ed).isShown());

		logIn("13800000001", "abc123", false);
		// The old password is refused and no screen is started.
		assertNull(AppRun.nextStarted());
		logIn("13800000001", "new456", false);
		assertEquals(MainAct.class.getName(), AppRun.nextStarted().getComponent().getClassName());
	}

	@Test
	public void wrongInputIsRefused() throws Exception {
		Activity zhuce = guide(ActGuide.FRAG_ZHUCE);
		// an empty field leaves the button off; a bad phone and mismatched passwords get their dialogs
		type(zhuce, R.id.frag_zhuce_sjh_ed, "12345678901");
		zhuce.findViewById(R.id.frag_zhuce_zc_tv).performClick();
		assertNull(lastDialog());
		// Both checks now fail, since the phone and the two passwords are all bad. Only the phone
		// dialog shows, so the phone is checked before the passwords are compared.
		type(zhuce, R.id.frag_zhuce_mm_ed, "pass123");
		type(zhuce, R.id.frag_zhuce_mmqr_ed, "pass124");
		zhuce.findViewById(R.id.frag_zhuce_zc_tv).performClick();
		assertTrue(AppRun.texts(lastDialog().getWindow().getDecorView()).contains(zhuce.getString(R.string.sjhmcw)));
		lastDialog().dismiss();
		// With a valid phone, the password mismatch is what the next dialog reports.
		type(zhuce, R.id.frag_zhuce_sjh_ed, "13800000001");
		zhuce.findViewById(R.id.frag_zhuce_zc_tv).performClick();
		assertTrue(AppRun.texts(lastDialog().getWindow().getDecorView()).contains(zhuce.getString(R.string.lcmmsrbyzqcxsr)));
		lastDialog().dismiss();
		// a phone already registered is answered with a toast
		type(zhuce, R.id.frag_zhuce_mmqr_ed, "pass123");
		zhuce.findViewById(R.id.frag_zhuce_zc_tv).performClick();
		confirm();
		assertEquals(zhuce.getString(R.string.sjhyzc), ShadowToast.getTextOfLatestToast());
		assertNull(AppRun.nextStarted());

		// a wrong verify code is answered with the error dialog
		ActGuide.mFragValue = ActGuide.FRAG_TXYZM_ZHMM;
		Activity yzm = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), ActGuide.class)
				.putExtra("shoujihao", "13800000001"));
		AppRun.settle();
		String code = mServer.getCaptcha("13800000001");
		// Picks a code that surely differs from the server's: "111111" if the real code is
		// "000000", else "000000".
		type(yzm, R.id.frag_txyzm_yzm_ed, code.equals("000000") ? "111111" : "000000");
		yzm.findViewById(R.id.frag_txyzm_qd_tv).performClick();
		AppRun.settle();
		assertTrue(AppRun.texts(lastDialog().getWindow().getDecorView()).contains(yzm.getString(R.string.yzmywqcxsr)));
		assertNull(AppRun.nextStarted());
	}
}
