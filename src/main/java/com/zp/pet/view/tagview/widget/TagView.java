/*
 * A padded, centred text view whose rounded, bordered background and text colour follow the
 * checked flag.
 */
package com.zp.pet.view.tagview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One tag of a TagListView: a rounded box with its title, orange when checked and grey when not.
 */
public class TagView extends TextView {

	public TagView(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// Padding of 12 dp across and 6 dp down, e.g. 24 and 12 px at density 2.
		setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density),
				(int) (6 * density));
	}

	public void setChecked(boolean checked) {
		int color = checked ? 0xff3f9fe0 : 0xff999999;
		float density = getResources().getDisplayMetrics().density;
		// A new drawable is made on each call, so calling setChecked again replaces the look
		// rather than sharing a drawable with other tags.
		GradientDrawable box = new GradientDrawable();
		box.setColor(Color.WHITE);
		box.setStroke((int) density, color);
		box.setCornerRadius(4 * density);
		setBackgroundDrawable(box);
		setTextColor(checked ? color : 0xff333333);
	}
}
