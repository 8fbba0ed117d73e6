// Stands in for the iOS-style AlertViewDialog widget: a title, a caller's view and its buttons in a real Dialog.
package com.widget.iosdialog;

import android.content.Context;
import android.view.View;

public class AlertViewDialog extends IosDialogBase<AlertViewDialog> {
	public AlertViewDialog(Context context) {
		super(context);
	}

	public AlertViewDialog setContentView(View view) {
		body.addView(view);
		return this;
	}
}
