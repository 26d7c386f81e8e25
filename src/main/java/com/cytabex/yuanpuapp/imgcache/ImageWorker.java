/*
 * loadImage runs on the main thread and first checks ImageCache. On a miss it shows the loading
 * image and queues processBitmap on a pool of three threads shared by all workers. A successful
 * result goes into the cache and is posted back to the main thread, where it is shaped and shown.
 * mViewLoads remembers each ImageView's latest Load and is touched only on the main thread; it
 * skips repeat requests and drops stale results. setPauseWork holds queued tasks before they start
 * any work.
 */
package com.cytabex.yuanpuapp.imgcache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程取图片，放进ImageCache，再回到主线程设给ImageView。怎么取图由子类的processBitmap决定
 */
public abstract class ImageWorker {

	/**
	 * 取到图片后回调(主线程)。设置后由回调自己把图片设给ImageView
	 */
	public interface IOnBitmapChangeListener {
		/**
		 * Runs on the main thread with the bitmap already shaped.
		 */
		void onGetBitmap(ImageView iv, Bitmap bitmap);
	}

	/**
	 * 每次loadImage结束(成功或失败)后回调(主线程)
	 */
	public interface IOnImageLoadFinishListener {
		void onImageLoadFinish();
	}

	// 所有ImageWorker共用的下载线程
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	protected ImageCache mImageCache;
	private Handler mMainHandler;
	/**
	 * 0 means no loading image, so the view keeps whatever it showed before.
	 */
	private int mLoadingImage;
	private boolean mIsCircleBitmap;
	private boolean mIsRoundBitmap;
	private int mRoundRadius;
	private IOnBitmapChangeListener mBitmapChangeListener;
	private IOnImageLoadFinishListener mImageLoadFinishListener;

	// 每个ImageView最后一次的加载：同一url还在取时不再重复取；被后来的加载取代的结果回来时不再设置，也不回调结束
	private Map<ImageView, Load> mViewLoads = new WeakHashMap<ImageView, Load>();

	/**
	 * done turns true on the main thread once a result is shown or has failed. After that, asking
	 * again for the same url starts a new load.
	 */
	private static class Load {
		final String url;
		boolean done;

		Load(String url) {
			this.url = url;
		}
	}

	/**
	 * Read and written only while holding mPauseWorkLock.
	 */
	private boolean mPauseWork = false;
	private final Object mPauseWorkLock = new Object();

	protected ImageWorker() {
		mImageCache = ImageCache.getInstance();
		mMainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * 加载中(和加载失败)显示的图片
	 */
	public void setLoadingImage(int resId) {
		mLoadingImage = resId;
	}

	public void setIsCircleBitmap(boolean isCircle) {
		mIsCircleBitmap = isCircle;
	}

	/**
	 * 圆角图片，半径见setRoundRadius
	 */
	public void setmIsRoundBitmap(boolean isRound) {
		mIsRoundBitmap = isRound;
	}

	public void setRoundRadius(int radius) {
		mRoundRadius = radius;
	}

	public void setBitmapChangeListener(IOnBitmapChangeListener listener) {
		mBitmapChangeListener = listener;
	}

	public void setImageLoadFinishListener(IOnImageLoadFinishListener listener) {
		mImageLoadFinishListener = listener;
	}

	/**
	 * 列表滑动时暂停后台取图，停止滑动后继续
	 */
	public void setPauseWork(boolean pauseWork) {
		synchronized (mPauseWorkLock) {
			mPauseWork = pauseWork;
			// notifyAll wakes every waiting task, not just one.
			if (!mPauseWork) {
				mPauseWorkLock.notifyAll();
			}
		}
	}

	/**
	 * 在主线程调用。缓存里有时马上设置，否则先显示加载图，在后台取到后再设置
	 */
	public void loadImage(String url, ImageView imageView) {
		if (imageView == null) {
			return;
		}
		if (TextUtils.isEmpty(url)) {
			// Forgetting the earlier load means its result, if it arrives, no longer replaces the
			// loading image.
			mViewLoads.remove(imageView);
			setLoading(imageView);
			onFinish();
			return;
		}
		Load current = mViewLoads.get(imageView);
		// A load of the same url still in progress returns here without calling the finish
		// listener again.
		if (current != null && !current.done && url.equals(current.url)) {
			return;
		}
		final String key = getCacheKey(url);
		Bitmap bitmap = mImageCache.get(key);
		final Load load = new Load(url);
		// Recorded before the cache check, so even a cache hit replaces a pending load, whose
		// result is then dropped.
		mViewLoads.put(imageView, load);
		if (bitmap != null) {
			load.done = true;
			showBitmap(imageView, bitmap);
			onFinish();
			return;
		}
		setLoading(imageView);
		final String fUrl = url;
		final ImageView fImageView = imageView;
		EXECUTOR.execute(new Runnable() {

			@Override
			public void run() {
				// Waits before any download or decode, so pausing delays work that has not yet
				// started.
				waitIfPaused();
				Bitmap result = null;
				try {
					result = processBitmap(fUrl);
				} catch (OutOfMemoryError e) {
					// Running out of memory gives a null result instead of killing the pool
					// thread.
					e.printStackTrace();
				}
				// Only successes are cached, so a failed url is tried again on the next request.
				if (result != null) {
					mImageCache.put(key, result);
				}
				final Bitmap fResult = result;
				mMainHandler.post(new Runnable() {

					@Override
					public void run() {
						// 这个ImageView已经有了后来的加载时不设置
						if (mViewLoads.get(fImageView) != load) {
							return;
						}
						// Each Load finishes only once, here on the main thread.
						load.done = true;
						// A failure leaves the loading image in place.
						if (fResult != null) {
							showBitmap(fImageView, fResult);
						}
						onFinish();
					}
				});
			}
		});
	}

	/**
	 * 后台线程里取url的图片，失败返回null
	 */
	protected abstract Bitmap processBitmap(String url);

	/**
	 * 缓存key，子类按解码尺寸区分
	 */
	protected String getCacheKey(String url) {
		return url;
	}

	private void waitIfPaused() {
		synchronized (mPauseWorkLock) {
			while (mPauseWork) {
				try {
					mPauseWorkLock.wait();
				} catch (InterruptedException e) {
					// An interrupt ends the wait, and the task then loads even though work may
					// still be paused.
					return;
				}
			}
		}
	}

	private void setLoading(ImageView imageView) {
		if (mLoadingImage != 0) {
			imageView.setImageResource(mLoadingImage);
		}
	}

	private void showBitmap(ImageView imageView, Bitmap bitmap) {
		// Circle takes priority over rounded corners. The shaping runs on every show, because the
		// cache holds the unshaped bitmap.
		if (mIsCircleBitmap) {
			bitmap = BitmapUtil.toCircleBmp(bitmap);
		} else if (mIsRoundBitmap && mRoundRadius > 0) {
			bitmap = BitmapUtil.toRoundCornerBmp(bitmap, mRoundRadius);
		}
		// A listener takes over displaying the bitmap entirely, so setImageBitmap is not called.
		if (mBitmapChangeListener != null) {
			mBitmapChangeListener.onGetBitmap(imageView, bitmap);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	private void onFinish() {
		if (mImageLoadFinishListener != null) {
			mImageLoadFinishListener.onImageLoadFinish();
		}
	}
}
