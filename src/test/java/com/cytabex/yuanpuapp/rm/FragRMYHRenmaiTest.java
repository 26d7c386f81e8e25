/*
 * Drives the connection-optimisation fragment through ActGuide against a BackendServer that RmRun
 * seeds with RRenmaiList, RAddNum and RAddList replies, then checks the joined screen texts,
 * paging and the intents that clicks start. Each test seeds its own server before opening the
 * screen, and stop() shuts it after the test, so no replies carry over. Every person's kind comes
 * from fatesort and locking from isLock, as RmRun.people builds them.
 */
package com.cytabex.yuanpuapp.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cytabex.yuanpuapp.AppRun;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.othercenter.DuifangZhuyeAct;
import com.cytabex.yuanpuapp.shurenquan.ItemSRQList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/** Connection optimisation as the main screen's 人脉 tile opens it (ActGuide FRAG_RMYH_RENMAILIST), and its new-connection notices. */
@RunWith(RobolectricTestRunner.class)
public class FragRMYHRenmaiTest {

	private BackendServer mServer;

	/**
	 * Runs after each test; every test assigns mServer before opening a screen.
	 */
	@After
	public void stop() {
		mServer.stop();
	}

	@Test
	public void listsByKindPageAndOpenThePerson() throws Exception {
		// the first connection is a locked 玩友 (kind 2), then 25 of kind 同我 (0)
		mServer = RmRun.server("\"RRenmaiList\": {\"records\": [" + RmRun.people(3000, 1, "锁定人", 2, "1") + ","
				+ RmRun.people(3001, 25, "同我", 0, "0") + "]}, \"RAddNum\": {\"reply\": {\"num\": \"0\"}}");
		// The screen opens on the kind of the first record, the locked kind-2 person, not on the
		// 25 records of kind 0.
		Activity act = RmRun.guide(ActGuide.FRAG_RMYH_RENMAILIST);

		String shown = RmRun.texts(act);
		// texts joins every view text with "|"; a tab title and its count share one entry, hence
		// the newline. Passing shown as the message prints the whole screen when the prefix
		// differs.
		assertTrue(shown, shown.startsWith("玩友·一起吃喝玩乐的朋友\n1人|锁定人|熟人|3|人脉|4|位置：上海|关系|760|"));
		// The locked person has isLock "1", so clicking its row starts no activity.
		RmRun.row(RmRun.list(act), ItemSRQList.class).performClick();
		assertNull(AppRun.nextStarted());

		// Kind 0 holds 25 records, which the list receives one page of 20 at a time.
		RmRun.tab(act, 0);
		assertTrue(RmRun.texts(act).startsWith("同我·同学同事同乡同宗等\n25人|同我1|"));
		ListView list = RmRun.list(act);
		// 20 rows show at first; scrolling to the end loads the remaining 5, giving 25.
		assertEquals(20, RmRun.rows(list));
		RmRun.toEnd(list);
		assertEquals(25, RmRun.rows(list));

		View row = RmRun.row(list, ItemSRQList.class);
		String name = ((TextView) row.findViewById(R.id.item_srq_list_mingzi)).getText().toString();
		row.performClick();
		Intent person = AppRun.nextStarted();
		assertEquals(DuifangZhuyeAct.class.getName(), person.getComponent().getClassName());
		assertEquals(name, person.getStringExtra("para_key2"));
		// Names run from 同我1 to 同我25 with pids from 3001 upward, so the digits after the
		// two-character prefix give the pid: 同我7 must arrive with para_key 3000 + 7 = 3007.
		assertEquals(String.valueOf(3000 + Integer.parseInt(name.substring(2))), person.getStringExtra("para_key"));
	}

	@Test
	public void newConnectionsNoticeListsThemAndClearsTheCount() throws Exception {
		// RAddNum reports 2 and RAddList holds the two new people, both of kind 1.
		mServer = RmRun.server("\"RRenmaiList\": {\"records\": [" + RmRun.people(3001, 1, "同我", 0, "0") + "]},"
				+ " \"RAddNum\": {\"reply\": {\"num\": \"2\"}}, \"RAddList\": {\"records\": [" + RmRun.people(4001, 2, "新人", 1, "0") + "]}");
		Activity act = RmRun.guide(ActGuide.FRAG_RMYH_RENMAILIST);
		assertTrue(RmRun.texts(act).contains("|新增人脉2人|"));

		// Tapping the notice area sets ActGuide.mFragValue to the notices fragment and passes the
		// count as rmyh_xiaoxi_num.
		act.findViewById(R.id.frag_base_srq_xzxx).performClick();
		Intent notices = AppRun.nextStarted();
		assertEquals(ActGuide.FRAG_XIAOXI_RMYH, ActGuide.mFragValue);
		assertEquals("2", notices.getStringExtra("rmyh_xiaoxi_num"));
		// Robolectric only records the started intent, so the test launches it itself.
		Activity shown = AppRun.start(notices);
		AppRun.settle();
		String texts = RmRun.texts(shown);
		// Each new person shows the friend count 3, connection count 4, address and fate value 760
		// that RmRun.people gives every record.
		assertTrue(texts, texts.startsWith("新增人脉2人|新人1|熟人|3|人脉|4|位置：上海|关系|760|新人2|"));

		// the notices were cleared on the server: the connections open again without the notice
		act = RmRun.guide(ActGuide.FRAG_RMYH_RENMAILIST);
		assertFalse(RmRun.texts(act).contains("新增人脉"));
	}

	@Test
	public void kindWithoutConnectionsShowsTheStartHint() throws Exception {
		mServer = RmRun.server("\"RRenmaiList\": {\"records\": []}, \"RAddNum\": {\"reply\": {\"num\": \"0\"}}");
		Activity act = RmRun.guide(ActGuide.FRAG_RMYH_RENMAILIST);

		// With no records the screen falls back to the 同我 kind and shows 0人.
		assertTrue(RmRun.texts(act).startsWith("同我·同学同事同乡同宗等\n0人|同我|"));
		TextView empty = (TextView) act.findViewById(R.id.frag_base_srq_empty);
		assertTrue(empty.isShown());
		assertEquals("人脉积累从现在开始", empty.getHint().toString());
		// RAddNum is 0, so the new-connection notice stays hidden.
		assertFalse(act.findViewById(R.id.frag_base_srq_xzxx).isShown());
	}
}
