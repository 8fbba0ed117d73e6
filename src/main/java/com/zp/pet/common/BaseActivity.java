/*
 * Screens extend this to stay in the application's activity stack for their whole life and to get
 * title-bar helpers and two loading indicators. The setTop* methods look views up by id, so they
 * work only after setContentView has installed a layout with those ids; otherwise findViewById
 * returns null and they throw NullPointerException. The cat dialog is tracked in a field and shown
 * at most once until it is hidden, while showLoading and hideLoading pass straight through to
 * SVProgressHUD for this screen.
 */
package com.zp.pet.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.widget.catloading.CatLoadingView;
import com.widget.dialog.bigkool.SVProgressHUD;
import com.zp.pet.R;
import com.zp.pet.util.MyUtil;

/**
 * Base of the screens: ctx is the screen itself, it is on the application's stack while it
 * lives, and the setTop* methods fill the title bar that its layout includes
 * (layout common_title_bar).
 */
public class BaseActivity extends FragmentActivity {

	protected Activity ctx = null;
	private CatLoadingView catLoadingView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored so the anonymous click listener below can refer to the screen; inside that
		// listener, this would mean the listener.
		ctx = this;
		// Pushed after super.onCreate and popped in onDestroy before super.onDestroy, so the stack
		// holds the screen from creation until destruction.
		SzApplication.getInstance().getActivityManager().pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		SzApplication.getInstance().getActivityManager().popActivity(this);
		super.onDestroy();
	}

	/** Shows the back button of the title bar; it closes the screen. */
	public void setTopBack() {
		View back = findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyUtil.finishActivity(ctx);
			}
		});
	}

	public void setTopTitle(String title) {
		((TextView) findViewById(R.id.txt_title)).setText(title);
	}

	/** Shows the right-hand text of the title bar (id top_rignttv) and returns it. */
	public TextView setTopRightTitle(String title) {
		TextView tv = (TextView) findViewById(R.id.top_rignttv);
		tv.setText(title);
		tv.setVisibility(View.VISIBLE);
		return tv;
	}

	/** Shows the right-hand image of the title bar (id top_rigntimg) and returns it. */
	public ImageView setTopRightImg(int resId) {
		ImageView iv = (ImageView) findViewById(R.id.top_rigntimg);
		iv.setImageResource(resId);
		iv.setVisibility(View.VISIBLE);
		return iv;
	}

	/** Sets the status bar to the colour resource. */
	public void setStatusBarTint(int colorRes) {
		// Android applies setStatusBarColor only when the window draws the system bar backgrounds,
		// so this flag must be added first.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(getResources().getColor(colorRes));
	}

	/** Shows the cat loading dialog, once however often it is called. */
	public void showCatLoading() {
		// The null check keeps repeated calls from stacking dialogs; hideCatLoading clears the
		// field, so the next call creates a fresh one.
		if (catLoadingView == null) {
			catLoadingView = new CatLoadingView();
			catLoadingView.show(getSupportFragmentManager(), "CatLoadingView");
		}
	}

	public void hideCatLoading() {
		if (catLoadingView != null) {
			catLoadingView.dismiss();
			catLoadingView = null;
		}
	}

	public void showLoading() {
		SVProgressHUD.showWithProgress(this, "加载中...", SVProgressHUD.SVProgressHUDMaskType.Black);
	}

	public void hideLoading() {
		SVProgressHUD.dismiss(this);
	}

	/** Hides the soft keyboard opened for the view's window. */
	public void hideInputIME(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 asks for no special hide behaviour; the view only supplies the window token, so
		// any view in that window works.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
