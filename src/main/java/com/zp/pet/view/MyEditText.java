/*
 * Adds nothing to EditText. Both constructors only pass their arguments up, so it behaves exactly
 * like the platform field.
 */
package com.zp.pet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The search box of the search screens.
 */
public class MyEditText extends EditText {

	public MyEditText(Context context) {
		super(context);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
