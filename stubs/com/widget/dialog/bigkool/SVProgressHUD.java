// Stands in for the SVProgressHUD widget: one progress dialog per activity with a text and a 0-100 bar.
package com.widget.dialog.bigkool;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.WeakHashMap;

public class SVProgressHUD {
	private static final WeakHashMap<Activity, SVProgressHUD> huds = new WeakHashMap<Activity, SVProgressHUD>();

	private final Dialog dialog;
	private final TextView text;
	private final ProgressBar progressBar;

	private SVProgressHUD(Activity activity) {
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		text = new TextView(activity);
		root.addView(text);
		progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		root.addView(progressBar);
		dialog = new Dialog(activity);
		dialog.setCancelable(false);
		dialog.setContentView(root);
	}

	/** The activity's HUD, made on first use; it outlives a dismiss. */
	private static SVProgressHUD of(Activity activity) {
		SVProgressHUD hud = huds.get(activity);
		if (hud == null) {
			hud = new SVProgressHUD(activity);
			huds.put(activity, hud);
		}
		return hud;
	}

	/**
	 * maskType is ignored here, while the library uses it to choose the backdrop behind the HUD.
	 */
	public static void showWithProgress(Activity activity, String string, SVProgressHUDMaskType maskType) {
		SVProgressHUD hud = of(activity);
		hud.text.setText(string);
		hud.dialog.show();
	}

	public static ProgressBar getProgressBar(Activity activity) {
		return of(activity).progressBar;
	}

	public static void setText(Activity activity, String string) {
		of(activity).text.setText(string);
	}

	public static void dismiss(Activity activity) {
		of(activity).dialog.dismiss();
	}

	public enum SVProgressHUDMaskType {
		Black
	}
}
