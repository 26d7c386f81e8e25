package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the device location SDK's client (com.baidu.location.LocationClient). Every fix
 * is the place given by the yuanpu.location.* settings (see LocationSetting) and goes to the
 * registered listeners on the main thread (a Handler on the main Looper):
 * requestLocation() on a started client delivers one fix; with a scan span above 0 a started
 * client also delivers one fix every span milliseconds until stop().
 */
public class LocationClient {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	/** 按间隔连续定位 */
	private final Runnable mScanTask = new Runnable() {
		@Override
		public void run() {
			deliverLocation();
			if (mStarted && mOption.mScanSpan > 0) {
				mHandler.postDelayed(mScanTask, mOption.mScanSpan);
			}
		}
	};

	/** 单次定位 */
	private final Runnable mRequestTask = new Runnable() {
		@Override
		public void run() {
			deliverLocation();
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		if (mStarted) {
			return;
		}
		mStarted = true;
		if (mOption.mScanSpan > 0) {
			mHandler.postDelayed(mScanTask, mOption.mScanSpan);
		}
	}

	public boolean isStarted() {
		return mStarted;
	}

	public void requestLocation() {
		if (mStarted) {
			mHandler.post(mRequestTask);
		}
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mScanTask);
		mHandler.removeCallbacks(mRequestTask);
	}

	private void deliverLocation() {
		if (!mStarted) {
			return;
		}
		BDLocation location = new BDLocation(mOption.mIsNeedAddress);
		// 回调里可能stop或注册新的监听，所以遍历副本
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
			listener.onReceiveLocation(location);
		}
	}
}
