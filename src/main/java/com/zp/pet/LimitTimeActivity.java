/*
 * Hosts five fragment pages in a ViewPager under a sliding tab strip, and tells each page by
 * broadcast the first time the user selects it. The fragment list and the title list are filled in
 * parallel, so the same index picks a title, a fragment and an IntentAction entry for one tab.
 * isItemsCreated records which positions have already been announced.
 */
package com.zp.pet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.zp.pet.adapter.MyFragmentAdapter;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.fragment.Order_Obligation;
import com.zp.pet.fragment.Order_Undeliver;
import com.zp.pet.fragment.Order_Unevaluate;
import com.zp.pet.view.PagerSlidingTabStrip;

import java.util.ArrayList;

public class LimitTimeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private ViewPager mViewPager = null;
	private PagerSlidingTabStrip mTabStrip = null;
	private ArrayList<Fragment> mFragments = null;
	private MyFragmentAdapter mAdapter = null;
	private ArrayList<String> mTitle = null;
	private boolean[] isItemsCreated = null;
	/**
	 * These are the broadcast actions per tab position; positions 3 and 4 reuse the first
	 * fragment's tag, so selecting them sends the same action as position 0.
	 */
	private String[] IntentAction = { Order_Obligation.Tag, Order_Undeliver.Tag, Order_Unevaluate.Tag, Order_Obligation.Tag, Order_Obligation.Tag };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_limittime);
		findViewId();
	}

	private void findViewId() {
		setTopBack();
		setTopTitle("限时抢");

		mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_tabstrip);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);

		mFragments = new ArrayList<Fragment>();
		mTitle = new ArrayList<String>();

		mFragments.add(new Order_Obligation());
		mFragments.add(new Order_Undeliver());
		mFragments.add(new Order_Unevaluate());
		mFragments.add(new Order_Obligation());
		mFragments.add(new Order_Obligation());
		mTitle.add("待付款");
		mTitle.add("待收货");
		mTitle.add("待评价");
		mTitle.add("全部订单");
		mTitle.add("退换记录");
		isItemsCreated = new boolean[mTitle.size()];
		for (int i = 0; i < mTitle.size(); i++) {
			isItemsCreated[i] = false;
		}

		mAdapter = new MyFragmentAdapter(getSupportFragmentManager(), mFragments, mTitle);
		mViewPager.setAdapter(mAdapter);
		// The offscreen limit equals the page count, so all five fragments stay alive once created
		// instead of being rebuilt when swiped away.
		mViewPager.setOffscreenPageLimit(mFragments.size());
		mViewPager.addOnPageChangeListener(this);

		mTabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
		mTabStrip.setViewPager(mViewPager);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Each position broadcasts at most once per activity instance; later selections of the
		// same tab send nothing.
		if (!isItemsCreated[position]) {
			sendBroadcast(new Intent(IntentAction[position]));
			isItemsCreated[position] = true;
		}
	}
}
