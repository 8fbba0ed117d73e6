/*
 * Lists orders in four tabs (待付款, 待收货, 待评价, 全部订单) held in a ViewPager linked to a
 * PagerSlidingTabStrip. The four fragments are created up front and kept alive by the offscreen
 * limit. The first time a page is selected, a broadcast with that fragment's Tag is sent so it can
 * load its data, and a per-page flag stops repeat broadcasts. setRefresh clears a page's flag, so
 * the next selection of that page sends its broadcast again.
 */
package com.zp.pet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.zp.pet.adapter.MyFragmentAdapter;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.fragment.Order_All;
import com.zp.pet.fragment.Order_Obligation;
import com.zp.pet.fragment.Order_Undeliver;
import com.zp.pet.fragment.Order_Unevaluate;
import com.zp.pet.view.PagerSlidingTabStrip;

import java.util.ArrayList;

public class OrderActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private ViewPager mViewPager = null;
	private PagerSlidingTabStrip mTabStrip = null;
	private ArrayList<Fragment> mFragments = null;
	private MyFragmentAdapter mAdapter = null;
	private ArrayList<String> mTitle = null;
	private boolean[] isItemsCreated = null;
	/**
	 * Indexed by page position; the order must match mFragments and mTitle.
	 */
	private String[] IntentAction = {Order_Obligation.Tag,Order_Undeliver.Tag,Order_Unevaluate.Tag,Order_All.Tag};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		findViewId();
	}
	private void findViewId(){
		setTopBack();
		setTopTitle("我的订单");
		
		mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_tabstrip);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);

		mFragments = new ArrayList<Fragment>();
		mTitle = new ArrayList<String>();
		
		mFragments.add(new Order_Obligation());
		mFragments.add(new Order_Undeliver());
		mFragments.add(new Order_Unevaluate());
		mFragments.add(new Order_All());

		mTitle.add("待付款");
		mTitle.add("待收货");
		mTitle.add("待评价");
		mTitle.add("全部订单");

		// One flag per tab; true means that page's load broadcast has already been sent.
		isItemsCreated = new boolean[mTitle.size()];
		for (int i = 0; i < mTitle.size(); i++) {
			isItemsCreated[i] = false;
		}

		mAdapter = new MyFragmentAdapter(getSupportFragmentManager(),
				mFragments, mTitle);

		mViewPager.setAdapter(mAdapter);
		// A limit equal to the page count (4) keeps every page alive.
		mViewPager.setOffscreenPageLimit(mFragments.size());
		mViewPager.addOnPageChangeListener(this);

		mTabStrip.setViewPager(mViewPager);
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	@Override
	public void onPageSelected(int currentItem) {
		// ask the page's fragment to load its data the first time it is shown
		if (!isItemsCreated[currentItem]) {
			sendBroadcast(new Intent(IntentAction[currentItem]));
			isItemsCreated[currentItem] = true;
		}
	}
	/**
	 * item is a page index from 0 to 3; for example, setRefresh(0) followed by selecting the first
	 * tab sends Order_Obligation.Tag again.
	 */
	public void setRefresh(int item) {
		isItemsCreated[item] = false;
	}
}
