package com.baidu.location;

/*
 * Stand-in for the device location SDK's location fix (com.baidu.location.BDLocation): made by
 * LocationClient from the yuanpu.location.* settings (see LocationSetting). A radius of 0 is a
 * location without a fix: no position and no address.
 */
public class BDLocation {

	private double mLatitude;
	private double mLongitude;
	private float mRadius;
	private String mProvince;
	private String mCity;
	private String mDistrict;

	/**
	 * @param needAddress 为false时不带省市区
	 */
	BDLocation(boolean needAddress) {
		mRadius = LocationSetting.radius();
		if (mRadius == 0) {
			return;
		}
		mLatitude = LocationSetting.lat();
		mLongitude = LocationSetting.lng();
		if (needAddress) {
			mProvince = LocationSetting.province();
			mCity = LocationSetting.city();
			mDistrict = LocationSetting.district();
		}
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public float getRadius() {
		return mRadius;
	}

	public String getProvince() {
		return mProvince;
	}

	public String getCity() {
		return mCity;
	}

	public String getDistrict() {
		return mDistrict;
	}
}
