package com.baidu.navisdk.comapi.mapcontrol;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.baidu.location.LocationSetting;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

/*
 * Stand-in for the navigation SDK's map engine controller (what BNMapController.getMapController()
 * hands out). There is no map engine: the map fills the display, centred on the location
 * stand-in's position (see com.baidu.location.LocationSetting), read when the controller is
 * made, at a fixed scale of UNITS_PER_PIXEL millionths of a degree per pixel, north up.
 */
public class MapController {

	/** 每像素对应的百万分之一度 */
	public static final int UNITS_PER_PIXEL = 10;

	private final GeoPoint mCenter;
	private final int mScreenWidth;
	private final int mScreenHeight;

	MapController() {
		mCenter = new GeoPoint((int) Math.round(LocationSetting.lng() * 1e6),
				(int) Math.round(LocationSetting.lat() * 1e6));
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;
	}

	/**
	 * 屏幕坐标转地图坐标
	 */
	public GeoPoint getGeoPosByScreenPos(int x, int y) {
		int lng = mCenter.getLongitudeE6() + (x - mScreenWidth / 2) * UNITS_PER_PIXEL;
		int lat = mCenter.getLatitudeE6() - (y - mScreenHeight / 2) * UNITS_PER_PIXEL;
		return new GeoPoint(lng, lat);
	}

	/**
	 * 地图坐标转屏幕坐标
	 */
	public Point getScreenPosByGeoPos(GeoPoint point) {
		int x = mScreenWidth / 2 + (point.getLongitudeE6() - mCenter.getLongitudeE6()) / UNITS_PER_PIXEL;
		int y = mScreenHeight / 2 - (point.getLatitudeE6() - mCenter.getLatitudeE6()) / UNITS_PER_PIXEL;
		return new Point(x, y);
	}
}
