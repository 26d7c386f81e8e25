/*
 * Runs the account-change flows reached from the settings screen against a backend whose fixture
 * holds the logged-in account plus a second account. openSettings stores the first account's uid,
 * pin and mobile in UserManager and YPApplication before starting SettingsAct, so every test
 * begins logged in. open taps a settings row and starts the screen that row launched, and type
 * fills fields before a submit. Success paths end with assertLogsInAgain, which reads the next
 * started intent and then logs in on a fresh guide screen.
 */
package com.cytabex.yuanpuapp.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cytabex.yuanpuapp.AppRun;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.entity.DLoginInfo;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.tools.YPApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Changing the password or the mobile from the settings, each ending the session; the change is proved by logging in again. */
@RunWith(RobolectricTestRunner.class)
public class AccountChangeTest {

	private BackendServer mServer;
	private Activity mSettings;

	@Before
	public void openSettings() throws Exception {
		// The second account already owns a mobile, so changing to that number can be refused as
		// already registered.
		mServer = AppRun.server("""
				{"accounts": [%s, {"uid": "1002", "mobile": "13800000002", "pwd": "abc123"}]}
				""".formatted(MinePageTest.ACCOUNT));
		DLoginInfo info = new DLoginInfo();
		info.uid = "1001";
		info.pin = "pin1001";
		info.mobile = "13800000001";
		// The saved login matches the fixture's first account, whose password abc123 serves as the
		// old password below.
		UserManager.saveLoginInfo(info);
		YPApplication.setPin("pin1001");
		mSettings = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), SettingsAct.class));
		AppRun.settle();
	}

	@After
	public void stop() {
		mServer.stop();
	}

	private Activity open(int row) throws Exception {
		mSettings.findViewById(row).performClick();
		Intent next = AppRun.nextStarted();
		// When AppRun.nextStarted finds nothing, the intent is taken from the for-result queue
		// instead, so one helper serves rows of both kinds.
		if (next == null) {
			next = shadowOf(mSettings).getNextStartedActivityForResult().intent;
		}
		Activity act = AppRun.start(next);
		AppRun.settle();
		return act;
	}

	private static void type(Activity act, int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	/** The session ended on the guide screen; logging in there with the new account data works. */
	private static void assertLogsInAgain(Activity left, String mobile, String password) throws Exception {
		assertTrue(left.isFinishing());
		assertFalse(UserManager.isLogin());
		assertEquals(ActGuide.class.getName(), AppRun.nextStarted().getComponent().getClassName());
		// The field is static and must be set before ActGuide is built, so the guide opens on its
		// login fragment.
		ActGuide.mFragValue = ActGuide.FRAG_DENGLU;
		Activity login = Robolectric.buildActivity(ActGuide.class).setup().get();
		AppRun.settle();
		type(login, R.id.frag_dl_sjh_ed, mobile);
		type(login, R.id.frag_dl_mm_ed, password);
		// Only a login the server accepts leaves UserManager logged in, which proves the changed
		// data was stored.
		login.findViewById(R.id.frag_txyzm_dl_tv).performClick();
		AppRun.settle();
		assertTrue(UserManager.isLogin());
	}

	@Test
	public void changedPasswordLogsIn() throws Exception {
		Activity pswd = open(R.id.rl_changepswd);
		type(pswd, R.id.et_pswdold, "abc123");
		type(pswd, R.id.et_pswdnew, "new456");
		type(pswd, R.id.et_pswdnew2, "new456");
		pswd.findViewById(R.id.bt_submit).performClick();
		AppRun.settle();
		assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
		assertLogsInAgain(pswd, "13800000001", "new456");
	}

	@Test
	public void wrongOrUnmatchedPasswordIsRefused() throws Exception {
		Activity pswd = open(R.id.rl_changepswd);
		type(pswd, R.id.et_pswdold, "abc123");
		type(pswd, R.id.et_pswdnew, "new456");
		// The mismatch toast is read without settling, so this check happens on the screen itself.
		// The second attempt does reach the server and is refused for the wrong old password.
		type(pswd, R.id.et_pswdnew2, "new457");
		pswd.findViewById(R.id.bt_submit).performClick();
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
		type(pswd, R.id.et_pswdold, "abc999");
		type(pswd, R.id.et_pswdnew2, "new456");
		pswd.findViewById(R.id.bt_submit).performClick();
		AppRun.settle();
		assertEquals("旧密码输入错误", ShadowToast.getTextOfLatestToast());
		// A refused change leaves the session in place.
		assertTrue(UserManager.isLogin());
	}

	@Test
	public void changedMobileLogsIn() throws Exception {
		Activity user = open(R.id.rl_changeuser);
		type(user, R.id.et_mobile, "13900000009");
		user.findViewById(R.id.bt_change).performClick();
		AppRun.settle();
		// The change screen opens the code screen for a result and passes the new mobile under
		// shoujihao.
		Intent next = shadowOf(user).getNextStartedActivityForResult().intent;
		assertEquals("13900000009", next.getStringExtra("shoujihao"));
		Activity code = AppRun.start(next);
		AppRun.settle();
		// The code typed is the one the backend recorded as sent to the new mobile.
		type(code, R.id.frag_txyzm_yzm_ed, mServer.getCaptcha("13900000009"));
		code.findViewById(R.id.frag_txyzm_qd_tv).performClick();
		AppRun.settle();
		assertEquals("更换成功", ShadowToast.getTextOfLatestToast());
		assertLogsInAgain(code, "13900000009", "abc123");
	}

	@Test
	public void badOrTakenMobileOrWrongCodeIsRefused() throws Exception {
		Activity user = open(R.id.rl_changeuser);
		type(user, R.id.et_mobile, "12345");
		user.findViewById(R.id.bt_change).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		Thread.sleep(1100); // the button takes one tap a second
		type(user, R.id.et_mobile, "13800000002");
		user.findViewById(R.id.bt_change).performClick();
		AppRun.settle();
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

		Thread.sleep(1100);
		type(user, R.id.et_mobile, "13900000009");
		user.findViewById(R.id.bt_change).performClick();
		AppRun.settle();
		Activity code = AppRun.start(shadowOf(user).getNextStartedActivityForResult().intent);
		AppRun.settle();
		String sent = mServer.getCaptcha("13900000009");
		// Picks a code that always differs from the sent one: if the server sent 000000 the test
		// types 111111, otherwise 000000.
		type(code, R.id.frag_txyzm_yzm_ed, sent.equals("000000") ? "111111" : "000000");
		code.findViewById(R.id.frag_txyzm_qd_tv).performClick();
		AppRun.settle();
		// A wrong code shows a dialog and keeps the screen open, and the stored mobile stays the
		// old one.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(code.isFinishing());
		assertEquals("13800000001", UserManager.getUserMobile());
	}
}
