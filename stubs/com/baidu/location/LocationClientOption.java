package com.baidu.location;

/*
 * Stand-in for the device location SDK's request options (com.baidu.location.LocationClientOption).
 * LocationClient uses the scan span and the address flag; mode, coordinate type and direction
 * are accepted and ignored (the stand-in has one source and does no coordinate conversion).
 */
public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	/** 定位间隔（毫秒），大于0时按此间隔连续定位 */
	int mScanSpan;
	boolean mIsNeedAddress;

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int span) {
		mScanSpan = span;
	}

	public void setIsNeedAddress(boolean needAddress) {
		mIsNeedAddress = needAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
	}
}
