package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.location.LocationSetting;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the map SDK's geocoding service client (com.baidu.mapapi.search.geocode.GeoCoder).
 * It knows one place, the one given by the yuanpu.location.* settings (see
 * com.baidu.location.LocationSetting), and answers on the main thread (a Handler on the main
 * Looper):
 * - geocode: the configured point when the request's address (not empty) and its city (if given)
 *   are both part of the configured address; otherwise RESULT_NOT_FOUND;
 * - reverseGeoCode: the configured address and one PoiInfo for it.
 */
public class GeoCoder {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener mListener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	public void geocode(GeoCodeOption option) {
		String address = LocationSetting.address();
		LatLng point = null;
		if (!TextUtils.isEmpty(option.mAddress) && address.contains(option.mAddress)
				&& (TextUtils.isEmpty(option.mCity) || address.contains(option.mCity))) {
			point = new LatLng(LocationSetting.lat(), LocationSetting.lng());
		}
		final GeoCodeResult result = new GeoCodeResult(point);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onGetGeoCodeResult(result);
				}
			}
		});
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		PoiInfo info = new PoiInfo();
		info.name = LocationSetting.address();
		info.address = LocationSetting.address();
		info.city = LocationSetting.city();
		List<PoiInfo> poiList = new ArrayList<PoiInfo>();
		poiList.add(info);
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(LocationSetting.address(), poiList);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onGetReverseGeoCodeResult(result);
				}
			}
		});
	}

	/**
	 * 释放：不再回调尚未送出的结果
	 */
	public void destroy() {
		mHandler.removeCallbacksAndMessages(null);
		mListener = null;
	}
}
