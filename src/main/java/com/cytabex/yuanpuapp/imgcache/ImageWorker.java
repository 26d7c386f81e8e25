package com.cytabex.yuanpuapp.imgcache;

import android.content.Context;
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

	protected Context mContext;
	protected ImageCache mImageCache;
	private Handler mMainHandler;
	private int mLoadingImage;
	private boolean mIsCircleBitmap;
	private boolean mIsRoundBitmap;
	private int mRoundRadius;
	private IOnBitmapChangeListener mBitmapChangeListener;
	private IOnImageLoadFinishListener mImageLoadFinishListener;

	// 每个ImageView最后一次要加载的url，旧的结果回来时不再设置
	private Map<ImageView, String> mViewUrls = new WeakHashMap<ImageView, String>();

	private boolean mPauseWork = false;
	private final Object mPauseWorkLock = new Object();

	protected ImageWorker(Context context) {
		mContext = context;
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
			mViewUrls.remove(imageView);
			setLoading(imageView);
			onFinish();
			return;
		}
		final String key = getCacheKey(url);
		Bitmap bitmap = mImageCache.get(key);
		mViewUrls.put(imageView, url);
		if (bitmap != null) {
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
				waitIfPaused();
				Bitmap result = null;
				try {
					result = processBitmap(fUrl);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				if (result != null) {
					mImageCache.put(key, result);
				}
				final Bitmap fResult = result;
				mMainHandler.post(new Runnable() {

					@Override
					public void run() {
						// 这个ImageView已经换成别的url时不设置
						if (fResult != null && fUrl.equals(mViewUrls.get(fImageView))) {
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
		if (mIsCircleBitmap) {
			bitmap = BitmapUtil.toCircleBmp(bitmap);
		} else if (mIsRoundBitmap && mRoundRadius > 0) {
			bitmap = BitmapUtil.toRoundCornerBmp(bitmap, mRoundRadius);
		}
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
