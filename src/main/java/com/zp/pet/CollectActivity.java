/*
 * Shows a favorites menu with three rows for products, hospitals and doctors. Each row click opens
 * the matching list activity through MyUtil.startActivity, and this screen stays open underneath.
 */
package com.zp.pet;

import android.os.Bundle;
import android.view.View;

import com.zp.pet.common.BaseActivity;
import com.zp.pet.util.MyUtil;

public class CollectActivity  extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		findViewId();
	}

	private void findViewId(){
		setTopBack();
		setTopTitle("我的收藏");
		
		findViewById(R.id.layout_mine_ll1).setOnClickListener(this);
		findViewById(R.id.layout_mine_ll2).setOnClickListener(this);
		findViewById(R.id.layout_mine_ll3).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_mine_ll1:
			MyUtil.startActivity(ctx, CollectProductActivity.class);
			break;
		case R.id.layout_mine_ll2:
			MyUtil.startActivity(ctx, CollectHosipitalActivity.class);
			break;
		case R.id.layout_mine_ll3:
			MyUtil.startActivity(ctx, CollectDoctorActivity.class);
			break;

		default:
			break;
		}
	}
}
