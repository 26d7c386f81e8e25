package com.baidu.navisdk.ui.routeguide.a;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the navigation SDK's route-guide route controller (the class u_2 reaches as
 * com.baidu.navisdk.ui.routeguide.a.b): takes the points picked on the map, a() a via point and
 * b() a new end point, for the route to be planned again. There is no route engine here; the
 * points are kept for the host to read.
 */
public class b {

	private static b sInstance;

	private final List<GeoPoint> mViaPoints = new ArrayList<GeoPoint>();
	private GeoPoint mEndPoint;

	private b() {
	}

	public static synchronized b a() {
		if (sInstance == null) {
			sInstance = new b();
		}
		return sInstance;
	}

	/** 添加途经点 */
	public void a(GeoPoint point) {
		mViaPoints.add(point);
	}

	/** 设置终点 */
	public void b(GeoPoint point) {
		mEndPoint = point;
	}

	public List<GeoPoint> getViaPoints() {
		return mViaPoints;
	}

	public GeoPoint getEndPoint() {
		return mEndPoint;
	}
}
