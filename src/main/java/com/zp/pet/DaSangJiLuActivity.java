/*
 * Lists the user's tip records with pull-to-refresh and paging, using the same page-state flow as
 * the collected products list but with no cache. addData requests the page held in the shared page
 * field. It replaces the list for page 1 and appends for later pages. Refresh and the retry
 * buttons reset page to 1, and load-more advances it. Users whose doctor_id is not "0" get a right
 * title button that opens the earnings screen.
 */
package com.zp.pet;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.loopj.android.http.RequestParams;
import com.zp.pet.adapter.DaSangAdapter;
import com.zp.pet.bean.DaSangBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.EmptyLayout;

import java.util.ArrayList;

/**
 * 打赏明细
 */
public class DaSangJiLuActivity extends BaseActivity implements View.OnClickListener{
	public static String Tag = DaSangJiLuActivity.class.getSimpleName();
	private EmptyLayout emptyLayout = null;
	private XRefreshView mRefreshView = null;
	private DaSangAdapter mAdapter = null;
	private ListView mListView = null;
	/**
	 * Backing list; returnData may replace it, so the adapter is always refreshed with the current
	 * reference.
	 */
	private ArrayList<DaSangBean> beans = null;
	/**
	 * Next page to request, starting at 1.
	 */
	private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		findViewId();
		init();
	}
	private void findViewId(){
		setTopBack();
		setTopTitle("打赏明细");
		// A doctor_id of "0" hides the earnings entry; any other value shows it and routes its
		// click to onClick.
		if (!SzApplication.getInstance().getUserBean().getDoctor_id().equals("0")) {
			setTopRightTitle("收益").setOnClickListener(this);
		}
		mListView = (ListView) findViewById(R.id.listview);
	}
	private void init() {
		beans = new ArrayList<DaSangBean>();
		mAdapter =  new DaSangAdapter(ctx,beans);
		mListView.setAdapter(mAdapter);
		initRefresh();
		setEmptyLayoutClickListener();
		initAddData();
	}
	private void initAddData(){
		// Waits 100 ms, shows the loading layout, then requests the current page.
		new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.LOADING);
                addData();
            }
        }, 100);
	}
	private void addData(){
		RequestParams paramMap = new RequestParams();
		paramMap.put("page", page+"");
		paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
		DataApi.getInstance().getDaSang(Constant.URL_getmyRewardByUserId, paramMap, new GetDataInterface<ArrayList<DaSangBean>>() {
			@Override
			public void returnErrorData() {
				// Rolled back only above page 1, so a failed page 3 returns page to 2 while page 1
				// stays 1.
				if (page > 1) page--;
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				// An error without a message shows the error layout only while the list is empty.
				MyUtil.setEmptyLayout(emptyLayout,beans.size() == 0 ? MyUtil.ViewType.ERROR : MyUtil.ViewType.NORMAL);
			}
			
			@Override
			public void returnErrorData(String code, String errorString) {
				if (page > 1) page--;
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				LogUtil.ToastShow(ctx, errorString);
				// Keeps already loaded rows visible after a failure; the error layout appears only
				// when there are none.
				if (beans.size() == 0) {
					MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.ERROR);
				}else {
					MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.NORMAL);
				}
			}
			
			@Override
			public void returnData(String code, ArrayList<DaSangBean> beans) {
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				// Page 1 replaces the list, so a refresh drops rows appended by earlier
				// load-mores; later pages append.
				if (page == 1) {
					DaSangJiLuActivity.this.beans = beans;
				}else {
					DaSangJiLuActivity.this.beans.addAll(beans);
				}
				// Checked after merging, so an empty later page keeps the NORMAL layout when
				// earlier rows exist.
				if (DaSangJiLuActivity.this.beans.size() == 0) {
					MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.EMPTY);
				}else {
					MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.NORMAL);
				}
				mAdapter.setDataSetChanged(DaSangJiLuActivity.this.beans);
			}
		});
	}
	private void initRefresh(){
		mRefreshView = (XRefreshView) findViewById(R.id.custom_view);
		mRefreshView.setPullRefreshEnable(true);
		mRefreshView.setPullLoadEnable(true);
		// Refresh and load-more are user-driven here; initAddData makes the first request.
		mRefreshView.setAutoRefresh(false);
		mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRefresh() {
				// Refresh runs after 1000 ms and load-more after 500 ms, both on the main thread.
				new Handler().postDelayed(new Runnable(){
					@Override
					public void run() {
						page = 1;
						addData();
					}
				}, 1000);
			}
			
			@Override
			public void onRelease(float direction) {
				
			}
			
			@Override
			public void onLoadMore() {
				new Handler().postDelayed(new Runnable(){
					@Override
					public void run() {
						// page is advanced before the request; a failed load more takes it back.
						page ++ ;
						addData();
					}
				}, 500);
			}			
		});
	}
	/** 初始化EmptyLayout，设置监听 */
	private void setEmptyLayoutClickListener() {
		// emptyLayout is assigned here, before the delayed first load posted by initAddData uses
		// it.
		emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
		emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both retry buttons start over at page 1 with the loading layout.
				page = 1;
				initAddData();
			}
		});
		emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				page = 1;
				initAddData();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Reachable only when findViewId added the earnings button.
		case R.id.top_rignttv:
			MyUtil.startActivity(ctx, DaSangJiLuDoctorActivity.class);
			break;
		default:
			break;
		}
	}
}
