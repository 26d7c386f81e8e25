package com.baidu.navisdk.comapi.mapcontrol;

import android.view.MotionEvent;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the navigation SDK's map controller (com.baidu.navisdk.comapi.mapcontrol.
 * BNMapController): the observers of map events and the screen-to-map mapping of its
 * MapController. The host's map view reports a single tap through dispatchSingleClick.
 */
public class BNMapController {

	private static BNMapController sInstance;

	private final MapController mMapController = new MapController();
	private final List<BNMapObserver> mObservers = new ArrayList<BNMapObserver>();

	private BNMapController() {
	}

	public static synchronized BNMapController getInstance() {
		if (sInstance == null) {
			sInstance = new BNMapController();
		}
		return sInstance;
	}

	public MapController getMapController() {
		return mMapController;
	}

	public void addObserver(BNMapObserver observer) {
		if (!mObservers.contains(observer)) {
			mObservers.add(observer);
		}
	}

	public void deleteObserver(BNMapObserver observer) {
		mObservers.remove(observer);
	}

	public GeoPoint getGeoPosByScreenPos(int x, int y) {
		return mMapController.getGeoPosByScreenPos(x, y);
	}

	/**
	 * 地图视图收到单击时由宿主调用：按注册顺序交给观察者，直到有一个处理
	 * 
	 * @return 是否有观察者处理了这次单击
	 */
	public boolean dispatchSingleClick(MotionEvent e) {
		for (BNMapObserver observer : new ArrayList<BNMapObserver>(mObservers)) {
			if (observer.onSingleClick(e)) {
				return true;
			}
		}
		return false;
	}
}
