package com.baidu.location;

/*
 * Stand-in for the device location SDK's location callback (com.baidu.location.BDLocationListener).
 * LocationClient calls it on the main thread.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
