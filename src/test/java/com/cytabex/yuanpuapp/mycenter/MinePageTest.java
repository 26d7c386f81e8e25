/*
 * ACCOUNT is the account fixture that the other tests in this package format into their server
 * JSON, some of them patching it with replace. This test serves it with a fortune curve and two
 * correction records keyed by different pids. It then walks from my page to the profile screen and
 * on to the corrections list.
 */
package com.cytabex.yuanpuapp.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cytabex.yuanpuapp.AppRun;
import com.cytabex.yuanpuapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MinePageTest {

	/**
	 * The replace calls elsewhere rely on the exact "version": "1.0" text and on the block having
	 * a single closing brace.
	 */
	static final String ACCOUNT = """
			{"uid": "1001", "mobile": "13800000001", "pwd": "abc123", "pin": "pin1001", "surname": "张", "name": "三", "sex": "1",
			 "nation": "汉", "birthplace": "110100,北京市", "birthday": "1990-05-20", "height": "175", "weight": "70", "isMarry": "2",
			 "present": "310100,上海市", "job": "工程师", "company": "示例科技", "college": "示例大学", "education": "本科", "hobby": "读书",
			 "surname_num": "1", "name_num": "1", "sex_num": "1", "birthday_num": "1", "positionSwitch": "1", "version": "1.0"}""";

	private BackendServer mServer;

	@Before
	public void logIn() throws Exception {
		mServer = AppRun.server("""
				{"accounts": [%s],
				 "commands": {
				  "GFortuneCurve": {"records": [{"pid": "1001", "num": "2", "curdate": "2016-06-01",
				   "slaveYearList": {"yunShi": [{"date": "5月", "startDate": "2016.05.05", "endDate": "2016.06.04", "score": "70"},
				                                {"date": "6月", "startDate": "2016.06.05", "endDate": "2016.07.04", "score": "76"}]}}]},
				  "GCorrectRecord": {"records": [
				   {"pid": "1001", "name": "王五", "str": "surname,birthday", "date": "2016-06-02 10:00:00"},
				   {"pid": "1002", "name": "张三", "str": "hobby", "date": "2016-06-03 10:00:00"}]}}}
				""".formatted(ACCOUNT));
		AppRun.logIn("1001", "pin1001", "张三");
	}

	@After
	public void stop() {
		mServer.stop();
	}

	/** The main screen's head opens my page; its head opens my profile with the new corrections, which open their list. */
	@Test
	public void myPageOpensProfileAndCorrections() throws Exception {
		Activity page = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MinePageAct.class));
		AppRun.settle();
		View head = page.findViewById(R.id.headInfoView);
		assertTrue(AppRun.texts(head).contains("张三"));
		// The read icon on the head is shown while new corrections exist.
		assertEquals(View.VISIBLE, head.findViewById(R.id.readIcon).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.minefortuneView).getVisibility());

		head.performClick();
		Intent next = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(2, next.getIntExtra("para_key", 0));
		Activity info = AppRun.start(next);
		AppRun.settle();
		List<String> texts = AppRun.texts(info.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(List.of("新增纠错消息 2条", "北京市", "上海市", "175cm", "单身", "示例科技", "读书")));

		info.findViewById(R.id.tv_jiucuo).performClick();
		// Tapping the corrections link sets RESULT_OK on the profile screen before the list is
		// started.
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		Activity list = AppRun.start(AppRun.nextStarted());
		AppRun.settle();
		// The list shows only the record for pid 1001, with its str value surname,birthday
		// rendered as 姓、生日.
		assertEquals(List.of("纠错消息", "王五", "2016-06-02 10:00:00", "纠错项：姓、生日"), AppRun.texts(list.getWindow().getDecorView()));
	}
}
