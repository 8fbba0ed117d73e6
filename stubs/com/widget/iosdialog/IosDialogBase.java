// Shared part of the iOS-style dialog stand-ins (AlertDialog, AlertViewDialog): a title, a body and up to two buttons.
package com.widget.iosdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

abstract class IosDialogBase<T extends IosDialogBase<T>> {
	private final Context context;
	Dialog dialog;
	private TextView title;
	LinearLayout body;
	private LinearLayout buttons;

	IosDialogBase(Context context) {
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	private T self() {
		return (T) this;
	}

	public T builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFFFFFFF);
		title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		title.setVisibility(View.GONE);
		root.addView(title);
		body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		root.addView(body);
		buttons = new LinearLayout(context);
		root.addView(buttons);
		dialog = new Dialog(context);
		dialog.setContentView(root);
		return self();
	}

	public T setTitle(String text) {
		title.setText(text);
		title.setVisibility(View.VISIBLE);
		return self();
	}

	public T setNegativeButton(String text, View.OnClickListener listener) {
		addButton(text, listener, 0);
		return self();
	}

	public T setPositiveButton(String text, View.OnClickListener listener) {
		// Each call to either setter adds a further button, while the library keeps one of each
		// and a second call only relabels it.
		addButton(text, listener, buttons.getChildCount());
		return self();
	}

	/** A button runs its listener and closes the dialog. */
	private void addButton(String text, final View.OnClickListener listener, int index) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		buttons.addView(button, index, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
	}

	public void show() {
		// With no button set, the dialog shows none here, while the library then adds a default
		// confirm button that closes it.
		dialog.show();
	}
}
