/*
 * Lists the current user's favorited hospitals with pull-to-refresh and load-more paging, showing
 * a per-user cached copy before page 1 arrives from the server. A page-1 response replaces the
 * shared beans list, while later pages append to it. After each success the adapter, the
 * empty-state layout and the cache are all updated. The page counter is shared by refresh,
 * load-more, the retry buttons and the broadcast receiver, and a failed later page steps it back.
 * A long press asks for confirmation, deletes the favorite remotely and removes the row locally.
 */
package com.zp.pet;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshView.XRefreshViewListener;
import com.loopj.android.http.RequestParams;
import com.widget.iosdialog.AlertDialog;
import com.zp.pet.adapter.HosipitalAdapter;
import com.zp.pet.bean.HosipitalBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.ACacheUtil;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.util.MyUtil.ViewType;
import com.zp.pet.view.EmptyLayout;

import java.util.ArrayList;

public class CollectHosipitalActivity extends BaseActivity implements OnClickListener {
	/**
	 * Doubles as the broadcast action registered in findViewId; sending an intent with this simple
	 * class name marks the list as needing a reload.
	 */
	public static String Tag = CollectHosipitalActivity.class.getSimpleName();
	private EmptyLayout emptyLayout = null;
	private XRefreshView mRefreshView = null;
	private HosipitalAdapter mAdapter = null;
	private ListView mListView = null;
	/**
	 * Rows loaded so far. The handler and page-1 responses swap in a new list, and each swap is
	 * followed by setDataSetChanged so the adapter tracks the current reference.
	 */
	private ArrayList<HosipitalBean> beans = null;
	/**
	 * One-based page number of the latest request. It returns to 1 on refresh, retry or broadcast
	 * and grows on load-more.
	 */
	private int page = 1;
	/**
	 * A one-shot flag: the receiver sets it and onResume clears it, so one broadcast yields one
	 * reload when the screen is next visible.
	 */
	private boolean canRefresh = false;

