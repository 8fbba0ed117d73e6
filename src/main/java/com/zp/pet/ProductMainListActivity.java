/*
 * Shows a paged, pull-to-refresh list of products for the category chosen by the "type" intent
 * extra. init sets up the adapter, the refresh view and the empty layout, schedules the first
 * request, and asks ACacheUtil for that category's cached list, which the handler displays.
 * addData picks the category URL and sends the shared page counter. Its callbacks stop the refresh
 * animations, replace the list on page 1 or append on later pages, set the empty layout and save
 * the whole list under the category's cache key. Tapping a row opens ProductInfoActivity for that
 * product.
 */
package com.zp.pet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.loopj.android.http.RequestParams;
import com.zp.pet.adapter.ProductListAdapter;
import com.zp.pet.bean.ProductBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.ACacheUtil;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.EmptyLayout;

import java.util.ArrayList;

/**
 * 描述：按分类显示的商品列表
 */
public class ProductMainListActivity extends BaseActivity implements View.OnClickListener{

	private EmptyLayout emptyLayout = null;
	private XRefreshView mRefreshView = null;
	private ListView mListView = null;

	private ProductListAdapter mAdapter = null;
	private ArrayList<ProductBean> beans = null;

	/** 分类类型："1"、"2"、"3" */
	private String type = "";

	/** 数据请求的当前页数; a failed load more takes it back. */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productlist);
		
		if (getIntent().hasExtra("type")) {
			type = getIntent().getStringExtra("type");
		}

		findViewId();
		init();
	}

	/** 获取控件ID */
	private void findViewId() {
		setTopBack();
		setTopTitle("商品列表");
		mListView = (ListView) findViewById(R.id.listview);
	}

	/** 初始化 */
	private void init() {
		beans = new ArrayList<ProductBean>();
		mAdapter = new ProductListAdapter(ctx, beans);
		mListView.setAdapter(mAdapter);

		// These run first because initAddData and addData's callbacks use emptyLayout and
		// mRefreshView.
		initRefresh();
		setEmptyLayoutClickListener();
		initAddData();
		// The key matches the one returnData saves under, so this reads the list from the last
		// successful load of this category.
		ACacheUtil.getData(ctx, "ProductMainListActivity"+type, handler);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// position indexes beans, which is kept equal to the list last given to the
				// adapter.
				bundle.putString("good_id", beans.get(position).getProductId());
				MyUtil.startActivity(ctx, ProductInfoActivity.class, bundle);
			}
		});
	}

	/** 初始化请求网络数据 */
	private void initAddData() {
		// The Handler is created on the main thread, so after 100 ms the loading state and the
		// request run there.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.LOADING);
				addData();
			}
		}, 100);
	}

	/** 请求网络数据 */
	private void addData() {
		String url = "";
		RequestParams paramMap = new RequestParams();
		// For any type other than these three, url stays the empty string it started as.
		if (type.equals("1")) {
			url = Constant.URL_getgoodsList1More;
		} else if (type.equals("2")) {
			url = Constant.URL_getgoodsList2More;
		} else if (type.equals("3")) {
			url = Constant.URL_getgoodsList3More;
		}

		// Only the page is sent; the category is carried by the URL alone.
		paramMap.put("page", page + "");

		DataApi.getInstance().getShopProductList(url, paramMap,
				new GetDataInterface<ArrayList<ProductBean>>() {

					@Override
					public void returnErrorData() {
						// Page 1 is never lowered; this callback shows the list normally without a
						// message.
						if (page > 1) page--;
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						MyUtil.setEmptyLayout(emptyLayout,
								MyUtil.ViewType.NORMAL);
					}

					@Override
					public void returnErrorData(String code, String errorString) {
						if (page > 1) page--;
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						LogUtil.ToastShow(ctx, errorString);
						// The error view with its retry button is shown only when nothing is
						// loaded.
						if (beans.size() == 0)
							MyUtil.setEmptyLayout(emptyLayout,
									MyUtil.ViewType.ERROR);
						else
							MyUtil.setEmptyLayout(emptyLayout,
									MyUtil.ViewType.NORMAL);
					}

					@Override
					public void returnData(String code,
							ArrayList<ProductBean> data) {
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						// Page 1 swaps the reference rather than clearing the list, so the adapter
						// is given the new one below.
						if (page == 1) {
							beans = data;
						} else {
							beans.addAll(data);
						}
						if (beans.size() == 0)
							MyUtil.setEmptyLayout(emptyLayout,
									MyUtil.ViewType.EMPTY);
						else
							MyUtil.setEmptyLayout(emptyLayout,
									MyUtil.ViewType.NORMAL);
						mAdapter.setDataSetChanged(beans);

						// Stores the whole list.
						ACacheUtil.saveData(ctx, "ProductMainListActivity"+type, beans);
					}
				});
	}

	/** 接收读取到的缓存数据 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Message 0 carries the cached list; a null object changes nothing.
				ArrayList<ProductBean> mbeans = (ArrayList<ProductBean>) msg.obj;
				if (mbeans != null) {
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
					// This and a page-1 reply both replace beans, so the later of the two is what
					// stays on screen.
					beans = mbeans;
					mAdapter.setDataSetChanged(beans);
				}
				break;
			default:
				break;
			}
		}
	};

	/** 设置emptyLayout各种状态下的监听事件 */
	private void setEmptyLayoutClickListener() {
		emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);

		emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons restart at page 1, with the loading state shown first.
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

	/** 初始化下拉刷新的设置 */
	private void initRefresh() {
		mRefreshView = (XRefreshView) findViewById(R.id.custom_view);
		// Pull down reloads page 1 and pull up loads the next page; auto refresh is off, and the
		// first load comes from initAddData.
		mRefreshView.setPullRefreshEnable(true);
		mRefreshView.setPullLoadEnable(true);
		mRefreshView.setAutoRefresh(false);
		mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRelease(float direction) {
			}

			@Override
			public void onRefresh() {
				// The page is changed inside the delayed task, right before the request, so
				// nothing else reads the new value before it is sent.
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
					public void run() {
						page++;
						addData();
					}
				}, 500);
			}
		});
	}

	/** 按键监听 */
	@Override
	public void onClick(View v) {
		// No view id is matched, so every click that reaches this listener is ignored.
		switch (v.getId()) {
		default:
			break;
		}
	}
}
