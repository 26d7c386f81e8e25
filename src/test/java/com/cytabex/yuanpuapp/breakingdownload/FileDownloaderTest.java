package com.cytabex.yuanpuapp.breakingdownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final byte[] content = new byte[50000];
	private final List<String> ranges = new ArrayList<String>();
	private HttpServer server;

	@Before
	public void startServer() throws IOException {
		for (int i = 0; i < content.length; i++) {
			content[i] = (byte) (i * 31 + 7);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Serves content, honouring a "bytes=N-" Range with 206.
		server.createContext("/files/app.apk", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				if ("HEAD".equals(ex.getRequestMethod())) {
					ex.getResponseHeaders().set("Content-Length", String.valueOf(content.length));
					ex.sendResponseHeaders(200, -1);
					ex.close();
					return;
				}
				String range = ex.getRequestHeaders().getFirst("Range");
				ranges.add(range);
				int from = 0;
				if (range != null) {
					from = Integer.parseInt(range.substring("bytes=".length(), range.length() - 1));
					ex.getResponseHeaders().set("Content-Range",
							"bytes " + from + "-" + (content.length - 1) + "/" + content.length);
				}
				ex.sendResponseHeaders(range != null ? 206 : 200, content.length - from);
				OutputStream out = ex.getResponseBody();
				out.write(content, from, content.length - from);
				out.close();
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void resumesPartialFileWithRangeAndReportsProgress() throws Exception {
		File saveDir = tmp.newFolder("dl");
		FileOutputStream partial = new FileOutputStream(new File(saveDir, "app.apk"));
		partial.write(content, 0, 12000);
		partial.close();

		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/app.apk";
		FileDownloader loader = new FileDownloader(RuntimeEnvironment.getApplication(), url, saveDir, 3);
		assertEquals(content.length, loader.getFileSize());

		final List<Integer> sizes = new ArrayList<Integer>();
		final boolean[] finished = new boolean[1];
		loader.download(new DownloadProgressListener() {
			@Override
			public void onDownloadSize(int size) {
				sizes.add(size);
			}

			@Override
			public void onDownloadFinish() {
				finished[0] = true;
			}
		});

		assertEquals(Arrays.asList("bytes=12000-"), ranges);
		assertTrue(finished[0]);
		assertTrue(sizes.get(0) > 12000);
		assertEquals(content.length, (int) sizes.get(sizes.size() - 1));
		assertArrayEquals(content, Files.readAllBytes(new File(saveDir, "app.apk").toPath()));
	}
}
