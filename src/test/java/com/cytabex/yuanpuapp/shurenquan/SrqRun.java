package com.cytabex.yuanpuapp.shurenquan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.cytabex.yuanpuapp.AppRun;
import com.cytabex.yuanpuapp.base.ActGuide;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/** Test helper for the acquaintance-circle screens: the logged-in user 1001 and the stand-in seeded with the given commands. */
class SrqRun {

	/** Starts the stand-in with account 1001 (and the given extra accounts) and the commands, and stores the login the app keeps. */
	static BackendServer server(String accounts, String commands) throws Exception {
		BackendServer server = AppRun.server("{\"accounts\": [{\"uid\": \"1001\", \"mobile\": \"13800000001\", \"pwd\": \"abc123\", \"pin\": \"p1001\"}"
				+ accounts + "], \"commands\": {" + commands + "}}");
		AppRun.logIn("1001", "p1001", null);
		return server;
	}

	/** Opens ActGuide on the given fragment the way the app does (mFragValue, then the intent), and lets it load. */
	static Activity guide(int fragValue, Intent intent) throws Exception {
		ActGuide.mFragValue = fragValue;
		if (intent == null) {
			intent = new Intent();
		}
		intent.setClass(RuntimeEnvironment.getApplication(), ActGuide.class);
		Activity act = AppRun.start(intent);
		AppRun.settle();
		return act;
	}

	/** Shows the activity the app started last, and lets it load. */
	static Activity next() throws Exception {
		Intent intent = AppRun.nextStarted();
		if (intent == null) {
			throw new AssertionError("nothing started");
		}
		Activity act = AppRun.start(intent);
		AppRun.settle();
		return act;
	}

	/** Shows the activity that parent started for a result. */
	static Activity startedForResult(Activity parent) throws Exception {
		ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
		if (started == null) {
			throw new AssertionError("nothing started for a result");
		}
		AppRun.nextStarted();
		Activity child = AppRun.start(started.intent);
		AppRun.settle();
		return child;
	}

	/** Hands the result that child set back to parent, which started it. */
	static void returnResult(Activity parent, Activity child) throws Exception {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		AppRun.settle();
	}

	/** Lets the screen run until it shows the text (work on other threads, e.g. the add list's sort), at most about 10 s. */
	static void until(Activity act, String text) throws Exception {
		for (int i = 0; i < 500 && !texts(act).contains(text); i++) {
			AppRun.settle(0);
			Thread.sleep(20);
		}
	}

	/** Picks a tab (under Robolectric the tab indicators take no clicks, so the tab host is asked, as a click would). */
	static void tab(Activity act, int index) throws Exception {
		((TabHost) act.findViewById(android.R.id.tabhost)).setCurrentTab(index);
		AppRun.settle();
	}

	static void click(Activity act, String text) throws Exception {
		click(act.getWindow().getDecorView(), text);
	}

	static void click(View root, String text) throws Exception {
		click(root, text, 0);
	}

	/** Clicks the nth (from 0) visible view showing exactly this text. */
	static void click(View root, String text, int nth) throws Exception {
		List<View> found = new ArrayList<View>();
		find(root, text, found);
		View view = nth < found.size() ? found.get(nth) : null;
		if (view == null) {
			throw new AssertionError("no view shows " + text + " in " + AppRun.texts(root));
		}
		// a tap on a text lands on the nearest view that takes clicks
		while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		AppRun.settle();
	}

	static void find(View view, String text, List<View> found) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				find(((ViewGroup) view).getChildAt(i), text, found);
			}
		}
	}

	static String texts(Activity act) {
		return String.join("|", AppRun.texts(act.getWindow().getDecorView()));
	}
}
