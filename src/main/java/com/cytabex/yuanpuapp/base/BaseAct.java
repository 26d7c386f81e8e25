package com.cytabex.yuanpuapp.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.widget.TitleBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Activity基类：公共标题栏(R.id.titleBar)、隐藏软键盘、页面跳转、取图的ImageFetcher，
 * 以及把onActivityResult转给登记过的监听者
 */
public class BaseAct extends FragmentActivity {

	protected String TAG = getClass().getSimpleName();
	protected Context context = this;
	/**
	 * Set by initTitleBar; null until then, or when the layout has no R.id.titleBar.
	 */
	protected TitleBar titleBar;

	/**
	 * Created on first use by initImageFetcher, sized by the last setImageFetcherWidth/Height.
	 */
	protected ImageFetcher mImageFetcher;
	private int mImageFetcherWidth = 180;
	private int mImageFetcherHeight = 180;
	private int mLoadingImgResId;

	/**
	 * Each listener with the activity that was current when it registered, then the first other
	 * activity resumed after that (the screen it opened). Weak keys, so a listener that is gone drops
	 * out by itself. Registering the same listener again keeps one entry.
	 */
	private static WeakHashMap<IActivityResultListener, List<WeakReference<Activity>>> mResultListeners = new WeakHashMap<IActivityResultListener, List<WeakReference<Activity>>>();
	/** The activity resumed last */
	private static WeakReference<Activity> mCurrentAct = new WeakReference<Activity>(null);

	/**
	 * 接收页面返回结果(fragment或view等不是Activity的对象用)
	 */
	public interface IActivityResultListener {
		void onActivityResultListener(int requestCode, int resultCode, Intent data);
	}

	/**
	 * The listener gets the results that come back to the activity that was current when it
	 * registered, or to the screen opened right after, so it must check the request code itself;
	 * once that first activity is finishing or destroyed, it gets nothing more and is dropped.
	 */
	public static void addOnActivityResultListener(IActivityResultListener listener) {
		if (listener != null) {
			mResultListeners.put(listener, new ArrayList<WeakReference<Activity>>(Arrays.asList(mCurrentAct)));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mCurrentAct = new WeakReference<Activity>(this);
		for (List<WeakReference<Activity>> acts : mResultListeners.values()) {
			if (acts.size() == 1 && acts.get(0).get() != this) {
				acts.add(mCurrentAct);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A copy is walked, because a listener may register again while it is called.
		List<Map.Entry<IActivityResultListener, List<WeakReference<Activity>>>> listeners = new ArrayList<Map.Entry<IActivityResultListener, List<WeakReference<Activity>>>>(
				mResultListeners.entrySet());
		for (Map.Entry<IActivityResultListener, List<WeakReference<Activity>>> listener : listeners) {
			Activity owner = listener.getValue().get(0).get();
			if (owner == null || owner.isFinishing() || owner.isDestroyed()) {
				mResultListeners.remove(listener.getKey());
			} else if (listener.getKey() != null && (owner == this || listener.getValue().get(listener.getValue().size() - 1).get() == this)) {
				listener.getKey().onActivityResultListener(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * 初始化标题栏：左边返回，右边点击交给onRightClick。在setContentView之后调用
	 */
	protected void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		if (titleBar != null) {
			titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {

				@Override
				public void onTitleLeftClick() {
					onBackPressed();
				}

				@Override
				public void onTitleRightClick() {
					onRightClick();
				}
			});
		}
	}

	/**
	 * 标题栏右边点击，子类按需覆盖
	 */
	protected void onRightClick() {
	}

	public void hideSoftInputFromWindow() {
		InputMethodManager iMManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (iMManager != null) {
			View currentFocus = getCurrentFocus();
			if (currentFocus != null) {
				iMManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	public void goActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

	public void goActivityForResult(Class<?> cls, int requestCode) {
		Intent intent = new Intent(this, cls);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Builds a new fetcher. getImageFetcher keeps one per activity; a screen whose views each need
	 * their own (MainAct's HeaderImageView has two, each with its own listeners) calls this every time.
	 */
	protected void initImageFetcher() {
		mImageFetcher = new ImageFetcher(mImageFetcherWidth, mImageFetcherHeight);
		mImageFetcher.setLoadingImage(getLoadingImgResId());
	}

	public ImageFetcher getImageFetcher() {
		if (mImageFetcher == null) {
			initImageFetcher();
		}
		return mImageFetcher;
	}

	/**
	 * The fetcher decodes at a fixed size, so a new size drops it and the next getImageFetcher
	 * builds one with that size.
	 */
	public void setImageFetcherWidth(int width) {
		if (width != mImageFetcherWidth) {
			mImageFetcherWidth = width;
			mImageFetcher = null;
		}
	}

	public void setImageFetcherHeight(int height) {
		if (height != mImageFetcherHeight) {
			mImageFetcherHeight = height;
			mImageFetcher = null;
		}
	}

	/**
	 * 加载中显示的图片
	 */
	public int getLoadingImgResId() {
		return mLoadingImgResId;
	}

	public void setLoadingImgResId(int resId) {
		mLoadingImgResId = resId;
		if (mImageFetcher != null) {
			mImageFetcher.setLoadingImage(resId);
		}
	}
}
