package com.zp.pet.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a link through the apps the device offers.
 */
public class ShareUtil {

	public static void showShare(Activity activity, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, url);
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
