/*
 * The three state views are inflated once in the constructor and kept as hidden children. Each
 * show method goes through showOnly, which makes the layout visible and exactly one child visible.
 * hide only hides the layout itself and leaves the children as they are; the next showOnly call
 * sets all three again.
 */
package com.zp.pet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zp.pet.R;

/**
 * Covers a list with its loading, empty or error state (view_loading, view_empty, view_error).
 * The empty and error states each have a button whose listener the screen sets, to load again.
 * Until a state is shown it shows nothing and lets touches through; hide() removes it.
 */
public class EmptyLayout extends FrameLayout {
	private View mLoadingView;
	private View mEmptyView;
	private View mErrorView;

	public EmptyLayout(Context context) {
		this(context, null);
	}

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot is false, so each inflate returns the state view itself, which the loop
		// below then adds.
		mLoadingView = inflater.inflate(R.layout.view_loading, this, false);
		mEmptyView = inflater.inflate(R.layout.view_empty, this, false);
		mErrorView = inflater.inflate(R.layout.view_error, this, false);
		for (View state : new View[] { mLoadingView, mEmptyView, mErrorView }) {
			state.setVisibility(GONE);
			addView(state);
		}
	}

	public void setEmptyButtonClickListener(View.OnClickListener listener) {
		// The inflated layouts must contain buttonEmpty and buttonError. Setting a listener again
		// replaces the previous one.
		mEmptyView.findViewById(R.id.buttonEmpty).setOnClickListener(listener);
	}

	public void setErrorButtonClickListener(View.OnClickListener listener) {
		mErrorView.findViewById(R.id.buttonError).setOnClickListener(listener);
	}

	public void showLoading() {
		showOnly(mLoadingView);
	}

	public void showEmpty() {
		showOnly(mEmptyView);
	}

	public void showError() {
		showOnly(mErrorView);
	}

	public void hide() {
		// Only the container goes; the children keep their visibility until the next showOnly.
		setVisibility(GONE);
	}

	private void showOnly(View state) {
		// The layout is made visible first, since hide may have left it gone.
		setVisibility(VISIBLE);
		mLoadingView.setVisibility(state == mLoadingView ? VISIBLE : GONE);
		mEmptyView.setVisibility(state == mEmptyView ? VISIBLE : GONE);
		mErrorView.setVisibility(state == mErrorView ? VISIBLE : GONE);
	}
}
