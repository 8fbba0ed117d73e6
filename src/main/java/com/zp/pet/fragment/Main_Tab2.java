/*
 * Doctor and hospital list pages held in a ViewPager, with two text toggles whose selected state
 * follows the current page. A tap on a toggle moves the pager, and onPageSelected keeps the
 * toggles in step when the user swipes. The first time page 1 is selected, a broadcast with action
 * Tab2_Hospital.Tag and type "1" is sent; later visits send nothing.
 */
package com.zp.pet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zp.pet.R;
import com.zp.pet.adapter.MyFragmentAdapter;
import com.zp.pet.common.BaseFragment;

import java.util.ArrayList;

/**
 * 医生和医院列表fragment
 * 
 */
public class Main_Tab2 extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private ViewPager mViewPager = null;
	private ArrayList<Fragment> mFragments = null;
	private MyFragmentAdapter mAdapter = null;
	private ArrayList<String> mTitle = null;

	private TextView switch_left = null;
	private TextView switch_right = null;

	/**
	 * Stops the page-1 broadcast from being sent more than once per fragment instance.
	 */
	private boolean hasEnteredSecondPager=false;//是否已进入过第二页
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_tab2, container, false);
		return view;
	}

	@Override
	protected void findViewId() {
		mViewPager = (ViewPager) getView().findViewById(R.id.viewpager);
		switch_left = (TextView) getView().findViewById(R.id.switch_left);
		switch_right = (TextView) getView().findViewById(R.id.switch_right);

		switch_left.setOnClickListener(this);
		switch_right.setOnClickListener(this);

		switch_left.setSelected(true);
		switch_right.setSelected(false);

		mFragments = new ArrayList<Fragment>();
		mTitle = new ArrayList<String>();

		mFragments.add(new Tab2_Doctor());
		mFragments.add(new Tab2_Hospital());
		// Both pages get empty titles.
		mTitle.add("");
		mTitle.add("");

		mAdapter = new MyFragmentAdapter(getChildFragmentManager(), mFragments, mTitle);
		mViewPager.setAdapter(mAdapter);
		// The limit equals the page count, so both child fragments stay alive when not shown.
		mViewPager.setOffscreenPageLimit(mFragments.size());
		mViewPager.setOnPageChangeListener(this);
	}

	@Override
	protected void init() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.switch_left:
			switch_left.setSelected(true);
			switch_right.setSelected(false);

			mViewPager.setCurrentItem(0);
			break;
		case R.id.switch_right:
			mViewPager.setCurrentItem(1);
			switch_left.setSelected(false);
			switch_right.setSelected(true);
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the root view from its parent container.
		ViewGroup parent = (ViewGroup) getView().getParent();
		parent.removeView(getView());
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:

			switch_left.setSelected(true);
			switch_right.setSelected(false);

			break;
		case 1:
			// Sent only on the first selection of page 1; the flag is set right after, so later
			// selections skip it.
			if (!hasEnteredSecondPager) {// 第一次进入
				getActivity().sendBroadcast(new Intent(Tab2_Hospital.Tag).putExtra("type", "1"));
			}
			
			hasEnteredSecondPager=true;
			switch_left.setSelected(false);
			switch_right.setSelected(true);

			break;

		default:
			break;
		}
	}

}
