package com.baidu.mapapi.search.geocode;

/*
 * Stand-in for the map SDK's geocode request (com.baidu.mapapi.search.geocode.GeoCodeOption):
 * the city and the address to look up.
 */
public class GeoCodeOption {

	String mCity;
	String mAddress;

	public GeoCodeOption city(String city) {
		mCity = city;
		return this;
	}

	public GeoCodeOption address(String address) {
		mAddress = address;
		return this;
	}
}
