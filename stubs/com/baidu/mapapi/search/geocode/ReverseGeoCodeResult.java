package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/*
 * Stand-in for the map SDK's reverse geocode answer
 * (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult): the address of a point and the points
 * of interest there.
 */
public class ReverseGeoCodeResult extends SearchResult {

	private String mAddress;
	private List<PoiInfo> mPoiList;

	ReverseGeoCodeResult(String address, List<PoiInfo> poiList) {
		mAddress = address;
		mPoiList = poiList;
	}

	public String getAddress() {
		return mAddress;
	}

	public List<PoiInfo> getPoiList() {
		return mPoiList;
	}
}
