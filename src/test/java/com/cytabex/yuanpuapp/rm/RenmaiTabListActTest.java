/*
 * Tests RenmaiTabListAct, which loads connections by kind through the Connection command, together
 * with its sort popup and the new-connection count that leads to RenMaiXinZengAct. server() seeds
 * a BackendServer with 26 records and an Addcount, and start() brings the activity to a visible,
 * resumed window and lets the first reply land. Each test then reads the joined view texts, the
 * list rows and the recorded intents. The second test also expects connection_add_count in shared
 * preferences to be 0 once the count is tapped.
 */
package com.cytabex.yuanpuapp.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cytabex.yuanpuapp.AppRun;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.tools.SharePreferUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.BackendServer;

/** The connection lists by kind over the Connection command (RenmaiTabListAct), its sorting and its new-connection count. */
@RunWith(RobolectricTestRunner.class)
public class RenmaiTabListActTest {

	private BackendServer mServer;

	/**
	 * Runs after each test; both tests assign mServer before starting the activity.
	 */
	@After
	public void stop() {
		mServer.stop();
	}

	/** One 战友 (kind 5) and 25 玩伴 (kind 2) connections, in the shape Connection answers. */
	private static BackendServer server(String addCount) throws Exception {
		StringBuilder records = new StringBuilder();
		// i = 0 is the lone kind-5 record with id 5000; i = 1 to 25 are kind 2, named 玩伴1 to 玩伴25
		// with ids 5001 to 5025.
		for (int i = 0; i <= 25; i++) {
			records.append(i == 0 ? "" : ",").append("{\"RenyuanID\": \"" + (5000 + i) + "\", \"rid\": \"" + (5000 + i) + "\", \"Yonghuming\": \""
					+ (i == 0 ? "战友人" : "玩伴" + i) + "\", \"RenmaiJiazhi\": \"700\", \"Renmaishu\": \"5\", \"ShurenShu\": \"2\","
					+ " \"Yuanfenleibie\": \"" + (i == 0 ? 5 : 2) + "\", \"YonghuXingbie\": \"1\", \"address\": \"北京\"}");
		}
		// Addcount sits in the reply object beside the records; the tests pass "0" for no notice
		// and "3" for a count.
		return RmRun.server("\"Connection\": {\"records\": [" + records + "], \"reply\": {\"Addcount\": \"" + addCount + "\"}}");
	}

	/** The window is shown before the first reply arrives, as on a phone (under Robolectric the reply could come first). */
	private static RenmaiTabListAct start() throws Exception {
		RenmaiTabListAct act = Robolectric.buildActivity(RenmaiTabListAct.class).create().start().postCreate(null).visible().resume()
				.postResume().get();
		// settle lets the queued reply and the UI work it posts run before the test reads the
		// screen.
		AppRun.settle();
		return act;
	}

	@Test
	public void opensTheLowestKindPagesAndSorts() throws Exception {
		mServer = server("0");
		RenmaiTabListAct act = start();

		String shown = RmRun.texts(act);
		// Only kinds 5 and 2 have records, and kind 2 opens first although the kind-5 record leads
		// the reply.
		assertTrue(shown, shown.startsWith("玩友·一起吃喝玩乐的朋友|筛选|玩伴1|熟人|2|人脉|5|位置：北京|700|玩伴2|"));
		// With Addcount "0" no count text appears.
		assertFalse(shown.contains("条新消息"));
		ListView list = RmRun.list(act);
		// Pages hold 20 rows: 20 at first, then all 25 kind-2 records after scrolling to the end.
		assertEquals(20, RmRun.rows(list));
		RmRun.toEnd(list);
		assertEquals(25, RmRun.rows(list));

		act.findViewById(R.id.youbiantv).performClick();
		// The sort choices show in a popup, which the shadow application records as its latest
		// one.
		PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(sort.isShowing());
		sort.getContentView().findViewById(R.id.scoreLayout).performClick();
		AppRun.settle();
		assertFalse(sort.isShowing());
		// The score sort sets paixu_select to 1 and reloads from the first page, so the list is
		// back to 20 rows.
		assertEquals(1, act.paixu_select);
		assertEquals(20, RmRun.rows(list));

		// the same choice again turns the score sort off
		act.findViewById(R.id.youbiantv).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.scoreLayout).performClick();
		assertEquals(0, act.paixu_select);
	}

	@Test
	public void newConnectionCountOpensTheNewConnections() throws Exception {
		mServer = server("3");
		RenmaiTabListAct act = start();
		// With Addcount "3" the count text sits between the sort button and the first row.
		assertTrue(RmRun.texts(act).contains("|筛选|3条新消息|玩伴1|"));

		act.findViewById(R.id.tv_messageCount).performClick();
		AppRun.settle();
		// Tapping the count hides it and stores 0, so the default -1 passed to getInt is not what
		// comes back.
		assertFalse(RmRun.texts(act).contains("条新消息"));
		assertEquals(0, SharePreferUtil.getInt("connection_add_count", -1));
		ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
		// The new connections are started for a result, with request code 100 and para_key 1.
		assertEquals(100, started.requestCode);
		assertEquals(1, started.intent.getIntExtra("para_key", 0));

		Activity added = AppRun.start(started.intent);
		AppRun.settle();
		// This screen lists every kind together, so the kind-5 record comes first and all 26
		// records arrive over two pages of at most 20.
		assertTrue(RmRun.texts(added).startsWith("新增人脉|筛选|战友人|"));
		ListView list = ((RenMaiXinZengAct) added).mFrag.mListView;
		assertEquals(20, RmRun.rows(list));
		RmRun.toEnd(list);
		assertEquals(26, RmRun.rows(list));

		added.onBackPressed();
		// Going back hands RESULT_OK to the list screen.
		assertEquals(Activity.RESULT_OK, shadowOf(added).getResultCode());
	}
}
