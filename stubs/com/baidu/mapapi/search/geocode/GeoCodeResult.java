package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/*
 * Stand-in for the map SDK's geocode answer (com.baidu.mapapi.search.geocode.GeoCodeResult):
 * the point found for an address, or RESULT_NOT_FOUND with no point.
 */
public class GeoCodeResult extends SearchResult {

	private LatLng mLocation;

	GeoCodeResult(LatLng location) {
		mLocation = location;
		if (location == null) {
			error = ERRORNO.RESULT_NOT_FOUND;
		}
	}

	public LatLng getLocation() {
		return mLocation;
	}
}
