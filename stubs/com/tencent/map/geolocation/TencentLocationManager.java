// Stands in for the Tencent location SDK's manager: reports one place read from the system properties pet.lat, pet.lng and pet.address.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TencentLocationManager {
	public static final int COORDINATE_TYPE_GCJ02 = 1;

	private static TencentLocationManager instance = null;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private TencentLocationListener listener = null;

	public static synchronized TencentLocationManager getInstance(Context context) {
		if (instance == null) {
			instance = new TencentLocationManager();
		}
		return instance;
	}

	/** The place from the settings is taken as GCJ-02 already. */
	public void setCoordinateType(int coordinateType) {
	}

	/** Reports the place once, on the main thread, unless removeUpdates comes first. */
	public void requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
		// Unlike the SDK, whose call returns an error code and keeps reporting at the request's
		// interval, this one returns nothing.
		this.listener = listener;
		final TencentLocation location = new TencentLocation(
				Double.parseDouble(System.getProperty("pet.lat", "31.811691")),
				Double.parseDouble(System.getProperty("pet.lng", "119.99349")),
				System.getProperty("pet.address", "江苏省常州市"));
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (TencentLocationManager.this.listener == listener) {
					// onStatusUpdate is never called here, while the SDK reports provider state
					// changes through it.
					listener.onLocationChanged(location, TencentLocation.ERROR_OK, "OK");
				}
			}
		});
	}

	public void removeUpdates(TencentLocationListener listener) {
		if (this.listener == listener) {
			this.listener = null;
		}
	}
}
