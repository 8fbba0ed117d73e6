/*
 * Builds the Universal Image Loader display options used across the app. Every public method
 * starts from the one private builder, which sets the loading, empty-url and failure images and
 * turns on memory and disk caching. The method then adds a displayer for rounded corners or a
 * circle where asked.
 */
package com.zp.pet.common;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Display options for ImageLoader: a placeholder while loading and for a missing or failed
 * image, cached in memory and on disk.
 */
public class DPImageOptions {

	/** Same image while loading, for an empty url and on failure; isRound rounds the corners. */
	public static DisplayImageOptions getDefaultOption(int imgRes, boolean isRound) {
		return getDefaultOption(imgRes, imgRes, isRound);
	}

	/** loadingRes while loading, failRes for an empty url or a failure. */
	public static DisplayImageOptions getDefaultOption(int loadingRes, int failRes, boolean isRound) {
		DisplayImageOptions.Builder builder = builder(loadingRes, failRes);
		if (isRound) {
			// The 10 is the corner radius in pixels handed to RoundedBitmapDisplayer.
			builder.displayer(new RoundedBitmapDisplayer(10));
		}
		return builder.build();
	}

	/** A round image (head photos). */
	public static DisplayImageOptions getRoundeOption(int imgRes) {
		return builder(imgRes, imgRes).displayer(new CircleBitmapDisplayer()).build();
	}

	/**
	 * Returns the unfinished builder rather than built options, because callers still add their
	 * own displayer.
	 */
	private static DisplayImageOptions.Builder builder(int loadingRes, int failRes) {
		return new DisplayImageOptions.Builder().showImageOnLoading(loadingRes)
				.showImageForEmptyUri(failRes).showImageOnFail(failRes)
				.cacheInMemory(true).cacheOnDisk(true);
	}
}
