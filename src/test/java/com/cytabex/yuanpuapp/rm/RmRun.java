package com.cytabex.yuanpuapp.rm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;

import com.cytabex.yuanpuapp.AppRun;
import com.cytabex.yuanpuapp.base.ActGuide;

import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** Test helper for the connection screens: the logged-in user 1001 and the stand-in seeded with the given commands. */
class RmRun {

	/** Starts the stand-in with account 1001 and the commands, and stores the login the app keeps. */
	static BackendServer server(String commands) throws Exception {
		BackendServer server = AppRun.server("{\"accounts\": [{\"uid\": \"1001\", \"mobile\": \"13800000001\", \"pwd\": \"abc123\", \"pin\": \"p1001\"}],"
				+ " \"commands\": {" + commands + "}}");
		AppRun.logIn("1001", "p1001", null);
		return server;
	}

	/** Opens ActGuide on the fragment the way the main screen's tile does (mFragValue, then the intent), and lets it load. */
	static Activity guide(int fragValue) throws Exception {
		ActGuide.mFragValue = fragValue;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActGuide.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		Activity act = AppRun.start(intent);
		AppRun.settle();
		return act;
	}

	/** Picks a tab (under Robolectric the tab indicators take no clicks, so the tab host is asked, as a click would). */
	static void tab(Activity act, int index) throws Exception {
		((TabHost) act.findViewById(android.R.id.tabhost)).setCurrentTab(index);
		AppRun.settle();
	}

	/** The list the shown tab holds. */
	static ListView list(Activity act) {
		return find(act.findViewById(android.R.id.tabcontent));
	}

	private static ListView find(View view) {
		if (view instanceof ListView && view.isShown()) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Rows the list holds (without its header and footer views). */
	static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Flings the list down to its end, as a person would, letting each page that this loads arrive. */
	static void toEnd(ListView list) throws Exception {
		for (int i = 0; i < 40 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.smoothScrollBy(list.getHeight(), 100);
			AppRun.settle(300);
		}
		AppRun.settle();
	}

	/** The first shown row of the list whose view is of this type. */
	static View row(ListView list, Class<?> type) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (type.isInstance(list.getChildAt(i))) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row shown");
	}

	static String texts(Activity act) {
		return String.join("|", AppRun.texts(act.getWindow().getDecorView()));
	}

	/** n people of one kind, in the shape RRenmaiList and RAddList answer */
	static String people(int firstPid, int n, String name, int kind, String lock) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < n; i++) {
			int pid = firstPid + i;
			out.append(out.length() == 0 ? "" : ",").append("{\"pid\": \"" + pid + "\", \"name\": \"" + name + (n > 1 ? i + 1 : "")
					+ "\", \"sex\": \"1\", \"fatevalue\": \"760\", \"fatesort\": \"" + kind + "\", \"friend_num\": \"3\", \"rel_num\": \"4\","
					+ " \"address\": \"上海\", \"isLock\": \"" + lock + "\"}");
		}
		return out.toString();
	}
}
