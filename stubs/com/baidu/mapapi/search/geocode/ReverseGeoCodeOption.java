package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/*
 * Stand-in for the map SDK's reverse geocode request
 * (com.baidu.mapapi.search.geocode.ReverseGeoCodeOption): the point to name. The stand-in
 * geocoder knows one place and names it whatever the point, so the point is not kept.
 */
public class ReverseGeoCodeOption {

	public ReverseGeoCodeOption location(LatLng location) {
		return this;
	}
}
