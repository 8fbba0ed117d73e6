// Stands in for the iOS-style AlertDialog widget: a title, a message and its buttons in a real Dialog.
package com.widget.iosdialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class AlertDialog extends IosDialogBase<AlertDialog> {
	public AlertDialog(Context context) {
		super(context);
	}

	public AlertDialog setMsg(String msg) {
		TextView text = new TextView(body.getContext());
		text.setGravity(Gravity.CENTER);
		text.setText(msg);
		// Each call adds another line of text, while the library sets the one message view and a
		// second call replaces it.
		body.addView(text);
		return this;
	}

	public AlertDialog setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}
}
