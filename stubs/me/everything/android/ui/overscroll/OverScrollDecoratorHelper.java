// Stands in for the overscroll-decor library's helper: the bounce effect is left out, so views stay undecorated.
package me.everything.android.ui.overscroll;

import android.view.View;

public class OverScrollDecoratorHelper {
	public static final int ORIENTATION_HORIZONTAL = 1;

	/**
	 * Empty here, while the library wraps the view in a bounce decor and returns it.
	 */
	public static void setUpStaticOverScroll(View view, int orientation) {
	}
}
