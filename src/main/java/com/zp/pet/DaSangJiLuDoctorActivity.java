/*
 * Shows the logged-in doctor's reward records as a paged list, with pull-to-refresh and load-more.
 * onCreate builds the adapter over an empty list, wires the refresh view and the empty-layout
 * buttons, then starts the first load. Every load goes through addData, which sends the shared
 * page counter and the doctor id. Its callbacks stop both refresh indicators, then pick the
 * empty-layout state (loading, error, empty or normal) from whether any rows are held.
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
 * 
 * @ClassName:  DaSangJiLuDoctorActivity   
 * @Description:收益明细
 *
 */
public class DaSangJiLuDoctorActivity extends BaseActivity implements View.OnClickListener{
	public static String Tag = DaSangJiLuDoctorActivity.class.getSimpleName();
	private EmptyLayout emptyLayout = null;
	private XRefreshView mRefreshView = null;
	private DaSangAdapter mAdapter = null;
	private ListView  mListView= null;
	private ArrayList<DaSangBean> beans = null;
	/**
	 * Server pages start at 1. Page 1 replaces the list, and any later page is appended to it.
	 * A failed load more takes it back.
	 */
	private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		findViewId();
		init();
	}
	private void findViewId() {
		setTopBack();
		setTopTitle("收益明细");
		mListView = (ListView) findViewById(R.id.listview);
	}
	private void init() {
		beans = new ArrayList<DaSangBean>();
		mAdapter = new DaSangAdapter(ctx, beans);
		mAdapter.setIsDoctor(true);
		mListView.setAdapter(mAdapter);
		initRefresh();
		setEmptyLayoutClickListener();
		initAddData();
	}
	/**
	 * Used for the first load and by both empty-layout buttons, so the loading state is shown
	 * before the request goes out, 100 ms after the call.
	 */
	private void initAddData() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.LOADING);
				addData();
			}
		}, 100);
	}
	private void addData() {
		RequestParams paramMap = new RequestParams();
		paramMap.put("page", page+"");
		paramMap.put("doctor_id", SzApplication.getInstance().getUserBean().getDoctor_id());
		DataApi.getInstance().getDaSangDoctor(Constant.URL_getmyRewardByDoctorId, paramMap, new GetDataInterface<ArrayList<DaSangBean>>() {
			@Override
			public void returnErrorData() {
				// A failed later page rolls the counter back. For example, if page 3 fails it
				// becomes 2, so the next load more asks for page 3 again. Page 1 is never taken
				// below 1.
				if (page > 1) page--;
				// Both indicators are stopped because either a pull-to-refresh or a load more may
				// have started this request.
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				// Rows already shown stay visible on failure. The error state appears only when
				// the list holds nothing.
				MyUtil.setEmptyLayout(emptyLayout, beans.size() == 0 ? MyUtil.ViewType.ERROR : MyUtil.ViewType.NORMAL);
			}
			@Override
			public void returnErrorData(String code, String errorString) {
				if (page > 1) page--;
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				LogUtil.ToastShow(ctx, errorString);
				if(beans.size()==0){
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.ERROR);
				}else
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
			}
			@Override
			public void returnData(String code, ArrayList<DaSangBean> data) {
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				// On page 1 the field is pointed at the server's list, so later pages are appended
				// into that same list. The adapter is handed the current list afterwards.
				if(page == 1){
					beans = data;
				}else
					beans.addAll(data);
				// EMPTY is chosen only when the server returned no rows on page 1 and none are
				// held from earlier pages.
				if(beans.size()==0)
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.EMPTY);
				else
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
				mAdapter.setDataSetChanged(beans);
			}
		});
	}
	private void initRefresh() {
		mRefreshView = (XRefreshView) findViewById(R.id.custom_view);
		mRefreshView.setPullRefreshEnable(true);
		mRefreshView.setPullLoadEnable(true);
		mRefreshView.setAutoRefresh(false);
		mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRelease(float direction) {
			}
			@Override
			public void onRefresh() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Refresh restarts at page 1 so its answer replaces the list instead of
						// appending to it.
						page=1;
						addData();
					}
				}, 1000);
			}
			@Override
			public void onLoadMore() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// The counter moves forward before the request, and the failure callbacks
						// undo this step.
						page++;
						addData();
					}
				}, 500);
			}
		});
	}
	private void setEmptyLayoutClickListener() {
		emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
		emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retrying from the error or empty screen always starts over from page 1.
				page =1;
				initAddData();
			}
		});
		emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				page =1;
				initAddData();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}


}
