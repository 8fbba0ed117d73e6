/*
 * Shows a two-page pager, a message page and a HaKeQuan page, with two labels on top that act as
 * its tabs. Tapping a label moves the pager, and swiping calls onPageSelected, so both routes keep
 * the labels' selected states matching the page. The first time page 1 is selected, a broadcast
 * with Tab4_HaKeQuan's Tag is sent so that page can load its data only when first seen. The right
 * image opens the screen for posting to HaKeQuan.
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
import com.zp.pet.SendHaKeQuanActivity;
import com.zp.pet.adapter.MyFragmentAdapter;
import com.zp.pet.common.BaseFragment;
import com.zp.pet.util.MyUtil;

import java.util.ArrayList;

public class Main_Tab4 extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager mViewPager = null;
    private ArrayList<Fragment> mFragments = null;
    private MyFragmentAdapter mAdapter = null;
    private ArrayList<String> mTitle = null;

    private TextView switch_left = null;
    private TextView switch_right = null;

    /**
     * Set once page 1 has been selected; it lives in this instance, so a recreated fragment would
     * broadcast again.
     */
    private boolean hasEnteredSecondPager = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_tab4, container, false);
    }

    @Override
    protected void findViewId() {
        mViewPager = (ViewPager) getView().findViewById(R.id.viewpager);
        switch_left = (TextView) getView().findViewById(R.id.switch_left);
        switch_right = (TextView) getView().findViewById(R.id.switch_right);

        /** 右边按钮及左右标题的监听 **/
        getView().findViewById(R.id.right_img).setOnClickListener(this);

        switch_left.setOnClickListener(this);
        switch_right.setOnClickListener(this);

        // The left label starts selected to match the pager, which opens on item 0.
        switch_left.setSelected(true);
        switch_right.setSelected(false);

        mFragments = new ArrayList<>();
        mTitle = new ArrayList<>();
        mFragments.add(new Tab4_Message());
        mFragments.add(new Tab4_HaKeQuan());
        mTitle.add("");
        // One empty title per fragment keeps the title list the same length as the fragment list
        // passed to the adapter.
        mTitle.add("");
        mAdapter = new MyFragmentAdapter(getChildFragmentManager(), mFragments, mTitle);
        mViewPager.setAdapter(mAdapter);
        // A limit equal to the page count (2) keeps both pages alive when switching, so neither is
        // rebuilt on each swipe.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void init() {

    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switch_left:
                switch_left.setSelected(true);
                switch_right.setSelected(false);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.switch_right:
                // When the item changes, setCurrentItem triggers onPageSelected, which sends the
                // first-visit broadcast; setting the labels here as well covers a tap on the page
                // already shown, where no selection event fires.
                mViewPager.setCurrentItem(1);
                switch_left.setSelected(false);
                switch_right.setSelected(true);
                break;
            case R.id.right_img:
                MyUtil.startActivity(getActivity(), SendHaKeQuanActivity.class);
                break;
            default:

                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ViewGroup viewGroup = (ViewGroup) getView().getParent();
        viewGroup.removeView(getView());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position){
            case 0:
                switch_left.setSelected(true);
                switch_right.setSelected(false);
                break;
            case 1:
                // 第一次进入第二页时通知其加载数据
                if ( ! hasEnteredSecondPager){
                    getActivity().sendBroadcast(new Intent(Tab4_HaKeQuan.Tag));
                }
                // The flag is set after the check, so only the first selection broadcasts and
                // later visits just update the labels.
                hasEnteredSecondPager = true;
                switch_left.setSelected(false);
                switch_right.setSelected(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
