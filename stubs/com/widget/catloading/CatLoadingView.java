// Stands in for the CatLoadingView widget: a loading dialog fragment (a spinner instead of the cat).
package com.widget.catloading;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.ProgressBar;

public class CatLoadingView extends DialogFragment {
	public CatLoadingView() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(new ProgressBar(getActivity()));
		return dialog;
	}
}
