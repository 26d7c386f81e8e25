package com.baidu.mapapi.search.geocode;

/*
 * Stand-in for the map SDK's geocoder callback
 * (com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener). GeoCoder calls it on the main
 * thread.
 */
public interface OnGetGeoCoderResultListener {

	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
