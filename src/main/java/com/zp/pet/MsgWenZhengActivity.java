/*
 * Shows the consultation message screen as two swipeable tabs, a current list and a history list,
 * each backed by its own fragment. findViewId runs once from onCreate after the layout is set. It
 * builds the fragment and title lists in matching order, hands both to MyFragmentAdapter, then
 * binds the tab strip to the pager so the tab labels come from the same titles. The activity
 * listens to page changes and marks each page index once it has been selected.
 */
package com.zp.pet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.zp.pet.adapter.MyFragmentAdapter;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.fragment.WenZheng_Current;
import com.zp.pet.fragment.WenZheng_History;
import com.zp.pet.view.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 问诊消息
 */
public class MsgWenZhengActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	private ViewPager mViewPager = null;
	private PagerSlidingTabStrip mTabStrip = null;
	private ArrayList<Fragment> mFragments = null;
	private MyFragmentAdapter mAdapter = null;
	private ArrayList<String> mTitle = null;
	/**
	 * One flag per tab, sized from the title list; index 0 is the current tab and index 1 the
	 * history tab.
	 */
	private boolean[] isItemsCreated = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg);
		findViewId();
	}

	private void findViewId() {
		setTopBack();
		setTopTitle("问诊消息");
		mTabStrip = (PagerSlidingTabStrip) this
				.findViewById(R.id.tabs_tabstrip);
		mViewPager = (ViewPager) this.findViewById(R.id.viewpager);
		mFragments = new ArrayList<Fragment>();
		mTitle = new ArrayList<String>();
		mFragments.add(new WenZheng_Current());
		mFragments.add(new WenZheng_History());
		mTitle.add("当前提问");
		mTitle.add("历史提问");
		isItemsCreated = new boolean[mTitle.size()];
		for (int i = 0; i < mTitle.size(); i++) {
			isItemsCreated[i] = false;
		}
		mAdapter = new MyFragmentAdapter(getSupportFragmentManager(), mFragments,
				mTitle);
		mViewPager.setAdapter(mAdapter);
		// The limit equals the page count, so with two pages both fragments stay alive while the
		// user swipes.
		mViewPager.setOffscreenPageLimit(mFragments.size());
		mViewPager.addOnPageChangeListener(this);
		// 15 is given in sp and converted to pixels with the device's display metrics, so the
		// label size follows the font scale.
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

	@Override
	public void onPageSelected(int currentItem) {
		// currentItem is a pager index used directly on isItemsCreated; the array is sized from
		// mTitle, so a fragment added without a title would index past its end.
		if (!isItemsCreated[currentItem]) {
			isItemsCreated[currentItem] = true;
		}

	}
}
