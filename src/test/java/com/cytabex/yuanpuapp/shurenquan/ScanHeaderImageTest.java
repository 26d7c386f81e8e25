/*
 * Uploads two images to a BackendServer, then opens ScanHeaderImageAct with their addresses joined
 * by commas and checks the pager, the loaded picture and closing on a tap. upload() posts to
 * GUploadImage and pulls the url out of the JSON reply, so the activity can only start after both
 * uploads have returned their addresses. The picture is fetched on the image loader's own thread,
 * so the test polls until the ImageView holds a drawable.
 */
package com.cytabex.yuanpuapp.shurenquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.cytabex.yuanpuapp.AppRun;
import com.cytabex.yuanpuapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.BackendServer;

/** Header image browsing (ScanHeaderImageAct) as a profile page opens it: the pictures' addresses joined with commas. */
@RunWith(RobolectricTestRunner.class)
public class ScanHeaderImageTest {

	/**
	 * Base64 image data sent as the upload's stream field.
	 */
	private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

	private BackendServer mServer;

	@After
	public void stop() {
		mServer.stop();
	}

	/** Uploads a picture to the stand-in as the caller's header image, giving its address. */
	private String upload() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(mServer.getBaseUrl() + "GUploadImage/").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		// The upload is made with the pin of user 1001, whom SrqRun.server registers.
		c.setRequestProperty("pin", "p1001^^");
		try (OutputStream out = c.getOutputStream()) {
			out.write(("{\"type\": \"1\", \"stream\": \"" + PNG + "\"}").getBytes(StandardCharsets.UTF_8));
		}
		String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The whole reply is replaced by the captured url value; because .* does not cross line
		// breaks the reply must be one line, and a reply without a url field comes back unchanged.
		return reply.replaceAll(".*\"url\":\"([^\"]+)\".*", "$1");
	}

	@Test
	public void browsesTheHeaderImagesFromTheChosenOneAndClosesOnATapBeside() throws Exception {
		mServer = SrqRun.server("", "");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanHeaderImageAct.class);
		intent.putExtra("para_key", 1);
		// The trailing comma leaves an empty last item, yet the pager counts 2, so empty entries
		// are dropped; para_key 1 makes the second image the current one.
		intent.putExtra("para_key2", upload() + "," + upload() + ",");
		Activity act = AppRun.start(intent);
		AppRun.settle(3000);

		ViewPager pager = (ViewPager) act.findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// The pager keeps neighbouring pages as children too; the shown page is the child whose
		// left edge equals the pager's scroll offset.
		View page = pager.getChildAt(0).getLeft() == pager.getScrollX() ? pager.getChildAt(0) : pager.getChildAt(1);
		ImageView shown = (ImageView) page.findViewById(R.id.scanImageView);
		// Polls up to 50 rounds of 100 ms, about 5 seconds, before the drawable is required.
		for (int i = 0; i < 50 && shown.getDrawable() == null; i++) {
			// the picture comes from the stand-in on the loader's own thread
			Thread.sleep(100);
			AppRun.settle(100);
		}
		assertNotNull(shown.getDrawable());

		assertFalse(act.isFinishing());
		// The top view around the picture closes the screen when tapped.
		page.findViewById(R.id.top).performClick();
		assertTrue(act.isFinishing());
	}
}
