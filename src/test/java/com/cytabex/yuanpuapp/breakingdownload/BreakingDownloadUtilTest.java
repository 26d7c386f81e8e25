/*
 * Checks that BreakingDownloadUtil resumes a download after a break, using a local JDK HTTP
 * server. A HEAD request gets the full length, 50000. A GET without Range sends only 20000 bytes,
 * and a GET with Range sends the rest from the requested offset. Each GET's Range header is
 * recorded. Listener events go into a blocking queue that the test polls with a timeout. The steps
 * run in order: with no storage card nothing is requested; then the first run fails at 20000
 * bytes; then the second run asks for the rest and the file matches the content byte for byte.
 */
package com.cytabex.yuanpuapp.breakingdownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.cytabex.yuanpuapp.tools.YPApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BreakingDownloadUtilTest {

	/**
	 * Filled at the start of the test with a byte pattern, so data written at the wrong offset
	 * fails the final comparison.
	 */
	private final byte[] content = new byte[50000];
	/**
	 * One entry per GET, null when the request had no Range header; HEAD requests are not
	 * recorded.
	 */
	private final List<String> ranges = new ArrayList<String>();
	private HttpServer server;

	@After
	public void stopServer() {
		// A delay of 0 stops the server without waiting for open exchanges.
		server.stop(0);
	}

	/** Without a storage card nothing starts; the first download breaks off after 20000 bytes and fails, the second asks for the rest and completes the file. */
	@Test
	public void brokenDownloadResumesFromPartialFile() throws Exception {
		for (int i = 0; i < content.length; i++) {
			// Truncated to a byte, so i = 1 gives 38 and i = 2 gives 69, and neighbouring bytes
			// differ.
			content[i] = (byte) (i * 31 + 7);
		}
		// Port 0 lets the system pick a free port, which the URL reads back from the server
		// address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/files/app.apk", ex -> {
			if ("HEAD".equals(ex.getRequestMethod())) {
				ex.getResponseHeaders().set("Content-Length", String.valueOf(content.length));
				// A length of -1 sends the headers with no body, which is what a HEAD answer
				// needs.
				ex.sendResponseHeaders(200, -1);
				ex.close();
				return;
			}
			String range = ex.getRequestHeaders().getFirst("Range");
			ranges.add(range);
			// "bytes=20000-" loses its prefix and the trailing dash, leaving 20000; only this
			// open-ended form is parsed.
			int from = range == null ? 0 : Integer.parseInt(range.substring("bytes=".length(), range.length() - 1));
			// The full remaining length is declared even when fewer bytes follow; on the first
			// GET, 50000 is announced and 20000 is sent, so the client sees a body that ends
			// early.
			ex.sendResponseHeaders(range != null ? 206 : 200, content.length - from);
			OutputStream out = ex.getResponseBody();
			// the first answer breaks off part way
			out.write(content, from, range == null ? 20000 : content.length - from);
			out.flush();
			ex.close();
		});
		server.start();
		final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();
		final List<Integer> sizes = new ArrayList<Integer>();
		BreakingDownloadUtil util = new BreakingDownloadUtil(new BreakingDownloadUtil.IDownLoadListener() {
			@Override
			public void onDownloadSizeChange(int size, int maxSize) {
				sizes.add(size);
				// Every progress callback must report the HEAD length, 50000, as the total.
				assertEquals(content.length, maxSize);
			}

			@Override
			public void onDownloadFinish() {
				events.add("finish");
			}

			@Override
			public void onDownloadFail() {
				events.add("fail");
			}
		});
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/app.apk";
		File saved = new File(YPApplication.getExternalCacheDir(YPApplication.getInstance()), "app.apk");
		// Deleting any file left by an earlier run makes the first download start from zero.
		saved.delete();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		util.startDownLoad(url);
		assertEquals("无sd卡", ShadowToast.getTextOfLatestToast());
		// With storage removed the only result is the toast, and no GET reaches the server.
		assertTrue(ranges.isEmpty());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		util.startDownLoad(url);
		assertEquals("fail", events.poll(15, TimeUnit.SECONDS));
		// The failed run keeps exactly the 20000 bytes it received in the partial file.
		assertEquals(20000, saved.length());

		// Cleared so that sizes.get(0) is the first progress report of the resumed run.
		sizes.clear();
		util.startDownLoad(url);
		assertEquals("finish", events.poll(15, TimeUnit.SECONDS));
		assertEquals(Arrays.asList(null, "bytes=20000-"), ranges);
		// The resumed run counts the 20000 bytes already on disk, so its first report is already
		// above 20000.
		assertTrue(sizes.get(0) > 20000);
		assertEquals(content.length, (int) sizes.get(sizes.size() - 1));
		assertArrayEquals(content, Files.readAllBytes(saved.toPath()));
	}
}
