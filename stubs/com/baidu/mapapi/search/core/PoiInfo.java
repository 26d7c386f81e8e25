package com.baidu.mapapi.search.core;

/*
 * Stand-in for the map SDK's point of interest (com.baidu.mapapi.search.core.PoiInfo), filled by
 * the stand-in geocoder from the yuanpu.location.* settings.
 */
public class PoiInfo {

	public enum POITYPE {
		POINT
	}

	public String name;
	public String address;
	public String city;
	public POITYPE type = POITYPE.POINT;
	/** 是否有全景 */
	public boolean isPano;
	/** 是否有餐饮详情 */
	public boolean hasCaterDetails;
}