	/**
	 * Fed by ACacheUtil.getData, which receives this handler. A message with what 0 and a non-null
	 * obj is taken as a HosipitalBean list and shown at once, while a null obj is ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					beans = (ArrayList<HosipitalBean>) msg.obj;
					MyUtil.setEmptyLayout(emptyLayout, ViewType.NORMAL);
					mAdapter.setDataSetChanged(beans);
				}
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collecthosipital);
		findViewId();
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the flag first keeps later resumes from refetching unless another broadcast
		// arrives.
		if (canRefresh) {
			canRefresh = false;
			initAddData();
		}
	}
	/**
	 * Does no network work itself; it resets the page and defers the reload to onResume, so a
	 * hidden screen fetches nothing.
	 */
	private BroadcastReceiver br = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			page = 1;
			canRefresh = true;
		}
	};
	private void findViewId() {
		setTopBack();
		setTopTitle("收藏医院列表");
		mListView = (ListView) findViewById(R.id.listview);
		IntentFilter ift = new IntentFilter();
		ift.addAction(Tag);
		registerReceiver(br, ift);
	}
	private void init() {
		beans = new ArrayList<HosipitalBean>();
		mAdapter = new HosipitalAdapter(ctx, beans);
		mListView.setAdapter(mAdapter);
		initRefresh();
		// Must run before the cache read and initAddData, because emptyLayout is only assigned
		// inside this call and both of those touch it.
		setEmptyLayoutClickListener();

		// The key joins the class name and the user id and matches the key used when saving, so
		// cached lists never mix between users.
		ACacheUtil.getData(ctx, "CollectHosipitalActivity" + SzApplication.getInstance().getUserBean().getUserId(), handler);
		initAddData();

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("hospital_id", beans.get(position).getHosId());
				MyUtil.startActivity(ctx, HosipitalInfoActivity.class, bundle);
			}
		});
		mListView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				new AlertDialog(ctx).builder().setTitle("提示").setMsg("是否删除该收藏?")
						.setNegativeButton("取消", new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).setPositiveButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
								RequestParams paramMap = new RequestParams(); 
								// Deletion uses the favorite's collect_id rather than the hospital
								// id, and the final position lets the success callback drop
								// exactly this row.
								paramMap.put("collect_id", beans.get(position).getCollect_id());
								HttpGet(Constant.URL_getdelCollect, paramMap, position);
							}
						}).show();
				// Consuming the long press keeps the item click from opening the hospital detail
				// as well.
				return true;
			}
		});
	}
	private void initAddData() {
		// The runnable goes to a new Handler on the current thread's looper. 100 ms later it shows
		// LOADING and fetches the page current at that time.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				MyUtil.setEmptyLayout(emptyLayout, ViewType.LOADING);
				addData();
			}
		}, 100);
	}
	private void addData() {
		RequestParams paramMap = new RequestParams(); 
		// The page is sent as text together with the user id and the user's saved coordinates.
		paramMap.put("page", page +"");
		paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
		paramMap.put("longitude", SzApplication.getInstance().getUserBean().getLocal_lng());
		paramMap.put("latitude", SzApplication.getInstance().getUserBean().getLocal_lat());
		DataApi.getInstance().getCollectHospital(Constant.URL_getmyHospitalCollect, paramMap, new GetDataInterface<ArrayList<HosipitalBean>>() {
			@Override
			public void returnErrorData() {
				// Rolls back a load-more on failure: a failed page 4 returns to 3, and page 1
				// never drops below 1.
				if (page > 1) page--;
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				// With no error detail the layout goes to NORMAL even if beans is empty, and
				// nothing is toasted.
				MyUtil.setEmptyLayout(emptyLayout, ViewType.NORMAL);
			}

			@Override
			public void returnErrorData(String code, String errorString) {
				if (page > 1) page--;
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				LogUtil.ToastShow(ctx, errorString);
				// An empty list shows ERROR so the retry button can reload; if rows exist, they
				// stay on screen.
				if (beans.size() == 0) {
					MyUtil.setEmptyLayout(emptyLayout, ViewType.ERROR);
				} else {
					MyUtil.setEmptyLayout(emptyLayout, ViewType.NORMAL);
				}
			}

			@Override
			public void returnData(String code, ArrayList<HosipitalBean> data) {
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				// On page 1 the response object becomes beans, and later pages add to it. For
				// example, 10 rows plus a page 2 of 5 rows leaves 15.
				if (page == 1) {
					beans = data;
				} else {
					beans.addAll(data);
				}
				if (beans.size() == 0) {
					MyUtil.setEmptyLayout(emptyLayout, ViewType.EMPTY);
				} else {
					MyUtil.setEmptyLayout(emptyLayout, ViewType.NORMAL);
				}
				mAdapter.setDataSetChanged(beans);
				// Stores the whole list loaded so far.
				ACacheUtil.saveData(ctx, "CollectHosipitalActivity" + SzApplication.getInstance().getUserBean().getUserId(), beans);
			}
		});
	}
	private void initRefresh() {
		mRefreshView = (XRefreshView) findViewById(R.id.custom_view);
		mRefreshView.setPullRefreshEnable(true);
		mRefreshView.setPullLoadEnable(true);
		mRefreshView.setAutoRefresh(false);
		mRefreshView.setXRefreshViewListener(new XRefreshViewListener() {

			@Override
			public void onRefresh() {
				// Starting again from page 1 means a successful response throws away every page
				// appended earlier.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						page = 1;
						addData();
					}
				}, 1000);// 1秒钟后刷新
			}

			@Override
			public void onRelease(float direction) {

			}
			@Override
			public void onLoadMore() {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// Incremented when the task fires, half a second after the load-more
						// gesture; a failed load takes it back.
						page = page +1;
						addData();
					}
				}, 500);// 0.5秒钟后加载更多
			}
		});
	}

	private void setEmptyLayoutClickListener() {
		// The error button and the empty button behave the same: back to page 1 and a reload via
		// initAddData, which shows LOADING first.
		emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
		emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				page = 1;
				initAddData();
			}
		});
		emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				page = 1;
				initAddData();
			}
		});
	}
	/**
	 * Sends the delete request for one favorite. On success it drops the row at the captured
	 * position, refreshes the adapter and empty state, and rewrites the cache without refetching.
	 * On failure it only hides the overlay and toasts any message, leaving beans as it was.
	 */
	private void HttpGet(String url, RequestParams paramMap, final int position) {
		showCatLoading();
		DataApi.getInstance().getDataIsString(url, paramMap, new GetDataInterface<String>() {
			@Override
			public void returnErrorData() {
				hideCatLoading();
			}

			@Override
			public void returnErrorData(String code, String errorString) {
				hideCatLoading();
				LogUtil.ToastShow(ctx, errorString);
			}

			@Override
			public void returnData(String code, String data) {
				hideCatLoading();
				LogUtil.ToastShow(ctx, data);
				// Index removal depends on beans keeping the same order between the long press and
				// this callback.
				beans.remove(position);
				mAdapter.setDataSetChanged(beans);
				if (beans.size() == 0) {
					MyUtil.setEmptyLayout(emptyLayout, ViewType.EMPTY);
				} else {
					MyUtil.setEmptyLayout(emptyLayout, ViewType.NORMAL);
				}
				ACacheUtil.saveData(ctx, "CollectHosipitalActivity" + SzApplication.getInstance().getUserBean().getUserId(), beans); 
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
	@Override
	protected void onDestroy() {
		// Undoes the registration made in findViewId; it happens before super.onDestroy.
		unregisterReceiver(br);
		super.onDestroy();
	}
}
