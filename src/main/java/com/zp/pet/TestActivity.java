/*
 * Exercises the loading widgets. Five buttons share one click handler that either shows a cat
 * loading dialog or switches the EmptyLayout between its loading, empty, error and hidden states.
 * The layout's own error and empty buttons only toast their listener names. onCreate must set the
 * content view before findViewId looks views up, and findViewId must run before init, because init
 * uses emptyLayout.
 */
package com.zp.pet;

import android.os.Bundle;
import android.view.View;

import com.widget.catloading.CatLoadingView;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.util.LogUtil;
import com.zp.pet.view.EmptyLayout;

public class TestActivity extends BaseActivity implements View.OnClickListener {

	private EmptyLayout emptyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		findViewId();
		init();
	}

	private void findViewId() {
		setTopBack();
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
		findViewById(R.id.button3).setOnClickListener(this);
		findViewById(R.id.button4).setOnClickListener(this);
		findViewById(R.id.button5).setOnClickListener(this);
		emptyLayout=(EmptyLayout) findViewById(R.id.emptyLayout);
	}

	private void init() {
		emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				LogUtil.ToastShow(ctx, "setErrorButtonClickListener");
			}
		});
		
		emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtil.ToastShow(ctx, "setEmptyButtonClickListener");
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			CatLoadingView mView = new CatLoadingView();
			// Each tap creates and shows a new CatLoadingView with an empty fragment tag.
			mView.show(getSupportFragmentManager(), "");
			break;
		case R.id.button2:
			emptyLayout.showLoading();
			break;
		case R.id.button3:
			emptyLayout.showEmpty();
			break;
		case R.id.button4:
			emptyLayout.showError();
			break;
		case R.id.button5:
			emptyLayout.hide();
			break;
		default:
			break;
		}

	}
}
