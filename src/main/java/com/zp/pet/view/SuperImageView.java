/*
 * The only addition to ImageView is loadImageDefault, which hands this view and a url to Universal
 * Image Loader's shared instance.
 */
package com.zp.pet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.R;
import com.zp.pet.common.DPImageOptions;

/**
 * An image view that loads its own picture from a url.
 */
public class SuperImageView extends ImageView {

	public SuperImageView(Context context) {
		super(context);
	}

	public SuperImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loads the url with the default picture as its placeholder.
	 */
	public void loadImageDefault(String url) {
		// ImageLoader must be initialised before this call. The options come from DPImageOptions
		// with default_feature_front_image, and the library does the loading.
		ImageLoader.getInstance().displayImage(url, this,
				DPImageOptions.getDefaultOption(
						R.drawable.default_feature_front_image, false));
	}
}
