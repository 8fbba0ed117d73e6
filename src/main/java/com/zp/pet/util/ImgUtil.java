package com.zp.pet.util;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public class ImgUtil {

	/** The bitmap scaled to width x height. */
	public static Bitmap ScaleBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
