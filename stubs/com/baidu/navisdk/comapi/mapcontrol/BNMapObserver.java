package com.baidu.navisdk.comapi.mapcontrol;

import android.view.MotionEvent;

/*
 * Stand-in for the navigation SDK's map event observer
 * (com.baidu.navisdk.comapi.mapcontrol.BNMapObserver), registered with BNMapController.
 */
public interface BNMapObserver {

	/**
	 * 地图单击
	 * 
	 * @return true 表示已处理，不再交给后面的观察者
	 */
	boolean onSingleClick(MotionEvent e);
}
