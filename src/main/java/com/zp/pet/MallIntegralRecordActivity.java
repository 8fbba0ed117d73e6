/*
 * Lists the current user's exchange records page by page. init binds an adapter to an empty list,
 * schedules a network load of page 1, and asks ACacheUtil for a list cached under
 * "MallIntegralRecordActivity" plus the user id; the cached list is delivered to the handler with
 * what 0. Each successful response either replaces or extends the list, refreshes the adapter and
 * the empty layout, and saves the whole list under the same key. Pull refresh and the empty or
 * error buttons restart at page 1, while load-more advances the page.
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
import com.zp.pet.adapter.MallIntegralRecordAdapter;
import com.zp.pet.bean.MallBean;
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

/**
 * 兑换记录
 * 
 */
public class MallIntegralRecordActivity extends BaseActivity implements
		View.OnClickListener {
	private EmptyLayout emptyLayout = null; // 无数据显示
	private XRefreshView mRefreshView = null; // 下拉刷新控件
	private ListView mListView = null;
	private MallIntegralRecordAdapter mAdapter = null;
	/**
	 * Shared by the adapter, the response callbacks and the cache handler. Page 1 results and
	 * cached data replace the whole object, not just its contents.
	 */
	private ArrayList<MallBean> beans = null;

	/**
	 * 1-based page number, sent as a string with each request.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mallintegralrecord);
		findViewId();
		init();
	}

	private void findViewId() { // 初始化布局中控件
		setTopBack();
		setTopTitle("兑换记录");
		mListView = (ListView) findViewById(R.id.listview);
	}

	private void init() {
		beans = new ArrayList<MallBean>();
		mAdapter = new MallIntegralRecordAdapter(ctx, beans);
		mListView.setAdapter(mAdapter);

		initRefresh();
		// Looks up emptyLayout, which the delayed load, the callbacks and the cache handler all
		// use.
		setEmptyLayoutClickListener();
		initAddData();
		// The cache read and the network load are both started here, and whichever one assigns
		// beans last decides what the list shows.
		ACacheUtil.getData(
				ctx,
				"MallIntegralRecordActivity"
						+ SzApplication.getInstance().getUserBean().getUserId(),
				handler);
	}

	private void initAddData() { // 加载第一页数据
		new Handler().postDelayed(new Runnable() {
			public void run() {
				MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.LOADING);
				addData();
			}
		}, 100);
	}

	private void addData() {
		RequestParams paramMap = new RequestParams();
		paramMap.put("user_id", SzApplication.getInstance().getUserBean()
				.getUserId());
		paramMap.put("page", page + "");
		DataApi.getInstance().getMallIntegralRecord(
				Constant.URL_getexchangeMyGoods, paramMap,
				new GetDataInterface<ArrayList<MallBean>>() {
					@Override
					public void returnErrorData() {
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						// With no rows the error view appears; otherwise the normal view stays so
						// the rows already loaded remain visible.
						MyUtil.setEmptyLayout(emptyLayout,
								beans.size() == 0 ? MyUtil.ViewType.ERROR : MyUtil.ViewType.NORMAL);
					}

					@Override
					public void returnErrorData(String code, String errorString) {
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						LogUtil.ToastShow(ctx, errorString);
						if (beans.size() == 0) {
							MyUtil.setEmptyLayout(emptyLayout,
									MyUtil.ViewType.ERROR);
						} else {
							MyUtil.setEmptyLayout(emptyLayout,
									MyUtil.ViewType.NORMAL);
						}
					}

					@Override
					public void returnData(String code, ArrayList<MallBean> data) {
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						// Page 1 replaces the list and later pages append to it. For example, 10
						// rows plus a page 2 of 10 gives 20 rows, and a refresh back to page 1
						// leaves only that page.
						if (page == 1) {
							beans = data;
						} else {
							beans.addAll(data);
						}
						// The adapter gets the list reference each time because beans may now be a
						// different object.
						mAdapter.setDataSetChanged(beans);
						if (beans.size() == 0) {
							MyUtil.setEmptyLayout(emptyLayout,
									MyUtil.ViewType.EMPTY);
						} else {
							MyUtil.setEmptyLayout(emptyLayout,
									MyUtil.ViewType.NORMAL);
						}
						// The whole accumulated list is cached, so after page 3 the cache holds
						// all three pages.
						ACacheUtil.saveData(
								ctx,
								"MallIntegralRecordActivity"
										+ SzApplication.getInstance()
												.getUserBean().getUserId(),
								beans);
					}
				});
	}

	private void setEmptyLayoutClickListener() { // 什么都没有的界面设置
		emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
		emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Resetting to page 1 makes the next response replace the list instead of
				// appending to it.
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

	private void initRefresh() { // 刷新的动作
		mRefreshView = (XRefreshView) findViewById(R.id.custom_view);
		mRefreshView.setPullRefreshEnable(true);
		mRefreshView.setPullLoadEnable(false);
		mRefreshView.setAutoRefresh(false);
		mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			public void onRelease(float direction) {
			}

			public void onRefresh() {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						page = 1;
						addData();
					}
				}, 1000);
			}

			public void onLoadMore() {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// The page is advanced before the request, so the response is appended as
						// the next page.
						page++;
						addData();
					}
				}, 500);
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	// 读取缓存的兑换记录
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only what 0 is handled. A null list leaves the current rows and view untouched.
			switch (msg.what) {
			case 0:
				ArrayList<MallBean> beans = (ArrayList<MallBean>) msg.obj;
				if (beans != null) {
					// The class name is needed to reach the field, because the local variable
					// beans hides it.
					MallIntegralRecordActivity.this.beans = beans;
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
					mAdapter.setDataSetChanged(MallIntegralRecordActivity.this.beans);
				}
				break;
			}
		}
	};

}
