/*
 * Drives GeoCoderDemo's geocode and reverse-geocode buttons, with the location set through system
 * properties, and checks each toast that follows.
 */
package com.cytabex.yuanpuapp;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GeoCoderDemoTest {

	@After
	public void tearDown() {
		// System properties are shared by the whole JVM, so they are cleared to keep this sample
		// location away from later tests.
		System.clearProperty("yuanpu.location.address");
		System.clearProperty("yuanpu.location.lat");
		System.clearProperty("yuanpu.location.lng");
	}

	/** Geocode the typed address in the sample city, reverse-geocode the sample point; an empty address is not found. */
	@Test
	public void geocodeAndReverse() throws Exception {
		System.setProperty("yuanpu.location.address", "示例市示例区示例路1号");
		System.setProperty("yuanpu.location.lat", "39.993333");
		System.setProperty("yuanpu.location.lng", "116.430794");
		GeoCoderDemo act = Robolectric.buildActivity(GeoCoderDemo.class).setup().get();

		// This first click runs with the key field as the activity left it, and the not-found
		// toast is expected.
		act.findViewById(R.id.geocode).performClick();
		// Runs 200 ms of main-looper time, and more while an app request is still in flight, so
		// the toast is posted before it is read.
		AppRun.settle(200);
		assertEquals("抱歉，未能找到结果", ShadowToast.getTextOfLatestToast());

		((EditText) act.findViewById(R.id.geocodekey)).setText("示例路");
		act.findViewById(R.id.geocode).performClick();
		AppRun.settle(200);
		// The reported coordinates are the lat and lng properties set above, with labels.
		assertEquals("纬度：39.993333 经度：116.430794", ShadowToast.getTextOfLatestToast());

		act.findViewById(R.id.reversegeocode).performClick();
		AppRun.settle(200);
		assertEquals("示例市示例区示例路1号", ShadowToast.getTextOfLatestToast());
	}
}
