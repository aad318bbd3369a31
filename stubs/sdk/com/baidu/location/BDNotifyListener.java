// Stand-in for the Baidu location SDK's BDNotifyListener: keeps the point to watch and is told when
// the device comes near it (which never happens here, as no location is ever reported).
package com.baidu.location;

public class BDNotifyListener {
	private double latitude;
	private double longitude;
	private float radius;
	private String coorType;

	public void SetNotifyLocation(double latitude, double longitude, float radius, String coorType) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.coorType = coorType;
	}

	public void onNotify(BDLocation location, float distance) {
	}
}
