package com.baidu.mapapi;

import android.content.Context;

/*
 * Stand-in for the map SDK's initialiser (com.baidu.mapapi.SDKInitializer). The stand-in
 * geocoder needs no engine, key check or network, so there is nothing to set up.
 */
public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
