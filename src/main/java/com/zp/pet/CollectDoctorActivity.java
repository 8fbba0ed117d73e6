/*
 * Shows the current user's favorited doctors as a paged, pull-to-refresh list. It first fills the
 * list from a per-user cache, then fetches page 1 from the server. Each successful fetch either
 * replaces the shared beans list (page 1) or extends it (later pages), hands it to the adapter and
 * writes it back under the same cache key. The page field is shared by refresh, load-more, retry
 * and the broadcast receiver, and it is rolled back when a later page fails. A long press deletes
 * one favorite on the server and then drops that row locally.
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
import com.zp.pet.adapter.DoctorAdapter;
import com.zp.pet.bean.DoctorBean;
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

public class CollectDoctorActivity extends BaseActivity implements OnClickListener {
	/**
	 * Also serves as the broadcast action the receiver listens for, so another screen can mark
	 * this list stale by sending an intent whose action is this simple class name.
	 */
	public static String Tag = CollectDoctorActivity.class.getSimpleName();
	private EmptyLayout emptyLayout = null;
	private XRefreshView mRefreshView = null;
	private DoctorAdapter mAdapter = null;
	private ListView mListView = null;
	/**
	 * Holds every row loaded so far. The cached list or a page-1 response replaces it wholesale,
	 * and each change is followed by setDataSetChanged so the adapter gets the current reference.
	 */
	private ArrayList<DoctorBean> beans = null;
	/**
	 * One-based page of the latest request. Refresh, retry and the broadcast reset it to 1, and
	 * load-more advances it.
	 */
	private int page = 1;
	/**
	 * Set by the broadcast receiver and consumed once in onResume, so a change made elsewhere
	 * triggers a single reload when this screen comes back to the foreground.
	 */
	private boolean canRefresh = false;

	/**
	 * Receives the cached list: ACacheUtil.getData is given this handler, and a message with what
	 * 0 and a non-null obj is cast to a DoctorBean list that replaces beans. A null obj changes
	 * nothing.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					beans = (ArrayList<DoctorBean>) msg.obj;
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
		// The flag is cleared before reloading so that later resumes without a new broadcast don't
		// fetch again.
		if (canRefresh) {
			canRefresh = false;
			initAddData();
		}
	}
	/**
	 * Only marks the list stale and resets to page 1; the fetch waits for onResume, so nothing
	 * loads while the screen is hidden.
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
		setTopTitle("收藏医生列表");
		mListView = (ListView) findViewById(R.id.listview);
		IntentFilter ift = new IntentFilter();
		ift.addAction(Tag);
		registerReceiver(br, ift);
	}
	private void init() {
		beans = new ArrayList<DoctorBean>();
		mAdapter = new DoctorAdapter(ctx, beans);
		mListView.setAdapter(mAdapter);
		initRefresh();
		// emptyLayout is looked up inside setEmptyLayoutClickListener, so this call has to come
		// before the cache read and initAddData, both of which update it.
		setEmptyLayoutClickListener();

		// The key is the class name plus the user id, the same key both save calls use, so each
		// user's list is cached separately.
		ACacheUtil.getData(ctx, "CollectDoctorActivity" + SzApplication.getInstance().getUserBean().getUserId(), handler);
		initAddData();

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("doctor_id", beans.get(position).getDocId());
				MyUtil.startActivity(ctx, DoctorInfoActivity.class, bundle);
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
								// The favorite is deleted by its collect_id, not the doctor id.
								// The position is captured so that the same row can be removed
								// locally on success.
								paramMap.put("collect_id", beans.get(position).getCollect_id());
								HttpGet(Constant.URL_getdelCollect, paramMap, position);
							}
						}).show();
				// Returning true consumes the long press, so the plain item click does not also
				// open the detail screen.
				return true;
			}
		});
	}
	private void initAddData() {
		// A new Handler posts to the current thread's looper. After 100 ms it switches the layout
		// to LOADING and requests whatever page holds at that moment.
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
		// The page goes out as a decimal string, along with the user id and the user's stored
		// location.
		paramMap.put("page", page +"");
		paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
		paramMap.put("longitude", SzApplication.getInstance().getUserBean().getLocal_lng());
		paramMap.put("latitude", SzApplication.getInstance().getUserBean().getLocal_lat());
		DataApi.getInstance().getCollectDoctor(Constant.URL_getmyDoctorCollect, paramMap, new GetDataInterface<ArrayList<DoctorBean>>() {
			@Override
			public void returnErrorData() {
				// A failure undoes a load-more increment: a failed page 3 drops back to 2, while
				// page 1 stays at 1.
				if (page > 1) page--;
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				// This failure carries no detail, so it shows the list as normal even when it is
				// empty, and no toast appears.
				MyUtil.setEmptyLayout(emptyLayout, ViewType.NORMAL);
			}

			@Override
			public void returnErrorData(String code, String errorString) {
				if (page > 1) page--;
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				LogUtil.ToastShow(ctx, errorString);
				// With nothing loaded, ERROR shows the retry button; otherwise the rows already
				// shown stay visible.
				if (beans.size() == 0) {
					MyUtil.setEmptyLayout(emptyLayout, ViewType.ERROR);
				} else {
					MyUtil.setEmptyLayout(emptyLayout, ViewType.NORMAL);
				}
			}

			@Override
			public void returnData(String code, ArrayList<DoctorBean> data) {
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				// Page 1 takes the response object itself as beans, and later pages append to that
				// object. For example, page 2 with 10 rows added to the 10 already shown gives 20.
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
				// The whole list loaded so far is cached.
				ACacheUtil.saveData(ctx, "CollectDoctorActivity" + SzApplication.getInstance().getUserBean().getUserId(), beans);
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
				// Restarts from page 1, so a successful response discards every appended page.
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
						// The page advances only when the task runs, 500 ms after the gesture; a failed
						// load takes it back.
						page = page +1;
						addData();
					}
				}, 500);// 0.5秒钟后加载更多
			}
		});
	}

	private void setEmptyLayoutClickListener() {
		// Both the error button and the empty button reset to page 1 and reload through
		// initAddData, so LOADING shows before the request.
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
	 * Deletes one favorite on the server. On success it removes the row at the captured position
	 * instead of refetching, then updates the adapter, the empty state and the cache. A failure
	 * only hides the loading overlay and toasts the message when one is given, leaving beans
	 * untouched.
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
				// Removing by index assumes the list order has not changed since the long press.
				beans.remove(position);
				mAdapter.setDataSetChanged(beans);
				if (beans.size() == 0) {
					MyUtil.setEmptyLayout(emptyLayout, ViewType.EMPTY);
				} else {
					MyUtil.setEmptyLayout(emptyLayout, ViewType.NORMAL);
				}
				ACacheUtil.saveData(ctx, "CollectDoctorActivity" + SzApplication.getInstance().getUserBean().getUserId(), beans); 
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
		// Pairs with the registerReceiver call in findViewId; it runs before super.onDestroy.
		unregisterReceiver(br);
		super.onDestroy();
	}
}
