package com.zp.pet.util;

import android.content.Context;

/**
 * dp/px conversion and screen sizes.
 */
public class DensityUtil {

	public static int dip2px(Context ctx, float dp) {
		return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dp2px(Context ctx, float dp) {
		return dip2px(ctx, dp);
	}

	public static int getScreenWidth(Context ctx) {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context ctx) {
		return ctx.getResources().getDisplayMetrics().heightPixels;
	}

	/** The status bar height in px, 0 when the system does not say. */
	public static int getStatusHeight(Context ctx) {
		int id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? ctx.getResources().getDimensionPixelSize(id) : 0;
	}
}
