/*
 * Starts TestActivity, lets its animations finish, checks the final label and progress values, and
 * draws the window.
 */
package com.cytabex.yuanpuapp;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

	/** The relation views run their two-second animations to the sample values and draw them. */
	@Test
	public void relationViewsAnimateToValues() throws Exception {
		TestActivity act = Robolectric.buildActivity(TestActivity.class).setup().get();
		// 2500 ms of main-looper clock is more than the two-second animations, so each view holds
		// its end value.
		AppRun.settle(2500);
		assertEquals("80%", ((TextView) act.findViewById(R.id.arrowProgressRight)).getText().toString());
		assertEquals("60%", ((TextView) act.findViewById(R.id.arrowProgressLeft)).getText().toString());
		assertEquals(85, ((ProgressBar) act.findViewById(R.id.mProgressHorizontal)).getProgress());
		View root = act.getWindow().getDecorView();
		// Draws into a bitmap the size of the window to run the views' drawing code; the test
		// fails here only if drawing throws.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}
}
