// Stands in for the Tencent location SDK's location result.
package com.tencent.map.geolocation;

public class TencentLocation {
	public static final int ERROR_OK = 0;

	private final double latitude;
	private final double longitude;
	private final String address;

	TencentLocation(double latitude, double longitude, String address) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The place comes from settings, not from a fix, so it has no error radius. */
	public float getAccuracy() {
		return 0f;
	}

	public String getProvider() {
		// Always "network" here, while the SDK gives the provider of each fix, such as "gps".
		return "network";
	}

	public String getAddress() {
		return address;
	}
}
