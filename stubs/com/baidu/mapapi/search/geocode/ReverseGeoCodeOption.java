package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/*
 * Stand-in for the map SDK's reverse geocode request
 * (com.baidu.mapapi.search.geocode.ReverseGeoCodeOption): the point to name.
 */
public class ReverseGeoCodeOption {

	LatLng mLocation;

	public ReverseGeoCodeOption location(LatLng location) {
		mLocation = location;
		return this;
	}
}
