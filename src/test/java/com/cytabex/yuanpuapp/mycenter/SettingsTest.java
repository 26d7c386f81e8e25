/*
 * Tests the settings screen and the screens it opens. Each test starts its own server through
 * openSettings, passing the version the server should report as newest. openSettings logs in as
 * 1001, reaches SettingsAct from my page's title bar and settles. open taps a row and starts what
 * that row launched. Tests then check the location switch, log-out, cache clearing, the update
 * check, the about screen and the trade records.
 */
package com.cytabex.yuanpuapp.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.cytabex.yuanpuapp.AppRun;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.ql.CallCenterAct;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.tools.YPApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private BackendServer mServer;

	@After
	public void stop() {
		mServer.stop();
	}

	/** Logs in with the server's newest version and opens the settings from my page's title bar. */
	private Activity openSettings(String version) throws Exception {
		// The first %s takes the account with its version field replaced; every %2$s takes the
		// version argument, so the GVersion reply's version and download address follow it.
		mServer = AppRun.server("""
				{"accounts": [%s],
				 "commands": {
				  "GVersion": {"reply": {"version": "%2$s", "size": "12M", "content": "新的熟人圈", "downloadUrl": "https://example.com/yuanpu-%2$s.apk",
				                         "urls": ["http://127.0.0.1:9/a.png", "http://127.0.0.1:9/b.png"], "height": "400", "width": "200"}},
				  "GTradeRecord": {"records": [
				   {"owner": "1001", "month_date": "2016-06", "tradeList": [{"title": "充值", "amount": "+100", "date": "2016-06-01"}, {"title": "解锁关系", "amount": "-10", "date": "2016-06-02"}]},
				   {"owner": "1002", "month_date": "2016-05", "tradeList": [{"title": "充值", "amount": "+50", "date": "2016-05-01"}]}]}}}
				""".formatted(MinePageTest.ACCOUNT.replace("\"version\": \"1.0\"", "\"version\": \"" + version + "\""), version));
		AppRun.logIn("1001", "pin1001", null);
		Activity page = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MinePageAct.class));
		page.findViewById(R.id.titleBar).findViewById(R.id.tv_right).performClick();
		Activity settings = AppRun.start(AppRun.nextStarted());
		AppRun.settle();
		return settings;
	}

	private static Activity open(Activity settings, int row) throws Exception {
		settings.findViewById(row).performClick();
		Activity act = AppRun.start(AppRun.nextStarted());
		AppRun.settle();
		return act;
	}

	@Test
	public void locationSwitchIsKeptByServer() throws Exception {
		Activity settings = openSettings("1.0");
		View kaiguan = settings.findViewById(R.id.iv_kaiguan);
		// The switch starts selected, matching the fixture's positionSwitch of 1.
		assertTrue(kaiguan.isSelected());
		kaiguan.performClick();
		AppRun.settle();
		assertFalse(kaiguan.isSelected());
		// A freshly started SettingsAct still shows the switch off, so the new state outlives the
		// first screen.
		settings = AppRun.start(new Intent(settings, SettingsAct.class));
		AppRun.settle();
		assertFalse(settings.findViewById(R.id.iv_kaiguan).isSelected());
	}

	@Test
	public void logOutReturnsToGuide() throws Exception {
		Activity settings = openSettings("1.0");
		settings.findViewById(R.id.bt_logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
		AppRun.settle();
		// Confirming log-out ends the session, opens the guide screen and finishes settings.
		assertFalse(UserManager.isLogin());
		assertEquals(ActGuide.class.getName(), AppRun.nextStarted().getComponent().getClassName());
		assertEquals(0, ActGuide.mFragValue);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void clearCacheEmptiesImageFolder() throws Exception {
		Activity settings = openSettings("1.0");
		File cached = new File(YPApplication.imgFolderPath, "cached.jpg");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		settings.findViewById(R.id.rl_clear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
		// The file is gone right after the confirm tap, with no settle, while the image folder
		// itself is kept.
		assertFalse(cached.exists());
		assertTrue(new File(YPApplication.imgFolderPath).isDirectory());
		assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
	}

	/** A newer version on the server marks the update row; the update screen shows it and hands its download address on. */
	@Test
	public void newerVersionOpensUpdate() throws Exception {
		Activity settings = openSettings("1.2");
		assertEquals(View.VISIBLE, settings.findViewById(R.id.iv_new).getVisibility());
		Activity update = open(settings, R.id.rl_update);
		List<String> texts = AppRun.texts(update.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(List.of("版本号:1.2  大小：12M", "新版特性：新的熟人圈")));
		// The two urls in the GVersion reply give two grid items.
		assertEquals(2, ((android.widget.GridView) update.findViewById(R.id.gridview)).getAdapter().getCount());
		update.findViewById(R.id.bt_update).performClick();
		Intent download = AppRun.nextStarted();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The download intent carries the address formatted from the version argument.
		assertEquals("https://example.com/yuanpu-1.2.apk", download.getDataString());
	}

	@Test
	public void sameVersionStaysOnSettings() throws Exception {
		Activity settings = openSettings("1.0");
		assertEquals(View.GONE, settings.findViewById(R.id.iv_new).getVisibility());
		settings.findViewById(R.id.rl_update).performClick();
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		// When the version matches, a toast is shown and no screen is started.
		assertEquals(null, AppRun.nextStarted());
	}

	@Test
	public void aboutShowsVersionAndCallCenter() throws Exception {
		Activity about = open(openSettings("1.0"), R.id.rl_about);
		assertTrue(AppRun.texts(about.getWindow().getDecorView()).contains("v1.0"));
		about.findViewById(R.id.callcenterLayout).performClick();
		assertEquals(CallCenterAct.class.getName(), AppRun.nextStarted().getComponent().getClassName());
	}

	@Test
	public void tradeRecordsShowMineByMonth() throws Exception {
		Activity trades = open(openSettings("1.0"), R.id.rl_history);
		ExpandableListView list = (ExpandableListView) trades.findViewById(R.id.mExpandableListView);
		assertTrue(list.isGroupExpanded(0));
		List<String> texts = AppRun.texts(trades.getWindow().getDecorView());
		// Only owner 1001's month appears, expanded, with its two trades in the order served.
		assertEquals(texts.toString(), List.of("交易记录", "2016年06月", "充值", "2016-06-01", "+100", "解锁关系", "2016-06-02", "-10"), texts);
	}
}
