/*
 * Shows the appointment message screen as two tabs, current and history appointments. A top-right
 * button to YuYueListActivity appears only for users whose doctor id is not "0". findViewId builds
 * the fragments and titles in matching order, binds them through MyFragmentAdapter to the pager
 * and ties the tab strip to it. The first time the history page is selected, an Intent whose
 * action is YuYue_History.Tag is broadcast, once per activity instance.
 */
package com.zp.pet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.zp.pet.adapter.MyFragmentAdapter;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.SzApplication;
import com.zp.pet.fragment.YuYue_Current;
import com.zp.pet.fragment.YuYue_History;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 预约列表
 */
public class MsgYuYueActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private ViewPager mViewPager = null;
	private PagerSlidingTabStrip mTabStrip = null;
	private ArrayList<Fragment> mFragments = null;
	private MyFragmentAdapter mAdapter = null;
	private ArrayList<String> mTitle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg);
		findViewId();
	}

	private void findViewId() {
		setTopBack();
		setTopTitle("预约消息");
		// getDoctor_id is compared with equals, so it must not be null here; for "0" no right
		// title is set and no click listener is attached.
		if(!SzApplication.getInstance().getUserBean().getDoctor_id().equals("0"))
		setTopRightTitle("被预约").setOnClickListener(this);
		mTabStrip = (PagerSlidingTabStrip) this
				.findViewById(R.id.tabs_tabstrip);
		mViewPager = (ViewPager) this.findViewById(R.id.viewpager);
		mFragments = new ArrayList<Fragment>();
		mTitle = new ArrayList<String>();
		mFragments.add(new YuYue_Current());
		mFragments.add(new YuYue_History());
		mTitle.add("当前预约");
		mTitle.add("历史预约");
	
		mAdapter = new MyFragmentAdapter(getSupportFragmentManager(), mFragments,
				mTitle);
		mViewPager.setAdapter(mAdapter);
		// With the limit equal to the page count, both fragments are kept alive together while
		// swiping.
		mViewPager.setOffscreenPageLimit(mFragments.size());
		 mViewPager.addOnPageChangeListener(this);
		mTabStrip.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 15, getResources()
						.getDisplayMetrics()));
		mTabStrip.setViewPager(mViewPager);
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}
	/**
	 * Set after the first broadcast, so later swipes back to the history tab send nothing; it only
	 * starts false again in a new activity instance.
	 */
	private boolean hasEnteredSecondPager = false;

	@Override
	public void onPageSelected(int currentItem) {
		// Index 1 is the history tab because YuYue_History is added second; reordering the list
		// would change which page triggers the broadcast.
		if(currentItem == 1 && !hasEnteredSecondPager){
			sendBroadcast(new Intent(YuYue_History.Tag));
			hasEnteredSecondPager = true;
		}

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_rignttv:
			MyUtil.startActivity(ctx, YuYueListActivity.class);
			break;
		}
	}
}
