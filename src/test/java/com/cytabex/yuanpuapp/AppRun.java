package com.cytabex.yuanpuapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.cytabex.yuanpuapp.base.BaseAct;
import com.cytabex.yuanpuapp.entity.DLoginInfo;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.tools.YPApplication;
import com.cytabex.yuanpuapp.wxapi.WXPayEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/** Test helper: the backend stand-in on loopback, the clock and the network settled, started screens followed. */
public class AppRun {

	/** Starts the stand-in seeded with the given JSON text and points the server setting at it. */
	public static BackendServer server(String json) throws Exception {
		File data = File.createTempFile("yp-data", ".json");
		data.deleteOnExit();
		Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
		return server(data);
	}

	public static BackendServer server(File data) throws Exception {
		newProcess();
		BackendServer server = BackendServer.start(data, 0);
		System.setProperty("yuanpu.server", server.getBaseUrl());
		return server;
	}

	/**
	 * Robolectric keeps the app's static state from test to test; a new process would not have the result listeners
	 * that screens of earlier tests registered (they would answer this test's results).
	 */
	private static void newProcess() throws Exception {
		java.lang.reflect.Field listeners = BaseAct.class.getDeclaredField("mResultListeners");
		listeners.setAccessible(true);
		((java.util.Map<?, ?>) listeners.get(null)).clear();
	}

	/**
	 * Runs the main looper for about the given milliseconds of clock, and on while a request of the app is still
	 * in flight (at most 15 s of real time), giving the network threads time.
	 */
	public static void settle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		for (long t = 0; (t < millis || inFlight() > 0) && System.currentTimeMillis() < end; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(15);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The app's requests not yet delivered (counted through the queue's filter, cancelling none). */
	private static int inFlight() {
		final int[] count = new int[1];
		if (GetDataManager.getQueue() != null) {
			GetDataManager.getQueue().cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					count[0]++;
					return false;
				}
			});
		}
		return count[0];
	}

	/** Stores what the app's login stores, as if the account had logged in. */
	public static void logIn(String uid, String pin, String name) {
		DLoginInfo info = new DLoginInfo();
		info.uid = uid;
		info.pin = pin;
		info.name = name;
		UserManager.saveLoginInfo(info);
		YPApplication.setPin(pin);
	}

	public static void settle() throws InterruptedException {
		settle(1500);
	}

	/** The next activity the app asked to start, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Creates and shows the activity the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the activity the intent names and lets it load. */
	public static Activity show(Intent intent) throws Exception {
		Activity act = start(intent);
		settle();
		return act;
	}

	/** Shows the screen the activity asked for a result from. */
	public static Activity child(Activity parent) throws Exception {
		return show(shadowOf(parent).peekNextStartedActivityForResult().intent);
	}

	/** Hands the finished child's result to the parent. */
	public static void back(Activity parent, Activity child) throws Exception {
		assertTrue(child.isFinishing());
		ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
		shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	/** Pays on the payment screen with Alipay; the billing stand-in's answer goes back to the screen that asked. */
	public static void pay(Intent zhifu) throws Exception {
		Activity guide = show(zhifu);
		guide.findViewById(R.id.frag_zhifu_zhifubao).performClick();
		settle();
		Intent payIntent = nextStarted();
		Activity payAct = Robolectric.buildActivity(WXPayEntryActivity.class, payIntent).setup().get();
		shadowOf(guide).receiveResult(payIntent, shadowOf(payAct).getResultCode(), shadowOf(payAct).getResultIntent());
		settle();
	}

	/** Follows each started activity until none is started; returns the last one shown. */
	public static Activity follow(Activity act) throws Exception {
		Intent next;
		while ((next = nextStarted()) != null) {
			act = start(next);
			settle();
		}
		return act;
	}

	/** The texts of the visible TextViews under the view, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
