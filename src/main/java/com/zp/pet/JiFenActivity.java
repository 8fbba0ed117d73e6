/*
 * Lists the user's points records page by page, first filling the list from a per-user disk cache
 * and then from the server. init builds the adapter over an empty list and asks ACacheUtil to
 * deliver any cached list to handler as message 0. 100 ms later it shows the loading state and
 * calls addData. The shared page counter drives every request: pull-to-refresh and the empty/error
 * retry buttons reset it to 1, load-more increments it, and failures roll it back. Each successful
 * response rewrites the cache with the whole accumulated list.
 */
package com.zp.pet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.loopj.android.http.RequestParams;
import com.zp.pet.adapter.JiFenAdapter;
import com.zp.pet.bean.JiFenBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.ACacheUtil;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.EmptyLayout;

import java.util.ArrayList;

public class JiFenActivity extends BaseActivity implements View.OnClickListener {

	public static String Tag = JiFenActivity.class.getSimpleName();

	private EmptyLayout emptyLayout = null;
	private XRefreshView mRefreshView = null;
	private JiFenAdapter mAdapter = null;
	private ListView mListView = null;
	private ArrayList<JiFenBean> beans = null;
	private int page = 1;

	/**
	 * Receives the cached list from ACacheUtil; a null object leaves the empty list and the
	 * current layout state untouched.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ArrayList<JiFenBean> beans = (ArrayList<JiFenBean>) msg.obj;
				if (beans != null) {
					JiFenActivity.this.beans = beans;
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
					mAdapter.setDataSetChanged(JiFenActivity.this.beans);
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		findViewId();
		init();
	}

	private void findViewId() {
		setTopBack();
		setTopTitle("积分明细");
		setTopRightTitle("积分介绍").setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.listview);
	}

	private void init() {
		beans = new ArrayList<JiFenBean>();
		mAdapter = new JiFenAdapter(ctx, beans);
		mListView.setAdapter(mAdapter);
		initRefresh();
		setEmptyLayoutClickListener();
		// The cache key combines the class name and the user id, so each account reads and writes
		// only its own cached records.
		ACacheUtil.getData(ctx, "JiFenActivity" + SzApplication.getInstance().getUserBean().getUserId(), handler);
		initAddData();
	}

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
		paramMap.put("page", page + "");
		paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
		DataApi.getInstance().getIntegral(Constant.URL_getgetIntegral, paramMap, new GetDataInterface<ArrayList<JiFenBean>>() {

			@Override
			public void returnErrorData() {
				// Rolling page back undoes the increment made by onLoadMore, so the next load-more
				// asks for the same page again; for example, a failed request for page 3 leaves
				// page at 2. Page 1 is never lowered.
				if (page > 1) page--;
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				// The error screen replaces the list only when nothing has been loaded; otherwise
				// the existing rows stay visible.
				MyUtil.setEmptyLayout(emptyLayout, beans.size() == 0 ? MyUtil.ViewType.ERROR : MyUtil.ViewType.NORMAL);
			}

			@Override
			public void returnErrorData(String code, String errorString) {
				if (page > 1) page--;
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				LogUtil.ToastShow(ctx, errorString);
				if (beans.size() == 0) {
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.ERROR);
				} else {
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
				}
			}

			@Override
			public void returnData(String code, ArrayList<JiFenBean> data) {
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				// Page 1 replaces the list object with the response and drops older rows, while
				// later pages are appended; the adapter is then handed whichever list is current.
				if (page == 1) {
					beans = data;
				} else {
					beans.addAll(data);
				}
				if (beans.size() == 0) {
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.EMPTY);
				} else {
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
				}
				mAdapter.setDataSetChanged(beans);
				// The full accumulated list, not just this page, is written back under the same
				// key that the cache read in init uses.
				ACacheUtil.saveData(ctx, "JiFenActivity" + SzApplication.getInstance().getUserBean().getUserId(), beans);
			}
		});
	}

	private void initRefresh() {
		mRefreshView = (XRefreshView) findViewById(R.id.custom_view);
		// 设置是否可以下拉刷新
		mRefreshView.setPullRefreshEnable(true);
		// 设置是否可以上拉刷新
		mRefreshView.setPullLoadEnable(true);
		// 设置上拉刷新是否自动连接判断是否滑到底部
		mRefreshView.setAutoRefresh(false);
		mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRelease(float direction) {
			}

			@Override
			public void onRefresh() {
				// Refresh waits one second before resetting to page 1 and reloading; load-more
				// below waits 500 ms before advancing the page.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						page = 1;
						addData();
					}
				}, 1000);
			}

			@Override
			public void onLoadMore() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						page = page + 1;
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
				// Both retry buttons restart from page 1 through initAddData, which shows the
				// loading state before requesting.
				page = 1;
				initAddData();
			}
		});

		emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				page = 1;
				initAddData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_rignttv:
			Bundle bundle = new Bundle();
			// The bundle carries type "7" and the points-introduction URL for WebActivity.
			bundle.putString("type", "7");
			bundle.putString("url", Constant.URL_getjifenInfo);
			MyUtil.startActivity(ctx, WebActivity.class, bundle);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
