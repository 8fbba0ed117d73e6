/*
 * Shows the signed-in user's collected products as a paged, pull-to-refresh list. The list is
 * first filled from a per-user cache and then from the server. addData fetches the page held in
 * the shared page field: pull-to-refresh resets it to 1, load-more advances it, and failures step
 * it back, while returnData either replaces or extends beans. Tapping a row opens the product
 * detail screen; a long press asks for confirmation, and HttpGet then deletes the collection on
 * the server before removing the row locally. A broadcast whose action is Tag marks the list
 * stale, and the next onResume reloads it from page 1.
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.loopj.android.http.RequestParams;
import com.widget.iosdialog.AlertDialog;
import com.zp.pet.adapter.ProductCollectAdapter;
import com.zp.pet.bean.ProductBean;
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
 * 收藏的商品列表
 */
public class CollectProductActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Broadcast action registered in findViewId; a matching broadcast marks the list for reload on
	 * the next onResume.
	 */
	public static String Tag = CollectProductActivity.class.getSimpleName();
	private EmptyLayout emptyLayout = null;
	private XRefreshView mRefreshView = null;
	private ProductCollectAdapter mAdapter = null;
	private ListView mListView = null;
	/**
	 * Backing list for the adapter. returnData and the cache handler may replace it with a new
	 * list, so the adapter is handed the current reference each time through setDataSetChanged.
	 */
	private ArrayList<ProductBean> beans = null;
	/**
	 * Next page to request, starting at 1, and shared by refresh, load-more, the retry buttons and
	 * the broadcast receiver.
	 */
	private int page = 1; 
	/**
	 * Set by the broadcast receiver and consumed once in onResume, so several broadcasts before a
	 * resume lead to a single reload.
	 */
	private boolean canRefresh = false;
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
		// Clearing the flag before reloading keeps later resumes from reloading again until
		// another broadcast arrives.
		if (canRefresh) {
			canRefresh = false;
			initAddData();
		}
	}
	private void findViewId(){
		setTopBack();
		setTopTitle("收藏商品列表");
		mListView = (ListView) findViewById(R.id.listview);
		IntentFilter ift = new IntentFilter();
		ift.addAction(Tag);
		// The receiver stays registered until onDestroy unregisters it.
		registerReceiver(br, ift);
	}
	private void init() {
		beans = new ArrayList<ProductBean>();
		mAdapter =  new ProductCollectAdapter(ctx,beans);
		mListView.setAdapter(mAdapter);
		initRefresh();
		setEmptyLayoutClickListener();
		// The cached list for this user's key is delivered to handler, which shows it only when
		// what is 0 and obj is non-null, so stored rows can appear before the network answer.
		ACacheUtil.getData(ctx, "CollectProductActivity"+SzApplication.getInstance().getUserBean().getUserId(), handler);
		initAddData();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// Rows map one to one onto beans by position, so position indexes the list
				// directly.
				bundle.putString("good_id", beans.get(position).getProductId());
				MyUtil.startActivity(ctx,ProductInfoActivity.class, bundle);
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				new AlertDialog(ctx).builder()
				.setTitle("提示")
				.setMsg("是否删除该收藏?")
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				})
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RequestParams paramMap = new RequestParams();
						// position is captured from the long press; HttpGet removes that same
						// index once the server confirms the delete.
						paramMap.put("collect_id", beans.get(position).getCollect_id());
						HttpGet(Constant.URL_getdelCollect, paramMap, position);
					}
				}).show();
				return true;
			}
		});
	}
	private void initAddData(){
		// Runs after 100 ms on the main thread, then shows the loading layout and requests the
		// current page.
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
		// The page number is sent as a string together with the user id.
		paramMap.put("page", page+"");
		paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
		DataApi.getInstance().getCollectProduct(Constant.URL_getmyGoodsCollect, paramMap, new GetDataInterface<ArrayList<ProductBean>>() {
			@Override
			public void returnErrorData() {
				// Example: load-more moves page from 2 to 3, the request fails, and page returns
				// to 2; page 1 is never decremented.
				if (page > 1) page--;
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				// Without an error message the layout returns to NORMAL even when beans is empty.
				MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.NORMAL);
			}
			
			@Override
			public void returnErrorData(String code, String errorString) {
				if (page > 1) page--;
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				LogUtil.ToastShow(ctx, errorString);
				// The error layout replaces the list only when no rows are shown; otherwise loaded
				// rows stay visible after the toast.
				if (beans.size() == 0) {
					MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.ERROR);
				}else {
					MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.NORMAL);
				}
			}
			
			@Override
			public void returnData(String code, ArrayList<ProductBean> beans) {
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				// Page 1 replaces the whole list (first load, refresh, retry or broadcast reload);
				// later pages append, so 10 rows plus a 10-row page 2 gives 20.
				if (page == 1) {
					CollectProductActivity.this.beans = beans;
				}else {
					CollectProductActivity.this.beans.addAll(beans);
				}
				if (CollectProductActivity.this.beans.size() == 0) {
					MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.EMPTY);
				}else {
					MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.NORMAL);
				}
				// The adapter gets the list reference because beans may have just been replaced.
				mAdapter.setDataSetChanged(CollectProductActivity.this.beans);
				// Saves the accumulated field, not only the page just received.
				ACacheUtil.saveData(ctx, "CollectProductActivity"+SzApplication.getInstance().getUserBean().getUserId(), CollectProductActivity.this.beans);
			}
		});
	}
	private void initRefresh(){
		mRefreshView = (XRefreshView) findViewById(R.id.custom_view);
		// Both pull-down refresh and pull-up load-more are enabled, but there is no automatic
		// refresh, since init starts the first load itself.
		mRefreshView.setPullRefreshEnable(true);
		mRefreshView.setPullLoadEnable(true);
		mRefreshView.setAutoRefresh(false);
		mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRefresh() {
				new Handler().postDelayed(new Runnable(){
					@Override
					public void run() {
						// Refresh restarts at page 1 so that returnData replaces the list instead
						// of appending.
						page =1;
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
						// page is advanced before the request and is rolled back if it fails.
						page ++ ;
						addData();
					}
				}, 500);
			}			
		});
	}
	/**
	 * Receives the cached list requested in init.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					// The cached list becomes the backing list directly; a later page-1 response
					// replaces it again.
					beans = (ArrayList<ProductBean>) msg.obj;
					MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.NORMAL);
					mAdapter.setDataSetChanged(beans);
				}
				break;
			default:
				break;
			}
		};
	};
	/** 初始化EmptyLayout，设置监听 */
	private void setEmptyLayoutClickListener() {
		emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
		emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both retry buttons start over at page 1 and show the loading layout.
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
	/**
	 * Deletes one collection entry on the server. On success it removes the row at position,
	 * updates the empty state and rewrites the cache so that a later start does not show the
	 * deleted item; on failure it only hides the loading indicator.
	 */
	private void HttpGet(String url,RequestParams paramMap,final int position){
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
				// Removal happens only after the server reports success, so a failed delete leaves
				// the row in place.
				beans.remove(position);
				mAdapter.setDataSetChanged(beans);
				if (beans.size() == 0) {
					MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.EMPTY);
				}else {
					MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.NORMAL);
				}
				ACacheUtil.saveData(ctx, "CollectProductActivity"+SzApplication.getInstance().getUserBean().getUserId(), beans);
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
		// Pairs with registerReceiver in findViewId.
		unregisterReceiver(br);
		super.onDestroy();
	}
	private BroadcastReceiver br = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only records the request; the actual reload waits for onResume, and page 1 makes
			// returnData replace the list.
			page = 1;
			canRefresh = true;
		}
	};
}
