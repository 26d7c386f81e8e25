package com.cytabex.yuanpuapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
		BackendServer server = BackendServer.start(data, 0);
		System.setProperty("yuanpu.server", server.getBaseUrl());
		return server;
	}

	/** Runs the main looper and gives the network threads time, for about the given milliseconds of clock. */
	public static void settle(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(15);
		}
		shadowOf(Looper.getMainLooper()).idle();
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
