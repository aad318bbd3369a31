// Stand-in for the Baidu location SDK's BDLocation: a plain location result with the coordinates
// and address the app reads.
package com.baidu.location;

public class BDLocation {
	private double latitude;
	private double longitude;
	private String address;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddress() {
		return address;
	}
}
