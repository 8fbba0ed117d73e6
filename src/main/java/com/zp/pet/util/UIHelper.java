package com.zp.pet.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zp.pet.adapter.itembase.impl.OnSoftKeyboardChangeListener;

/**
 * Watches the soft keyboard of a screen.
 */
public class UIHelper {

	/**
	 * Reports the keyboard height and whether it is shown whenever the visible part of the
	 * window changes height, the first layout included.
	 */
	public static void observeSoftKeyboard(Activity activity, final OnSoftKeyboardChangeListener listener) {
		final View decorView = activity.getWindow().getDecorView();
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			int previousHeight = -1;

			@Override
			public void onGlobalLayout() {
				Rect rect = new Rect();
				decorView.getWindowVisibleDisplayFrame(rect);
				int keyboardHeight = decorView.getRootView().getHeight() - rect.bottom;
				if (keyboardHeight != previousHeight) {
					previousHeight = keyboardHeight;
					listener.onSoftKeyBoardChange(keyboardHeight, keyboardHeight > decorView.getRootView().getHeight() / 4);
				}
			}
		});
	}
}
