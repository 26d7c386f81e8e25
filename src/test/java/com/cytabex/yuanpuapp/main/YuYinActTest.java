/*
 * Drives the voice-input screen under Robolectric against a backend built from an inline JSON
 * fixture whose Search command returns one record. Each test builds the activity, lets pending
 * work run with AppRun.settle, taps the view that ends speaking and then checks what was started.
 * The recognised text is read from the system property yuanpu.speech.text, which tearDown clears
 * so one test's speech cannot reach the next. When the property is unset, the screen treats the
 * input as silence.
 */
package com.cytabex.yuanpuapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.cytabex.yuanpuapp.AppRun;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.search.SearchResultAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class YuYinActTest {

	private BackendServer mServer;

	@Before
	public void setUp() throws Exception {
		// The fixture's single Search record carries the same name the first test speaks, so the
		// result screen has a row to show.
		mServer = AppRun.server("{\"commands\": {\"Search\": {\"records\": ["
				+ "{\"tab\": \"list1\", \"pid\": \"2001\", \"name\": \"王五\", \"sex\": \"1\", \"fatevalue\": \"86\", \"friend_num\": \"12\", \"rel_num\": \"30\", \"address\": \"上海\"}]}}}");
	}

	@After
	public void tearDown() {
		mServer.stop();
		System.clearProperty("yuanpu.speech.text");
	}

	@Test
	public void spokenWordsOpenTheirSearchResults() throws Exception {
		// The trailing full stop is part of the recognised text, while the search key asserted
		// below lacks it.
		System.setProperty("yuanpu.speech.text", "王五。");
		Activity act = Robolectric.buildActivity(YuYinAct.class).setup().get();
		AppRun.settle(500);
		act.findViewById(R.id.shuowanTV).performClick();
		AppRun.settle(500);
		Intent next = AppRun.nextStarted();
		assertEquals(SearchResultAct.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("para_key"));
		assertEquals("王五", next.getStringExtra("para_key2"));
		// Handing the query on also finishes the voice screen.
		assertTrue(act.isFinishing());

		// Starting the result screen from the captured intent shows that the backend's record
		// reaches the UI.
		Activity result = AppRun.start(next);
		AppRun.settle();
		assertTrue(AppRun.texts(result.getWindow().getDecorView()).contains("王五"));
	}

	@Test
	public void silenceAsksToSpeakAgain() throws Exception {
		Activity act = Robolectric.buildActivity(YuYinAct.class).setup().get();
		AppRun.settle(500);
		act.findViewById(R.id.shuowanTV).performClick();
		AppRun.settle(500);
		// Without speech nothing is started, a prompt to speak again is shown, and the screen
		// stays open.
		assertNull(AppRun.nextStarted());
		assertEquals("您好像没有说话，请重新说话", ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());
	}
}
