/*
 * Keeps one shared instance that caches decoded bitmaps in memory, in an LruCache measured in KB.
 * It also maps each url to a file name in a disk folder. get and put ignore empty keys, and put
 * also ignores null bitmaps. getDiskCacheFile only names the file, creating its folder if needed,
 * and leaves reading and writing to callers such as ImageFetcher.
 */
package com.cytabex.yuanpuapp.imgcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.cytabex.yuanpuapp.tools.MD5;
import com.cytabex.yuanpuapp.tools.YPApplication;

import java.io.File;

/**
 * 全应用共用的图片缓存：内存LruCache(最大内存的1/8)，磁盘为YPApplication.imgFolderPath
 */
public class ImageCache {

	private static ImageCache instance;

	private LruCache<String, Bitmap> mMemoryCache;

	private ImageCache() {
		// The budget is in KB. A 64 MB heap limit gives 65536 / 8 = 8192 KB.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			// Counting at least 1 means a bitmap under 1 KB still uses up part of the budget.
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// 单位KB
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
	}

	/**
	 * synchronized keeps two threads from each creating a separate instance.
	 */
	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/**
	 * 内存缓存里取，没有时返回null
	 */
	public Bitmap get(String key) {
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		return mMemoryCache.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		if (TextUtils.isEmpty(key) || bitmap == null) {
			return;
		}
		mMemoryCache.put(key, bitmap);
	}

	/**
	 * url在磁盘缓存里的文件(文件名为url的MD5)，文件不一定存在
	 */
	public File getDiskCacheFile(String url) {
		String folder = YPApplication.imgFolderPath;
		// An empty configured folder falls back to an "images" folder under the app cache
		// directory.
		File dir = TextUtils.isEmpty(folder) ? getDiskCacheDir(YPApplication.getInstance(), "images") : new File(folder);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The name comes from the url alone, so the same url always maps to the same file
		// regardless of decode size.
		return new File(dir, MD5.getMD5(url));
	}

	/**
	 * 缓存目录下名为uniqueName的子目录(见getExternalCacheDir)
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		return new File(getExternalCacheDir(context), uniqueName);
	}

	/**
	 * 应用私有的外部缓存目录，外部存储不可用时用内部缓存目录
	 */
	public static File getExternalCacheDir(Context context) {
		File dir = context.getExternalCacheDir();
		return dir != null ? dir : context.getCacheDir();
	}
}
