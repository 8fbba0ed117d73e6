/*
 * Overrides ViewPager's check for scrollable children, which the pager consults before it takes a
 * drag. For a ZoomImage it asks the image directly; any other view gets the default check.
 */
package com.zp.pet.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The image viewer's pager: a drag moves a zoomed ZoomImage until its edge shows, and only then
 * turns the page.
 */
public class ExtendedViewPager extends ViewPager {

	public ExtendedViewPager(Context context) {
		super(context);
	}

	public ExtendedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (v instanceof ZoomImage) {
			// dx is positive when the finger moves right. A rightward drag reveals the image's
			// left side, so the direction is negated.
			return ((ZoomImage) v).canScrollHorizontally(-dx);
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
}
