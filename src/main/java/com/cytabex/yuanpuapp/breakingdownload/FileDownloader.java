package com.cytabex.yuanpuapp.breakingdownload;

import android.content.Context;

import com.cytabex.yuanpuapp.common.Logg;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 断点续传下载：文件保存在 saveDir 下，以地址最后一段为文件名；已有的部分文件从其长度处用 Range 继续下载。
 * The file is fetched as one ranged stream, so the part already on disk is exactly the bytes
 * done; threadNum is accepted from the caller but not used.
 */
public class FileDownloader {
	private static final int TIMEOUT = 10 * 1000;
	private String downloadUrl;
	private File saveFile;
	private int fileSize;
	private volatile boolean exit;

	/**
	 * Asks the server for the file size, so it must not run on the main thread.
	 *
	 * @throws IOException when the size cannot be had
	 */
	public FileDownloader(Context context, String downloadUrl, File saveDir, int threadNum) throws IOException {
		this.downloadUrl = downloadUrl;
		String fileName = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
		if (!saveDir.exists()) {
			saveDir.mkdirs();
		}
		saveFile = new File(saveDir, fileName);
		HttpURLConnection conn = openConnection();
		try {
			conn.setRequestMethod("HEAD");
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("server response " + conn.getResponseCode());
			}
			fileSize = conn.getContentLength();
		} finally {
			conn.disconnect();
		}
		if (fileSize <= 0) {
			throw new IOException("unknown file size");
		}
		Logg.e("--fileSize--" + fileSize + "--saveFile--" + saveFile);
	}

	public int getFileSize() {
		return fileSize;
	}

	/**
	 * 停止下载，已下载的部分留在文件中，下次继续
	 */
	public void exit() {
		exit = true;
	}

	/**
	 * Downloads the rest of the file, reporting the bytes on disk after each block, and calls
	 * onDownloadFinish once the file is whole. After exit() it returns without finishing.
	 *
	 * @throws IOException on a network or file error, or when the server ends the file early
	 */
	public void download(DownloadProgressListener listener) throws IOException {
		long done = saveFile.exists() ? saveFile.length() : 0;
		// A file longer than the server's is not this file: start again.
		if (done > fileSize) {
			saveFile.delete();
			done = 0;
		}
		if (done < fileSize) {
			HttpURLConnection conn = openConnection();
			RandomAccessFile raf = null;
			InputStream in = null;
			try {
				if (done > 0) {
					conn.setRequestProperty("Range", "bytes=" + done + "-");
				}
				int code = conn.getResponseCode();
				if (code == HttpURLConnection.HTTP_OK) {
					// The server sent the whole file, not the requested range.
					done = 0;
				} else if (code != HttpURLConnection.HTTP_PARTIAL) {
					throw new IOException("server response " + code);
				}
				raf = new RandomAccessFile(saveFile, "rw");
				raf.setLength(done);
				raf.seek(done);
				in = conn.getInputStream();
				byte[] buffer = new byte[8 * 1024];
				int len;
				while (!exit && (len = in.read(buffer)) != -1) {
					raf.write(buffer, 0, len);
					done += len;
					listener.onDownloadSize((int) done);
				}
			} finally {
				if (in != null) {
					in.close();
				}
				if (raf != null) {
					raf.close();
				}
				conn.disconnect();
			}
		}
		if (exit) {
			return;
		}
		if (done != fileSize) {
			throw new IOException("file ended at " + done + " of " + fileSize);
		}
		listener.onDownloadFinish();
	}

	private HttpURLConnection openConnection() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}
}
