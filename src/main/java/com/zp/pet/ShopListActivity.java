/*
 * Shows a paged list of shops and opens a shop's product screen when one is tapped. On start, a
 * cached list stored under "ShopListActivity" is delivered through the handler and fills the
 * adapter. About 100 ms later a network request for the current page replaces or extends that
 * list. Pull-to-refresh requests page 1 again and load-more requests the next page. Every
 * successful response writes the whole accumulated list back to the same cache key, and the empty
 * layout switches between loading, normal, empty and error views.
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
import com.zp.pet.adapter.MyBaseAdapter;
import com.zp.pet.adapter.ShopListAdapter;
import com.zp.pet.bean.ShopBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.ACacheUtil;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.EmptyLayout;

import java.util.ArrayList;

public class ShopListActivity extends BaseActivity implements View.OnClickListener {

	private EmptyLayout emptyLayout = null;
	private XRefreshView mRefreshView = null;
	private ListView mListView = null;
	private ShopListAdapter mAdapter = null;

	/**
	 * List the adapter shows. Page 1 responses and cache hits swap in a new list object, so every
	 * change is passed on with mAdapter.setDataSetChanged to keep the adapter on the same
	 * reference.
	 */
	private ArrayList<ShopBean> beans = null;
	/**
	 * Page number sent to the server. It starts at 1. Refresh and the empty/error buttons reset it
	 * to 1, and each load-more raises it by one; a failed load more takes it back.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoplist);
		findViewId();
		init();
	}

	private void findViewId() {
		setTopBack();
		setTopTitle("所有商铺");

		mListView = (ListView) findViewById(R.id.listview);
	}

	private void init() {
		beans = new ArrayList<ShopBean>();
		mAdapter = new ShopListAdapter(ctx, beans);
		mListView.setAdapter(mAdapter);

		// initRefresh and setEmptyLayoutClickListener assign mRefreshView and emptyLayout, which
		// the network callbacks and the delayed loading runnable use, so they must run before any
		// load starts.
		initRefresh();
		setEmptyLayoutClickListener();
		initAddData();

		mAdapter.setOnItemClickListener(new MyBaseAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(int which, int position, String... value) {
				Bundle bundle = new Bundle();
				// The adapter's first two values become the extras that ShopProductListActivity
				// reads back as shop_id and shop_name.
				bundle.putString("shop_id", value[0]);
				bundle.putString("shop_name", value[1]);
				MyUtil.startActivity(ctx, ShopProductListActivity.class,
						bundle);
			}
		});

		// Reads the list that returnData last saved under this key, so earlier results show before
		// the network answers.
		ACacheUtil.getData(ctx, "ShopListActivity", handler);
	}

	private void initAddData() {
		// Posts to a main-thread Handler, so the loading view and the request start 100 ms after
		// setup rather than inside onCreate.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.LOADING);
				addData();
			}
		}, 100);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only message 0 carrying a list counts as a cache hit; any other message leaves the
			// screen as it is.
			if (msg.what == 0 && msg.obj != null) {
				beans = (ArrayList<ShopBean>) msg.obj;
				MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
				mAdapter.setDataSetChanged(beans);
			}
		}
	};

	private void addData() {

		RequestParams paramMap = new RequestParams();
		paramMap.put("page", page + "");

		DataApi.getInstance().getShopList(Constant.URL_getshopList, paramMap,
				new GetDataInterface<ArrayList<ShopBean>>() {

					@Override
					public void returnErrorData() {
						// Rolls back a failed load-more so the next attempt asks for the same page
						// again: if page 3 fails, page returns to 2 and the next pull asks for 3.
						if (page > 1) page--;
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
					}

					@Override
					public void returnErrorData(String code, String errorString) {
						if (page > 1) page--;
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						LogUtil.ToastShow(ctx, errorString);

						// The error view shows only when nothing is listed yet; otherwise the
						// loaded shops stay visible and only the toast reports the failure.
						if (beans.size() == 0) {
							MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.ERROR);
						} else {
							MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
						}
					}

					@Override
					public void returnData(String code, ArrayList<ShopBean> data) {
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();

						// Page 1 replaces the whole list, and later pages append: page 2 with 10
						// shops added to 10 already shown gives 20.
						if (page == 1) {
							beans = data;
						} else {
							beans.addAll(data);
						}
						mAdapter.setDataSetChanged(beans);

						if (beans.size() == 0) {
							MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.EMPTY);
						} else {
							MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
						}

						// Saves every page loaded so far, so the next launch restores the full
						// list from the cache.
						ACacheUtil.saveData(ctx, "ShopListActivity", beans);
					}
				});

	}

	private void setEmptyLayoutClickListener() {
		emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
		emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both retry buttons restart from page 1, so the response replaces rather than
				// appends.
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
				// Refresh resets to page 1 after a 1 s delay; load-more below waits 0.5 s before
				// raising the page.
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
						page++;
						addData();
					}
				}, 500);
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
