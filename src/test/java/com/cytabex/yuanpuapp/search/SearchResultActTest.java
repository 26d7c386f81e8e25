/*
 * Tests the search path from SearchAct's input field to SearchResultAct against a BackendServer
 * whose Search command holds three records, each tagged with the tab key (list2 or list4) it
 * belongs to. Pressing search starts SearchResultAct with the typed words as para_key2; the test
 * launches that recorded intent itself and waits for the reply. The checks cover which tab opens,
 * which rows show, the refusal of a blank query and the text for a query with no hits.
 */
package com.cytabex.yuanpuapp.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TabHost;

import com.cytabex.yuanpuapp.AppRun;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.main.SearchAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SearchResultActTest {

	private BackendServer mServer;

	@Before
	public void setUp() throws Exception {
		// Each record names its result tab in the tab field; the first and third share list2.
		mServer = AppRun.server("{\"commands\": {\"Search\": {\"records\": ["
				+ "{\"tab\": \"list2\", \"pid\": \"2001\", \"name\": \"王五\", \"sex\": \"1\", \"fatevalue\": \"86\", \"friend_num\": \"12\", \"rel_num\": \"30\", \"address\": \"上海\"},"
				+ "{\"tab\": \"list4\", \"pid\": \"2003\", \"name\": \"王小五\", \"sex\": \"1\", \"fatevalue\": \"60\", \"friend_num\": \"2\", \"rel_num\": \"3\", \"address\": \"杭州\"},"
				+ "{\"tab\": \"list2\", \"pid\": \"2002\", \"name\": \"赵六\", \"sex\": \"2\", \"fatevalue\": \"74\", \"friend_num\": \"8\", \"rel_num\": \"15\", \"address\": \"北京\"}]}}}");
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	@Test
	public void typedWordsShowTheirResultsByTab() throws Exception {
		Activity act = Robolectric.buildActivity(SearchAct.class).setup().get();
		EditText ed = (EditText) act.findViewById(R.id.search_ed);
		ed.setText("王五");
		// onEditorAction with IME_ACTION_SEARCH takes the same path as the keyboard's search key.
		ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent next = AppRun.nextStarted();
		assertEquals(SearchResultAct.class.getName(), next.getComponent().getClassName());
		assertEquals("王五", next.getStringExtra("para_key2"));

		// Robolectric only records the started intent, so AppRun.start launches it and settle lets
		// the search reply arrive.
		Activity result = AppRun.start(next);
		AppRun.settle();
		// the first tab with results (玩友) opens with its rows
		List<String> texts = AppRun.texts(result.getWindow().getDecorView());
		// The result screen opens on tab index 2, and the other list2 record is absent, so only
		// the record matching the typed words is listed.
		assertEquals(2, ((TabHost) result.findViewById(android.R.id.tabhost)).getCurrentTab());
		assertTrue(texts.contains("王五"));
		assertFalse(texts.contains("赵六"));
	}

	@Test
	public void emptyQueryIsRefusedAndNoHitsSaysSo() throws Exception {
		Activity act = Robolectric.buildActivity(SearchAct.class).setup().get();
		EditText ed = (EditText) act.findViewById(R.id.search_ed);
		// A query of only spaces counts as empty: no intent starts, a toast asks for keywords and
		// SearchAct stays open.
		ed.setText("  ");
		ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertNull(AppRun.nextStarted());
		assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());

		// A query that matches no record still opens the result screen, which then shows the
		// no-results text.
		ed.setText("钱七");
		ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Activity result = AppRun.start(AppRun.nextStarted());
		AppRun.settle();
		assertTrue(AppRun.texts(result.getWindow().getDecorView()).contains("没有找到相关结果"));
	}
}
