/*
 * Builds a "我的" titled tab whose only content is a horizontal strip of images. The strip is filled
 * from a fixed in-memory list of ImageBean entries built by addData; nothing is fetched from the
 * server. Row clicks are routed to onClick, whose switch has only a default branch.
 */
package com.zp.pet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.muzhi.camerasdk.library.views.HorizontalListView;
import com.zp.pet.R;
import com.zp.pet.adapter.HorizontalListViewAdapter;
import com.zp.pet.bean.ImageBean;
import com.zp.pet.common.BaseFragment;

import java.util.ArrayList;

public class Main_Tab5Copy extends BaseFragment implements View.OnClickListener{
	private HorizontalListViewAdapter mAdapter = null;
	private HorizontalListView mListView = null;
	private ArrayList<ImageBean> mBeans = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main_tab5copy, container,
				false);
	}

	@Override
	protected void findViewId() {
		setTopTitle(getView(), "我的");
		mListView = (HorizontalListView) getView().findViewById(
				R.id.horizon_listview);

		getView().findViewById(R.id.layout_mine_ll1).setOnClickListener(this);
		getView().findViewById(R.id.layout_mine_ll2).setOnClickListener(this);
		getView().findViewById(R.id.layout_mine_ll3).setOnClickListener(this);
		getView().findViewById(R.id.layout_mine_ll4).setOnClickListener(this);
		getView().findViewById(R.id.layout_mine_ll5).setOnClickListener(this);
		getView().findViewById(R.id.layout_mine_ll6).setOnClickListener(this);
		getView().findViewById(R.id.layout_mine_ll7).setOnClickListener(this);
	}

	@Override
	protected void init() {
		// addData fills this list before the adapter is built, so the adapter starts with all
		// entries.
		mBeans = new ArrayList<ImageBean>();
		addData();
		mAdapter = new HorizontalListViewAdapter(getActivity(), mBeans);
		mListView.setAdapter(mAdapter);
	}

	private void addData() {
		String img = "http://i02.pictn.sogoucdn.com/919f10c58f52183a";
		ImageBean bean1 = new ImageBean();
		bean1.setImgUrl("drawable://2130837735");
		mBeans.add(bean1);
		ImageBean bean2 = new ImageBean();
		bean2.setImgUrl("drawable://2130837734");
		mBeans.add(bean2);
		ImageBean bean3 = new ImageBean();
		bean3.setImgUrl("drawable://2130837734");
		mBeans.add(bean3);
		ImageBean bean4 = new ImageBean();
		bean4.setImgUrl(img);
		mBeans.add(bean4);
		mBeans.add(bean4);
		mBeans.add(bean4);
		mBeans.add(bean4);
		mBeans.add(bean4);
	}

	/**
	 * Detaches the root view from its parent container after the base teardown.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ViewGroup parent = (ViewGroup) getView().getParent();
		parent.removeView(getView());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
