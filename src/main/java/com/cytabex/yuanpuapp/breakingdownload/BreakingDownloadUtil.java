/*
 * Starts a file download on a background thread and reports progress, completion and failure to an
 * IDownLoadListener. startDownLoad encodes the file name, checks that external storage is mounted,
 * and hands the URL and the app's external cache directory to a DownloadTask. The task builds a
 * FileDownloader, stores the file size in maxLength, then forwards progress through a
 * DownloadProgressListener. Failure is reported from the download thread.
 */
package com.cytabex.yuanpuapp.breakingdownload;

import android.os.Environment;
import android.util.Log;

import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.tools.YPApplication;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BreakingDownloadUtil {
	private DownloadTask task;
	private int maxLength;
	private IDownLoadListener downloadListener;

	public void startDownLoad(String path) {
		// Only the last path segment is URL-encoded, e.g. ".../a b.apk" becomes ".../a%20b.apk". A
		// path with no '/' is treated as all file name.
		String filename = path.substring(path.lastIndexOf('/') + 1);
		try {
			// URLEncoder writes spaces as '+', which is form encoding; replacing '+' with %20
			// gives path encoding. If encoding throws, the raw name is kept.
			filename = URLEncoder.encode(filename, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		path = path.substring(0, path.lastIndexOf("/") + 1) + filename;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断sd卡是否存在
			File savDir = YPApplication.getExternalCacheDir(YPApplication.getInstance());
			Log.e("", "--savDir--" + savDir);
			download(path, savDir);
		} else {
			Toaster.show("无sd卡");
		}
	}

	public BreakingDownloadUtil(IDownLoadListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	private void exit() {
		if (task != null)
			task.exit();
	}

	private void download(String path, File savDir) {
		task = new DownloadTask(path, savDir);
		// Each call creates a new task and thread, and task then refers only to the latest one.
		new Thread(task).start();
	}

	/**
	 * 功能描述：UI更新回调接口
	 */
	public interface IDownLoadListener {
		/**
		 * 更新下载进度
		 * 
		 * @param size
		 * @param maxSize
		 */
		public void onDownloadSizeChange(int size, int maxSize);

		/**
		 * 下载完毕
		 */
		public void onDownloadFinish();

		/**
		 * 下载失败
		 */
		public void onDownloadFail();
	}

	/**
	 * 功能描述：真正下载的助手
	 */
	private final class DownloadTask implements Runnable {
		private String path;
		private File saveDir;
		private FileDownloader loader;

		public DownloadTask(String path, File saveDir) {
			this.path = path;
			this.saveDir = saveDir;
		}

		/**
		 * 退出下载
		 */
		public void exit() {
			if (loader != null)
				loader.exit();
		}

		DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {
			@Override
			public void onDownloadSize(int size) {
				if (downloadListener != null)
					downloadListener.onDownloadSizeChange(size, maxLength);
			}

			@Override
			public void onDownloadFinish() {
				if (downloadListener != null)
					downloadListener.onDownloadFinish();
			}
		};

		@Override
		public void run() {
			try {
				loader = new FileDownloader(YPApplication.getInstance(), path, saveDir, 3);
				// Read before download starts, so each progress callback can report the total
				// along with the current size.
				maxLength = loader.getFileSize();
				loader.download(downloadProgressListener);
			} catch (Exception e) {
				e.printStackTrace();
				if (downloadListener != null)
					downloadListener.onDownloadFail();
			}
		}
	}
}
