// Stands in for the Tencent location SDK's request settings (the stand-in reports once, so they change nothing).
package com.tencent.map.geolocation;

public class TencentLocationRequest {
	public static final int REQUEST_LEVEL_ADMIN_AREA = 3;

	public static TencentLocationRequest create() {
		return new TencentLocationRequest();
	}

	public void setInterval(long interval) {
	}

	public void setRequestLevel(int requestLevel) {
	}
}
