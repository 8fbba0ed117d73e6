/*
 * Shows circle messages in two tabs, received comments and received likes, with a ViewPager fed by
 * MyFragmentAdapter and labelled by PagerSlidingTabStrip. When started with "show" equal to
 * "praise", it switches to the likes tab 500 ms after setup. The first time the likes page is
 * selected, it sends a broadcast with the action QuanMessage_Prise.Tag. This happens once per
 * activity instance, whether the user swiped there or was sent there by the intent.
 */
package com.zp.pet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.zp.pet.adapter.MyFragmentAdapter;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.fragment.QuanMessage_Comment;
import com.zp.pet.fragment.QuanMessage_Prise;
import com.zp.pet.view.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 圈子消息：收到的评论和收到的点赞
 */
public class MsgQuanZiActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private ViewPager mViewPager = null;
	private PagerSlidingTabStrip mTabStrip = null;

	private ArrayList<Fragment> mFragments = null; // 用于存放ViewPager中的Fragment数据
	private MyFragmentAdapter mAdapter = null;
	private ArrayList<String> mTitle = null; // 存放TAB标题
	/**
	 * Set after the first broadcast, so later visits to the likes tab send nothing.
	 */
	private boolean hasEnteredSecondPager = false; // 是否第一次滑到收到的点赞
	/**
	 * Defaults to empty, so without the extra the delayed equals check is false and the comments
	 * tab stays shown.
	 */
	private String show = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg);
		if (getIntent().hasExtra("show")) {
			show = getIntent().getStringExtra("show");
		}
		findViewId();
	}

	private void findViewId() { // 初始化布局中控件
		setTopBack();
		setTopTitle("圈子消息");
		mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_tabstrip);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mFragments = new ArrayList<Fragment>();
		mTitle = new ArrayList<String>();

		// Fragment order sets the tab indexes: 0 is comments and 1 is likes, the index
		// onPageSelected tests.
		mFragments.add(new QuanMessage_Comment()); // 收到的评论
		mFragments.add(new QuanMessage_Prise());// 收到的点赞
		mTitle.add("收到的评论");
		mTitle.add("收到的点赞");
		mAdapter = new MyFragmentAdapter(getSupportFragmentManager(), mFragments,mTitle);
		mViewPager.setAdapter(mAdapter);
		// A limit equal to the fragment count keeps the other page alive, so neither fragment is
		// rebuilt when switching tabs.
		mViewPager.setOffscreenPageLimit(mFragments.size());
		mViewPager.addOnPageChangeListener(this);
		// 15 sp is converted to pixels for the device; at a scaled density of 3.0 this gives 45
		// px.
		mTabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
		mTabStrip.setViewPager(mViewPager);
		
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if(show.equals("praise")){
					// Moving to index 1 triggers onPageSelected, which sends the likes broadcast.
					mViewPager.setCurrentItem(1);
				}
			}
		}, 500);
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int currentItem) {
		if (currentItem == 1 && !hasEnteredSecondPager) {
			sendBroadcast(new Intent(QuanMessage_Prise.Tag));
			hasEnteredSecondPager = true;
		}
	}


}
