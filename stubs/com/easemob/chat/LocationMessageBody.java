package com.easemob.chat;

/**
 * Stand-in for the IM SDK: the body of a location message, an address and its coordinates.
 */
public class LocationMessageBody extends MessageBody {
	private final String address;
	private final double latitude;
	private final double longitude;

	public LocationMessageBody(String address, double latitude, double longitude) {
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getAddress() {
		return address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		return "location:" + address + "(" + latitude + "," + longitude + ")";
	}
}
