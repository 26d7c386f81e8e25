package com.baidu.location;

/*
 * Part of the stand-in for the device location SDK (com.baidu.location) and the geocoding
 * service (com.baidu.mapapi): not an SDK class. There is no GPS, network fix or geocoding server
 * here; the one place the stand-ins know is read from Java system properties, each read anew
 * when it is needed:
 *   yuanpu.location.lat       latitude in degrees            (default 30.274085)
 *   yuanpu.location.lng       longitude in degrees           (default 120.155070)
 *   yuanpu.location.province  province                       (default 浙江省)
 *   yuanpu.location.city      city                           (default 杭州市)
 *   yuanpu.location.district  district                       (default 西湖区)
 *   yuanpu.location.address   full address of the place      (default 浙江省杭州市西湖区文三路)
 *   yuanpu.location.radius    accuracy radius in metres      (default 30; 0 means "no fix")
 * The position is taken to be in whatever coordinate type the caller asked for (no conversion).
 */
public final class LocationSetting {

	private LocationSetting() {
	}

	public static double lat() {
		return Double.parseDouble(System.getProperty("yuanpu.location.lat", "30.274085"));
	}

	public static double lng() {
		return Double.parseDouble(System.getProperty("yuanpu.location.lng", "120.155070"));
	}

	public static String province() {
		return System.getProperty("yuanpu.location.province", "浙江省");
	}

	public static String city() {
		return System.getProperty("yuanpu.location.city", "杭州市");
	}

	public static String district() {
		return System.getProperty("yuanpu.location.district", "西湖区");
	}

	public static String address() {
		return System.getProperty("yuanpu.location.address", "浙江省杭州市西湖区文三路");
	}

	public static float radius() {
		return Float.parseFloat(System.getProperty("yuanpu.location.radius", "30"));
	}
}
