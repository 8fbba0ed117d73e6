/*
 * Adds no behaviour of its own to ScrollView. Both constructors only pass their arguments up, so
 * it acts exactly like the platform view.
 */
package com.zp.pet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The detail page's ScrollView. The page scrolls it by hand when the soft keyboard opens.
 */
public class AbScrollView extends ScrollView {

	public AbScrollView(Context context) {
		super(context);
	}

	public AbScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
