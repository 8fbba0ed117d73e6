package com.zp.pet.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.Serializable;

/**
 * Screen caches kept with ACache. getData answers through the handler: message what (0 unless
 * given) with the cached object in obj, or null when nothing is cached.
 */
public class ACacheUtil {

	public static void getData(Context ctx, String key, Handler handler) {
		getData(ctx, key, handler, 0);
	}

	public static void getData(Context ctx, String key, Handler handler, int what) {
		Message msg = handler.obtainMessage(what, ACache.get(ctx).getAsObject(key));
		handler.sendMessage(msg);
	}

	public static void saveData(Context ctx, String key, Serializable data) {
		ACache.get(ctx).put(key, data);
	}

	public static void remove(Context ctx, String key) {
		ACache.get(ctx).remove(key);
	}
}
