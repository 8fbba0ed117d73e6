/*
 * Shows the signed-in user's shopping cart as a pull-to-refresh list loaded from the cart
 * endpoint, with a running total, an edit mode for deleting rows and a submit button that passes
 * the cart to PlaceOrderActivity. The list in beans is shared by the network callbacks, the
 * adapter and the Handler, and each change to it is followed by pushing it to the adapter and
 * recomputing the total. A cached copy is requested at start-up under a per-user key, and each
 * successful load writes that key again. A broadcast whose action is Tag marks the cart stale, so
 * the next onResume reloads it.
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
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.loopj.android.http.RequestParams;
import com.zp.pet.adapter.MyBaseAdapter;
import com.zp.pet.adapter.ProductBuyCarListAdapter;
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

public class ProductBuyCarListActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Used as the broadcast action registered in findViewId; sending an Intent with this action
	 * makes the cart reload on the next onResume.
	 */
	public static String Tag = ProductBuyCarListActivity.class.getSimpleName();

	private EmptyLayout emptyLayout = null;
	private XRefreshView mRefreshView = null;
	private ListView mListView = null;
	private ProductBuyCarListAdapter mAdapter = null;
	private ArrayList<ProductBean> beans = null;

	private TextView edit = null;
	private TextView tv_money = null;
	/**
	 * Sum of price times quantity over beans, rewritten by calculateMoney and sent formatted to
	 * the order screen on submit.
	 */
	private float money = 0;
	/**
	 * Set by the receiver br and cleared once onResume has started a reload, so one broadcast
	 * gives one reload.
	 */
	private boolean canRefresh=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productbuycarlist);
		SzApplication.getInstance().addActivity(ctx, 1);
		// findViewId must run before init, because init sets the adapter on the mListView that is
		// found here.
		findViewId();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (canRefresh) {
			initAddData();
			canRefresh=false;
		}
		
	}
	 
	//计算购物车物品总钱数
	private void calculateMoney() {
		// Restarts from zero and adds price times quantity for each row, both parsed from strings;
		// for rows priced "12.5" x "2" and "3" x "1" the label becomes 总额:¥28.0.
		money = 0;
		for (int i = 0; i < beans.size(); i++) {
			int num = 0;
			num = MyUtil.stringtoInteger(beans.get(i).getNum());
			money = money
					+ (MyUtil.string2float(beans.get(i).getProductAttrPrice()) * num);
		}
		tv_money.setText("总额:¥" + money);
	}

	private void findViewId() {
		setTopBack();
		setTopTitle("购物车");
		edit = setTopRightTitle("编辑");
		edit.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.listview);
		tv_money = (TextView) findViewById(R.id.tv_money);

		IntentFilter ift = new IntentFilter();
		ift.addAction(Tag);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(br, ift);
	}

	private void init() {
		findViewById(R.id.tv_submit).setOnClickListener(this);
		beans = new ArrayList<ProductBean>();
		mAdapter = new ProductBuyCarListAdapter(ctx, beans, handler);
		mListView.setAdapter(mAdapter);
		initRefresh();
		// The empty layout is looked up here, before initAddData posts the runnable that uses it.
		setEmptyLayoutClickListener();
		initAddData();

		// The key matches the one saveData writes after a successful load, so each user's cart is
		// cached separately.
		ACacheUtil.getData(ctx,
				"ProductBuyCarListActivity"
						+ SzApplication.getInstance().getUserBean().getUserId(),
				handler);

		mAdapter.setOnItemClickListener(new MyBaseAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(int which, int position, String... str) {
				// Only action 0 from the adapter is handled: it sends the row's rec_id to the
				// delete endpoint along with the row position.
				if (which==0) {
					RequestParams paramMap = new RequestParams();
					paramMap.put("rec_id", str[0]);
					HttpGet(Constant.URL_getmyCartDel, paramMap, position);
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("good_id", beans.get(position).getProductId());
				MyUtil.startActivity(ctx, ProductInfoActivity.class, bundle);
			}
		});
	}

	private void initAddData() {
		// The 100 ms delay moves the loading state and the request to a later pass of the main
		// loop.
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
		paramMap.put("user_id", SzApplication.getInstance().getUserBean()
				.getUserId());

		DataApi.getInstance().getBuyCar(Constant.URL_getmyCart, paramMap,
				new GetDataInterface<ArrayList<ProductBean>>() {

					@Override
					public void returnErrorData() {
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
					}

					@Override
					public void returnErrorData(String code, String errorString) {
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						LogUtil.ToastShow(ctx, errorString);
						// On failure the error view is shown only if nothing is listed; otherwise
						// the old rows stay visible.
						if (beans.size() == 0) {
							MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.ERROR);
						} else {
							MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
						}
					}

					@Override
					public void returnData(String code,
							ArrayList<ProductBean> data) {
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						// beans is replaced by the returned list, then edit mode is left and
						// pull-to-refresh is re-enabled, so a reload always ends in view mode.
						beans = data;
						if (beans.size() == 0) {
							MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.EMPTY);
						} else {
							MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
						}
						edit.setText("编辑");
						mAdapter.setEditable(false);
						mRefreshView.setPullRefreshEnable(true);
						mAdapter.setDataSetChanged(beans);
						calculateMoney();

						ACacheUtil.saveData(
								ctx,
								"ProductBuyCarListActivity"
										+ SzApplication.getInstance()
												.getUserBean().getUserId(),
								data);
					}
				});
	}

	private void setEmptyLayoutClickListener() {
		emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
		emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initAddData();
			}
		});

		emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initAddData();
			}
		});
	}

	private void initRefresh() {
		mRefreshView = (XRefreshView) findViewById(R.id.custom_view);

		// 设置是否可以下拉刷新
		mRefreshView.setPullRefreshEnable(true);
		// 设置是否可以上拉加载
		mRefreshView.setPullLoadEnable(false);
		// 设置是否可以自动刷新
		mRefreshView.setAutoRefresh(false);
		mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

			@Override
			public void onRelease(float direction) {
			}

			@Override
			public void onRefresh() {
				// addData runs one second after the pull; its callbacks call stopRefresh to end
				// the pull animation.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						addData();
					}
				}, 1000);
			}

			@Override
			public void onLoadMore() {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_rignttv:
			hideInputIME(v);
			// Edit mode and pull-to-refresh are kept exclusive: entering edit mode disables the
			// pull, and leaving it re-enables the pull.
			if (mAdapter.getEditable()) {
				edit.setText("编辑");
				mAdapter.setEditable(false);
				mRefreshView.setPullRefreshEnable(true);
			} else {
				edit.setText("完成");
				mRefreshView.setPullRefreshEnable(false);
				mAdapter.setEditable(true);

			}
			// beans is re-read from the adapter, so the activity and the adapter work on the
			// adapter's list.
			beans = mAdapter.getData();
			mAdapter.setDataSetChanged(beans);
			break;
		case R.id.tv_submit:
			// An empty cart shows a prompt instead of opening the order screen.
			if (beans.size() == 0) {
				LogUtil.ToastShow(ctx, "去添加商品吧!");
				break;
			}
			Bundle bundle =new Bundle();
			bundle.putSerializable("beans", beans);
			bundle.putString("money", MyUtil.priceFormat(money+""));
			MyUtil.startActivity(ctx, PlaceOrderActivity.class,bundle);
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A what==1 message sets the quantity of row arg1 to arg2, then redraws the list and
			// re-totals.
			if (msg.what == 1) {
				beans.get(msg.arg1).setNum(msg.arg2 + "");
				mAdapter.setDataSetChanged(beans);
				calculateMoney();
			} else if (msg.what == 0) {
				// A what==0 message replaces the shown list with the list in msg.obj, but only
				// when it is not null, and totals it.
				if (msg.obj != null) {
					beans = (ArrayList<ProductBean>) msg.obj;
					mAdapter.setDataSetChanged(beans);
					calculateMoney();
				}
			}
		}
	};

	// 删除单个item；
	private void HttpGet(String url, RequestParams paramMap, final int position) {
		// The row object is taken before the request is sent, because the success callback removes
		// by object rather than by position.
		final ProductBean bean = beans.get(position);
		DataApi.getInstance().getDataIsString(url, paramMap,
				new GetDataInterface<String>() {

					@Override
					public void returnErrorData() {

					}

					@Override
					public void returnErrorData(String code, String errorString) {
						LogUtil.ToastShow(ctx, errorString);
					}

					@Override
					public void returnData(String code, String data) {
						// Removes the row that was deleted, wherever it is in the list by now.
						beans.remove(bean);
						mAdapter.setDataSetChanged(beans);
						// Emptying the cart also leaves edit mode and re-enables pull-to-refresh,
						// matching the state after a fresh load.
						if (beans.size() == 0) {
							MyUtil.setEmptyLayout(emptyLayout,
									MyUtil.ViewType.EMPTY);
							edit.setText("编辑");
							mAdapter.setEditable(false);
							mRefreshView.setPullRefreshEnable(true);
						} else {
							MyUtil.setEmptyLayout(emptyLayout,
									MyUtil.ViewType.NORMAL);
						}

						calculateMoney();
					}
				});
	}

	
	private BroadcastReceiver br = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only flags the cart as stale; the reload itself waits for onResume.
			canRefresh=true;
		}
	};

	@Override
	protected void onDestroy() {
		unregisterReceiver(br);
		super.onDestroy();
	}
}
