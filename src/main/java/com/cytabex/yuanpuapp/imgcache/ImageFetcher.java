/*
 * Gives ImageWorker its background work. processBitmap reuses the disk-cache file for a url or
 * downloads into it, then decodes the file at the size set in the constructor. The memory-cache
 * key includes that size, so the same url fetched at two sizes gets two memory entries but shares
 * one disk file.
 */
package com.cytabex.yuanpuapp.imgcache;

import android.graphics.Bitmap;

import com.cytabex.yuanpuapp.common.Logg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 通过HTTP下载图片：先存入磁盘缓存，再按imageWidth x imageHeight缩小解码
 */
public class ImageFetcher extends ImageWorker {

	/**
	 * Applied to both connecting and each read, in milliseconds.
	 */
	private static final int TIMEOUT = 10 * 1000;

	private int mImageWidth;
	private int mImageHeight;

	/**
	 * 宽高为解码尺寸(像素)
	 */
	public ImageFetcher(int imageWidth, int imageHeight) {
		mImageWidth = imageWidth;
		mImageHeight = imageHeight;
	}

	@Override
	protected String getCacheKey(String url) {
		// A fetcher set to 100x100 turns "u" into "u#100x100".
		return url + "#" + mImageWidth + "x" + mImageHeight;
	}

	@Override
	protected Bitmap processBitmap(String url) {
		File file = mImageCache.getDiskCacheFile(url);
		// An existing file is used without checking whether the server copy has changed.
		if (!file.exists() && !downloadUrlToFile(url, file)) {
			return null;
		}
		// The request is to cover at least the set size, never exact, with no rotation.
		Bitmap bitmap = BitmapUtil.loadResizedBitmap(file.getAbsolutePath(), mImageWidth, mImageHeight, false, 0);
		if (bitmap == null) {
			// 不是图片，删掉以便下次重新下载
			file.delete();
		}
		return bitmap;
	}

	/**
	 * 先写到临时文件，完整下载后再改名，失败时不留文件
	 */
	private boolean downloadUrlToFile(String urlString, File file) {
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		// The temporary file sits next to the target, so the rename stays within one directory.
		File tempFile = new File(file.getAbsolutePath() + ".tmp");
		try {
			connection = (HttpURLConnection) new URL(urlString).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			// Any status other than 200, redirects included, counts as a failure and writes
			// nothing.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			in = connection.getInputStream();
			out = new FileOutputStream(tempFile);
			byte[] buffer = new byte[8 * 1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// The stream is closed before the rename so every byte is on disk first. Setting it to
			// null stops finally from closing it again.
			out.close();
			out = null;
			return tempFile.renameTo(file);
		} catch (Exception e) {
			Logg.e("ImageFetcher--" + urlString + "--" + e.toString());
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs on every path. After a successful rename the temporary file no longer exists,
			// so this only clears a partial download.
			tempFile.delete();
		}
	}
}
