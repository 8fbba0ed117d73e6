/*
 * Supplies a ViewPager's pages from a fixed list of fragments, taking each page title from a
 * parallel list at the same index.
 */
package com.zp.pet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a ViewPager: one fragment per page, with the title at the same index as its tab text.
 */
public class MyFragmentAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;
	/**
	 * Must hold at least as many titles as there are fragments, because getPageTitle uses the
	 * fragment position to index it.
	 */
	private ArrayList<String> titles;

	public MyFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}
