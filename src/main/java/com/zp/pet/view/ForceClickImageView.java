/*
 * Hooks drawableStateChanged, which runs when the pressed state changes, and sets or clears a
 * colour filter to match.
 */
package com.zp.pet.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that shows a tap: it darkens while pressed.
 */
public class ForceClickImageView extends ImageView {

	public ForceClickImageView(Context context) {
		super(context);
	}

	public ForceClickImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (isPressed()) {
			// SRC_ATOP tints only the image's own pixels and leaves its transparent areas clear.
			setColorFilter(0x55000000, PorterDuff.Mode.SRC_ATOP);
		} else {
			clearColorFilter();
		}
	}
}
