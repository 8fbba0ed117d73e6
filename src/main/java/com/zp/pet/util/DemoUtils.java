package com.zp.pet.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The map web-service key.
 */
public class DemoUtils {

	/**
	 * The key in the manifest's application meta-data "TencentMapSDK"; "" when there is none.
	 */
	public static String getKey(Context ctx) {
		try {
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.getString("TencentMapSDK") != null) {
				return info.metaData.getString("TencentMapSDK");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
