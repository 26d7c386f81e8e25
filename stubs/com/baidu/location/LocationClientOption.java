package com.baidu.location;

/*
 * Stand-in for the device location SDK's request options (com.baidu.location.LocationClientOption).
 * LocationClient uses the scan span and the address flag; mode, coordinate type and direction
 * are kept as given (the stand-in has one source and does no coordinate conversion).
 */
public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	LocationMode mLocationMode = LocationMode.Hight_Accuracy;
	String mCoorType;
	/** 定位间隔（毫秒），大于0时按此间隔连续定位 */
	int mScanSpan;
	boolean mIsNeedAddress;
	boolean mNeedDeviceDirect;

	public void setLocationMode(LocationMode mode) {
		mLocationMode = mode;
	}

	public void setCoorType(String coorType) {
		mCoorType = coorType;
	}

	public void setScanSpan(int span) {
		mScanSpan = span;
	}

	public void setIsNeedAddress(boolean needAddress) {
		mIsNeedAddress = needAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		mNeedDeviceDirect = needDeviceDirect;
	}
}
