/*
 * Shows the diagnosis message screen as two tabs, current and history diagnoses, each backed by
 * its own fragment, plus a top-right button that opens WenZhengListActivity. findViewId runs from
 * onCreate after the layout is inflated. It fills the fragment and title lists in matching order,
 * feeds them to MyFragmentAdapter and then attaches the tab strip to the pager. The activity is
 * both the page-change listener and the click listener.
 */
package com.zp.pet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.zp.pet.adapter.MyFragmentAdapter;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.fragment.WenZhengDoctor_Current;
import com.zp.pet.fragment.WenZhengDoctor_History;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 诊断消息
 */
public class MsgWenZhengDoctorActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private ViewPager mViewPager = null;
	private PagerSlidingTabStrip mTabStrip = null;
	private ArrayList<Fragment> mFragments = null;
	private MyFragmentAdapter mAdapter = null;
	private ArrayList<String> mTitle = null;
	private boolean[] isItemsCreated = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg);
		findViewId();
	}

	private void findViewId() {
		setTopBack();
		setTopTitle("诊断消息");
		// onClick only reacts to the id top_rignttv, so the view returned by setTopRightTitle must
		// carry that id for the tap to do anything.
		setTopRightTitle("问诊列表").setOnClickListener(this);
		mTabStrip = (PagerSlidingTabStrip) this
				.findViewById(R.id.tabs_tabstrip);
		mViewPager = (ViewPager) this.findViewById(R.id.viewpager);
		mFragments = new ArrayList<Fragment>();
		mTitle = new ArrayList<String>();
		mFragments.add(new WenZhengDoctor_Current());
		mFragments.add(new WenZhengDoctor_History());
		
		mTitle.add("当前诊断");
		mTitle.add("历史诊断");
		// Sized from mTitle, one flag per tab; onPageSelected indexes it with the pager position,
		// so titles and fragments must stay the same length.
		isItemsCreated = new boolean[mTitle.size()];
		for (int i = 0; i < mTitle.size(); i++) {
			isItemsCreated[i] = false;
		}
		mAdapter = new MyFragmentAdapter(getSupportFragmentManager(),
				mFragments, mTitle);
		mViewPager.setAdapter(mAdapter);
		// An offscreen limit equal to the page count keeps both fragments attached while swiping.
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

	@Override
	public void onPageSelected(int currentItem) {
		if (!isItemsCreated[currentItem]) {
			isItemsCreated[currentItem] = true;
		}

	}

	@Override
	public void onClick(View v) {
		// Only the top-right title is handled; any other id falls through the switch and does
		// nothing.
		switch (v.getId()) {
		case R.id.top_rignttv:
			MyUtil.startActivity(ctx, WenZhengListActivity.class);
			break;
		}
	}
}
