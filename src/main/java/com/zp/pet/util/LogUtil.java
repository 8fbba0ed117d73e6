package com.zp.pet.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Toasts and log lines.
 */
public class LogUtil {

	private static final String TAG = "pet";

	public static void ToastShow(Context ctx, String text) {
		Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
	}

	public static void ToastShowLong(Context ctx, String text) {
		Toast.makeText(ctx, text, Toast.LENGTH_LONG).show();
	}

	public static void Mylog(String msg) {
		Log.i(TAG, msg);
	}

	public static void Mylog(String tag, String msg) {
		Log.i(tag, msg);
	}
}
