/*
 * Shows one product's detail screen for the good_id passed in the starting intent. It first asks
 * ACacheUtil for a cached ProductInfoDataBean, which the handler applies, and 100 ms later it
 * requests fresh data from the server, which it applies and caches again. Both paths set mDataBean
 * and call setValue, which fills the text views, the review list, the recommended grid, the banner
 * fragment and the spec popup. Favorite, cart and buy actions start from onClick or the popup
 * callback. Favorite and add-to-cart requests go through HttpGet; on success, a favorite request
 * flips the local favorite flag and re-saves the cache.
 */
package com.zp.pet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.loopj.android.http.RequestParams;
import com.zp.pet.adapter.EvaluateProductAdapter;
import com.zp.pet.adapter.ProductGridAdapter;
import com.zp.pet.bean.EvaluateBean;
import com.zp.pet.bean.ImageBean;
import com.zp.pet.bean.ProductBean;
import com.zp.pet.bean.data.ProductInfoDataBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.fragment.PictureFragment;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.ACacheUtil;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.EmptyLayout;
import com.zp.pet.view.MyGridView;
import com.zp.pet.view.MyListView;
import com.zp.pet.view.ProductPopupWindow;

import java.util.ArrayList;

public class ProductInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private EmptyLayout emptyLayout = null;
	private XRefreshView mRefreshView = null;

	private TextView tv_morepinjia = null;
	private TextView tv_productname = null;
	private TextView tv_productinfo = null;
	private TextView tv_price = null;
	private TextView tv_price2 = null;
	private TextView tv_activity = null;
	private TextView tv_select = null;

	private MyListView evaluateListView = null;
	private EvaluateProductAdapter evalateAdapter = null;
	private ArrayList<EvaluateBean> evalateList = null;

	private MyGridView tjGridView = null;
	private ArrayList<ProductBean> tjProductBeans = null;
	private ProductGridAdapter tjGridAdapter = null;

	private PictureFragment pictureFragment = null;
	private ArrayList<ImageBean> imageBeans = null;

	private ProductPopupWindow popupWindow = null;
	/**
	 * Latest product data from the cache or the server. It is null until the first one arrives,
	 * and both click paths do nothing while it is null.
	 */
	private ProductInfoDataBean mDataBean = null;

	/**
	 * Set from the intent before init runs, because every request and the cache key
	 * "ProductInfoActivity" + good_id use it.
	 */
	private String good_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productinfo);
		SzApplication.getInstance().addActivity(ctx, 1);
		good_id = getIntent().getStringExtra("good_id");
		// Views must be bound before init, because init's listeners and setValue write to these
		// fields.
		findViewId();
		init();
	}

	private void findViewId() {
		setTopBack();
		setTopTitle("商品详情");
		evaluateListView = (MyListView) findViewById(R.id.evaluateListView);
		tjGridView = (MyGridView) findViewById(R.id.mygridview2);
		tv_morepinjia = (TextView) findViewById(R.id.tv_morepinjia);
		tv_productname = (TextView) findViewById(R.id.tv_productname);
		tv_productinfo = (TextView) findViewById(R.id.tv_productinfo);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_price2 = (TextView) findViewById(R.id.tv_price2);
		tv_activity = (TextView) findViewById(R.id.tv_activity);
		tv_select = (TextView) findViewById(R.id.tv_select);

		tv_collect = (TextView) findViewById(R.id.tv_collect);
		iv_collectimg = (ImageView) findViewById(R.id.iv_collectimg);

		findViewById(R.id.ll_collect).setOnClickListener(this);
		findViewById(R.id.ll_buycar).setOnClickListener(this);
		findViewById(R.id.ll_addbuycar).setOnClickListener(this);
		findViewById(R.id.ll_buy).setOnClickListener(this);

		tv_morepinjia.setOnClickListener(this);
		tv_productname.setOnClickListener(this);
		tv_activity.setOnClickListener(this);
		tv_select.setOnClickListener(this);
	}

	/**
	 * The order matters. The refresh view, picture fragment and popup must exist before
	 * initAddData, because a data reply calls mRefreshView.stopRefresh, pictureFragment.setData
	 * and popupWindow.changeData.
	 */
	private void init() {
		initRefresh();
		setEmptyLayoutClickListener();
		initListView();
		addPictureDisplay();
		popupWindow = new ProductPopupWindow(ctx);
		initAddData();
		popupWindow
				.setOnPopupWindowClickListener(new ProductPopupWindow.OnPopupWindowClickListener() {

					@Override
					public void onPopupWindowItemClick(int which, int attrId,
							String... items) {
						if (mDataBean != null) {
							RequestParams paramMap;
							switch (which) {
							case 0:// 收藏
								paramMap = new RequestParams();
								paramMap.put("user_id", SzApplication
										.getInstance().getUserBean()
										.getUserId());
								// Same favorite request as the ll_collect click. Request type 0
								// makes HttpGet flip the local favorite state once the server
								// answers.
								paramMap.put("type_id", "1");
								paramMap.put("good_id", good_id);
								paramMap.put("hospital_id", "");
								paramMap.put("article_id", "");
								paramMap.put("doctor_id", "");
								HttpGet(Constant.URL_getcollectInsert, paramMap,
										0);
								break;
							case 1:// 购物车
								MyUtil.startActivity(ctx,
										ProductBuyCarListActivity.class);
								break;
							case 2: // 添加购物车
								paramMap = new RequestParams();
								paramMap.put("user_id", SzApplication
										.getInstance().getUserBean()
										.getUserId());
								paramMap.put("goods_id", good_id);
								paramMap.put("goods_name", mDataBean
										.getProductBean().getProductName());
								// Price, quantity and attribute come from the popup's current
								// choice rather than from mDataBean, so the cart entry matches the
								// selected spec.
								paramMap.put("goods_price", items[2]);
								paramMap.put("goods_number", items[3]);
								paramMap.put("goods_attr", items[1]);
								paramMap.put("goods_attr_id", items[0]);
								paramMap.put("shop_id", mDataBean
										.getProductBean().getShopId());
								HttpGet(Constant.URL_getcartInsert, paramMap, 1);
								break;
							case 3: // 购买
								// Buy now skips the cart and builds a one-item list for the order
								// screen from the popup choice plus the product's name, image and
								// shop.
								ProductBean productBean = new ProductBean();
								productBean.setProductId(good_id);
								productBean.setProductAttr(items[1]);
								productBean.setProductAttrId(items[0]);
								productBean.setProductName(mDataBean
										.getProductBean().getProductName());
								productBean.setProductImg(mDataBean
										.getProductBean().getProductImg());
								productBean.setNum(items[3]);
								productBean.setProductAttrPrice(items[2]);
								productBean.setShopId(mDataBean
										.getProductBean().getShopId());
								ArrayList<ProductBean> productBeans = new ArrayList<ProductBean>();
								productBeans.add(productBean);
								Bundle bundle = new Bundle();
								bundle.putSerializable("beans", productBeans);
								// Total is quantity times unit price. For example, items[3] "2"
								// and items[2] "9.5" give 19.0, which priceFormat turns into the
								// "money" text.
								float mm = MyUtil.string2float(items[3])
										* MyUtil.string2float(items[2]);
								bundle.putString("money",
										MyUtil.priceFormat(mm + ""));
								MyUtil.startActivity(ctx,
										PlaceOrderActivity.class, bundle);
								break;
							default:
								break;
							}
						}
					}
				});

		// A tap on a recommended product opens a new instance of this same screen for that
		// product's id.
		tjGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("good_id",
						tjProductBeans.get(position).getProductId());
				MyUtil.startActivity(ctx, ProductInfoActivity.class, bundle);
			}
		});
	}

	/**
	 * Both adapters start with empty lists. setValue later swaps in the server lists and reassigns
	 * these fields to them.
	 */
	private void initListView() {
		evalateList = new ArrayList<EvaluateBean>();
		evalateAdapter = new EvaluateProductAdapter(ctx, evalateList);
		evaluateListView.setAdapter(evalateAdapter);

		tjProductBeans = new ArrayList<ProductBean>();
		tjGridAdapter = new ProductGridAdapter(ctx, tjProductBeans);
		tjGridAdapter.setEmpty(tjGridView,
				findViewById(R.id.tv_mygridview2nodata));
		tjGridView.setAdapter(tjGridAdapter);
	}

	private void initAddData() {
		// The loading indicator is hidden by the first reply that carries data, whether from the
		// cache or the server. The server's error callbacks also hide it.
		showCatLoading();
		// The handler below receives the cached bean as message what 0.
		ACacheUtil.getData(ctx, "ProductInfoActivity" + good_id, handler);
		// The server request is posted 100 ms later on the main thread, after the cache lookup has
		// started.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				MyUtil.setEmptyLayout(emptyLayout,
						MyUtil.ViewType.NORMAL);
				addData();
			}
		}, 100);
	}

	private ImageView iv_collectimg = null;
	private TextView tv_collect = null;

	/**
	 * Fetches the product for the current user and good_id. This runs at start and on every
	 * pull-to-refresh.
	 */
	private void addData() {
		RequestParams paramMap = new RequestParams();
		paramMap.put("user_id", SzApplication.getInstance().getUserBean()
				.getUserId());
		paramMap.put("good_id", good_id);
		DataApi.getInstance().getProductInfo(Constant.URL_getgoodInfo,
				paramMap, new GetDataInterface<ProductInfoDataBean>() {

					@Override
					public void returnErrorData() {
						hideCatLoading();
						mRefreshView.stopRefresh();
					}

					@Override
					public void returnErrorData(String code, String errorString) {
						hideCatLoading();
						mRefreshView.stopRefresh();
						// Only this error overload shows the server's message; the no-argument one
						// just ends the loading and refresh state.
						LogUtil.ToastShow(ctx, errorString);
					}

					@Override
					public void returnData(String code,
							ProductInfoDataBean data) {
						// Checked before any view work, so a reply for a destroyed screen also
						// skips hiding the loader and stopping the refresh.
						if (popupWindow == null) return;
						hideCatLoading();
						mRefreshView.stopRefresh();

						// mDataBean must be set before setValue, because setValue passes
						// mDataBean, not its argument, to the popup.
						mDataBean = data;

						setValue(data);
						// Stored under the same key initAddData reads, so the next visit to this
						// product shows this data at once.
						ACacheUtil.saveData(ctx, "ProductInfoActivity"
								+ good_id, data);
					}
				});
	}

	/**
	 * Fills every view from one bean. Both callers assign mDataBean first. The list fields are
	 * replaced by the bean's lists, keeping click positions in step with the adapters.
	 */
	private void setValue(ProductInfoDataBean dataBean) {
		popupWindow.changeData(mDataBean.getProductBean());
		tv_productname.setText(dataBean.getProductBean().getProductName());
		tv_price.setText("¥" + dataBean.getProductBean().getPrice());
		evalateAdapter.setDataSetChanged(evalateList = dataBean
				.getEvaluateList());
		tjGridAdapter
				.setDataSetChanged(tjProductBeans = dataBean.getProductBeans());
		pictureFragment.setData(imageBeans = dataBean.getProductBean()
				.getBrannerImg());
		// With zero reviews the more-reviews link shows a no-data label and is disabled, so it
		// cannot open the review screen.
		if (evalateList.size() > 0) {
			tv_morepinjia.setText("查看更多");
			tv_morepinjia.setEnabled(true);
		} else {
			tv_morepinjia.setText("暂无数据");
			tv_morepinjia.setEnabled(false);
		}
		// The icon's selected state and the label both follow the favorite flag. HttpGet updates
		// the same pair after a favorite toggle.
		iv_collectimg.setSelected(dataBean.isCollect());
		if (dataBean.isCollect()) {
			tv_collect.setText("取消");
		} else {
			tv_collect.setText("收藏");
		}
	}

	/**
	 * The banner fragment starts with an empty image list; setValue later hands it the product's
	 * banner images.
	 */
	private void addPictureDisplay() {
		try {
			imageBeans = new ArrayList<ImageBean>();
			pictureFragment = new PictureFragment(imageBeans);
			// commitAllowingStateLoss lets the replace go through even after the activity state
			// has been saved, at the cost of that change not being restored. Any exception is only
			// printed, so the screen stays without a banner.
			pictureFragment.setCanShow(true);
			// 创建Fragment管理
			FragmentManager fragmentManager = getSupportFragmentManager();
			// 开启一个事务
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			// 替换Fragment
			fragmentTransaction.replace(R.id.layout_productinfo,
					pictureFragment);
			// 提交事务
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setEmptyLayoutClickListener() {
		emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
		emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * Only pull-to-refresh is enabled. A pull waits 1000 ms and then reloads through addData,
	 * whose replies stop the refresh.
	 */
	private void initRefresh() {
		mRefreshView = (XRefreshView) findViewById(R.id.custom_view);
		mRefreshView.setPullLoadEnable(false);
		mRefreshView.setPullRefreshEnable(true);
		mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRefresh() {
				mRefreshView.postDelayed(new Runnable() {

					@Override
					public void run() {
						addData();
					}
				}, 1000);
			}

			@Override
			public void onLoadMore() {
			}

			@Override
			public void onRelease(float direction) {
			}
		});

	}

	/**
	 * Every handled click needs product data with at least one spec attribute; otherwise it shows
	 * a spec-error toast, even for favorite and cart. Select, add-to-cart and buy all open the
	 * same popup under the top bar, and the real action happens in the popup callback.
	 */
	@Override
	public void onClick(View v) {
		if (mDataBean != null) {
			if (mDataBean.getProductBean() == null
					|| mDataBean.getProductBean().getAttrBeans().size() == 0) {
				LogUtil.ToastShow(ctx, "规格数据错误!");
			} else {
				Bundle bundle = new Bundle();
				switch (v.getId()) {
				case R.id.tv_productname:
					bundle.putString("url", mDataBean.getUrl());
					bundle.putString("type", "3");
					MyUtil.startActivity(ctx, WebActivity.class, bundle);
					break;
				case R.id.tv_select:
					// The popup gets the current favorite flag so its own favorite control matches
					// the screen.
					popupWindow.setCollect(mDataBean.isCollect());
					popupWindow.showAsDropDown(findViewById(R.id.top_backbg));
					break;
				case R.id.tv_morepinjia:
					bundle.putString("evaluateType", "2");
					bundle.putString("good_id", good_id);
					MyUtil.startActivity(ctx, EvaluateActivity.class,
							bundle);
					break;
				case R.id.ll_collect:
					RequestParams paramMap = new RequestParams();
					paramMap.put("user_id", SzApplication.getInstance()
							.getUserBean().getUserId());
					paramMap.put("type_id", "1");
					paramMap.put("good_id", good_id);
					paramMap.put("hospital_id", "");
					paramMap.put("article_id", "");
					paramMap.put("doctor_id", "");
					HttpGet(Constant.URL_getcollectInsert, paramMap, 0);
					break;
				case R.id.ll_buycar:
					MyUtil.startActivity(ctx, ProductBuyCarListActivity.class);
					break;
				case R.id.ll_addbuycar:
					popupWindow.setCollect(mDataBean.isCollect());
					popupWindow.showAsDropDown(findViewById(R.id.top_backbg));
					break;
				case R.id.ll_buy:
					popupWindow.setCollect(mDataBean.isCollect());
					popupWindow.showAsDropDown(findViewById(R.id.top_backbg));
					break;
				}
			}
		}
	}

	/**
	 * Sends a string request. HttpGettype 0 means a favorite toggle and 1 means add to cart. The
	 * loading indicator is hidden on every outcome.
	 */
	private void HttpGet(String url, RequestParams paramMap,
			final int HttpGettype) {
		showCatLoading();
		DataApi.getInstance().getDataIsString(url, paramMap,
				new GetDataInterface<String>() {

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
						// The reply is not read for favorite state. The local flag is simply
						// inverted, so it stays right only as long as each successful request
						// toggles the server state once.
						if (HttpGettype == 0) {
							// Broadcasts an intent whose action is CollectProductActivity.Tag
							// before the local state changes.
							sendBroadcast(new Intent(CollectProductActivity.Tag));
							mDataBean.setCollect(!mDataBean.isCollect());
							iv_collectimg.setSelected(mDataBean.isCollect());
							if (mDataBean.isCollect()) {
								LogUtil.ToastShow(ctx, "收藏成功!");
								tv_collect.setText("取消");
							} else {
								LogUtil.ToastShow(ctx, "取消收藏成功!");
								tv_collect.setText("收藏");
							}
							// Re-caching keeps the new favorite state for the next cached open of
							// this product.
							ACacheUtil.saveData(ctx, "ProductInfoActivity"
									+ good_id, mDataBean);
						} else if (HttpGettype == 1) {
							// For cart inserts the server's reply string is shown to the user as
							// is.
							sendBroadcast(new Intent(ProductBuyCarListActivity.Tag));
							LogUtil.ToastShow(ctx, data);
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		// The popup is closed and dropped here; a product reply after this point is ignored.
		popupWindow.dismiss();
		popupWindow = null;
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ProductInfoDataBean data = (ProductInfoDataBean) msg.obj;
				if (data != null) {
					hideCatLoading();
					mDataBean = data;
					setValue(data);
				}
				break;
			default:
				break;
			}
		};
	};
}
