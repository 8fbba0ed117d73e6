/*
 * Subclasses supply findViewId and init. The title-bar helpers search only the root view they are
 * handed, and both loading indicators attach to the host activity, so every helper here needs the
 * fragment to be attached.
 */
package com.zp.pet.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.widget.catloading.CatLoadingView;
import com.widget.dialog.bigkool.SVProgressHUD;
import com.zp.pet.R;

/**
 * Base of the fragments: once the view exists (getView()), findViewId() and then init() run.
 * The setTop* methods fill the title bar that the fragment's layout includes
 * (layout common_title_bar).
 */
public abstract class BaseFragment extends Fragment {

	private CatLoadingView catLoadingView = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// findViewId comes first so init can rely on the views it looked up; swapping the two
		// would leave those references unset inside init.
		findViewId();
		init();
	}

	protected abstract void findViewId();

	protected abstract void init();

	public void setTopTitle(View view, String title) {
		((TextView) view.findViewById(R.id.txt_title)).setText(title);
	}

	/** Shows the right-hand text of the title bar (id top_rignttv) and returns it. */
	public View setTopRightTitle(View view, String title) {
		TextView tv = (TextView) view.findViewById(R.id.top_rignttv);
		tv.setText(title);
		tv.setVisibility(View.VISIBLE);
		return tv;
	}

	/** Shows the city at the left of the title bar and returns its clickable area (ll_location). */
	public View setLocationCity(View view, String city) {
		// Both lookups return null if the passed view lacks the common_title_bar ids, and the
		// lines below would then throw NullPointerException.
		View location = view.findViewById(R.id.ll_location);
		((TextView) view.findViewById(R.id.top_city)).setText(city);
		location.setVisibility(View.VISIBLE);
		return location;
	}

	/** Shows the cat loading dialog, once however often it is called. */
	public void showCatLoading() {
		if (catLoadingView == null) {
			catLoadingView = new CatLoadingView();
			// getActivity() is null while the fragment is detached, so call this only while it is
			// attached.
			catLoadingView.show(getActivity().getSupportFragmentManager(), "CatLoadingView");
		}
	}

	public void hideCatLoading() {
		if (catLoadingView != null) {
			catLoadingView.dismiss();
			catLoadingView = null;
		}
	}

	public void showLoading() {
		// Uses the host activity as the context, so it needs the same attached state as the cat
		// dialog, and hideLoading must be called for the same activity.
		SVProgressHUD.showWithProgress(getActivity(), "加载中...", SVProgressHUD.SVProgressHUDMaskType.Black);
	}

	public void hideLoading() {
		SVProgressHUD.dismiss(getActivity());
	}
}
