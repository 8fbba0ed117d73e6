/*
 * Shows one shop's products in a grid under an image banner, using the shop_id and shop_name
 * extras from the launching intent. On start it shows the loading view, reads a cached result
 * keyed by "ShopProductListActivity" plus the shop id, and requests fresh data for that shop at
 * the same time. The cache handler and the network callback both pass the result to setValue.
 * setValue sends the banner images to the PictureFragment and the products to the grid adapter, so
 * whichever arrives last is what stays shown. Pull-to-refresh repeats the request, and load-more
 * is turned off. Tapping a product opens ProductInfoActivity, and the more button opens
 * ProductListActivity for this shop.
 */
package com.zp.pet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.andview.refreshview.XRefreshView;
import com.loopj.android.http.RequestParams;
import com.zp.pet.adapter.ProductGridAdapter;
import com.zp.pet.bean.ImageBean;
import com.zp.pet.bean.ProductBean;
import com.zp.pet.bean.data.ShopProductListDataBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.fragment.PictureFragment;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.ACacheUtil;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.MyGridView;

import java.util.ArrayList;

/**
 * 商家商品列表
 */
public class ShopProductListActivity extends BaseActivity implements
		View.OnClickListener {

	private XRefreshView mRefreshView = null;
	private PictureFragment pictureFragment = null;
	private ArrayList<ImageBean> imageBeans = null;// 广告
	private MyGridView mGridView = null;
	private ProductGridAdapter mAdapter = null;
	private ArrayList<ProductBean> beans = null;
	/**
	 * Last result received from either the cache or the network.
	 */
	private ShopProductListDataBean mDataBean = null;

	/**
	 * Overwritten in onCreate from the intent. getStringExtra gives null when the extra is absent,
	 * and that null then ends up in the cache key and the request.
	 */
	private String shop_id = "";
	private String shop_name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopproductlist);
		shop_id = getIntent().getStringExtra("shop_id");
		shop_name = getIntent().getStringExtra("shop_name");
		findViewId();
		init();
	}

	private void findViewId() {
		setTopBack();
		setTopTitle(shop_name);

		mGridView = (MyGridView) findViewById(R.id.noScrollgridview);
	}

	private void init() {
		/** 更多 */
		findViewById(R.id.tv_more).setOnClickListener(this);

		imageBeans = new ArrayList<ImageBean>();
		beans = new ArrayList<ProductBean>();
		mAdapter = new ProductGridAdapter(ctx, beans);
		mGridView.setAdapter(mAdapter);

		initRefresh();
		// The banner fragment must exist before any result arrives, because setValue calls
		// pictureFragment.setData.
		addPictureDisplay();
		initAddData();

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bundle = new Bundle();
				// beans is replaced in setValue together with the adapter's list, so a grid
				// position indexes the same product the adapter shows.
				bundle.putString("good_id", beans.get(position).getProductId());
				MyUtil.startActivity(ctx, ProductInfoActivity.class, bundle);
			}
		});
	}

	private void initAddData() {
		// The loading view is hidden by whichever of the cache handler or the network callback
		// returns first.
		showCatLoading();
		// The cache read and the network request start together. Both render through setValue, and
		// only a successful network reply updates the cache.
		ACacheUtil.getData(ctx, "ShopProductListActivity" + shop_id, handler);
		addData();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0
					&& msg.obj != null) {
				// A cached result is rendered exactly like a network result.
				mDataBean = (ShopProductListDataBean) msg.obj;
				hideCatLoading();
				setValue(mDataBean);
			}
		}
	};

	private void addData() {

		RequestParams paramMap = new RequestParams();
		paramMap.put("shop_id", shop_id);

		DataApi.getInstance().getShopProductInfo(Constant.URL_getgoodsShop,
				paramMap, new GetDataInterface<ShopProductListDataBean>() {

					@Override
					public void returnErrorData() {
						// On failure the loading view and refresh spinner are closed, and the last
						// shown data stays on screen.
						hideCatLoading();
						mRefreshView.stopRefresh();
					}

					@Override
					public void returnErrorData(String code, String errorString) {
						hideCatLoading();
						mRefreshView.stopRefresh();
						LogUtil.ToastShow(ctx, errorString);
					}

					@Override
					public void returnData(String code,
							ShopProductListDataBean data) {
						hideCatLoading();
						mRefreshView.stopRefresh();
						mDataBean = data;
						// After rendering, the response is saved under the per-shop key so the
						// next visit shows it before the network answers.
						setValue(data);
						ACacheUtil.saveData(ctx,
								"ShopProductListActivity" + shop_id, data);
					}
				});

	}

	private void setValue(ShopProductListDataBean data) {
		// Each assignment both updates the field and hands the new list on, keeping the fields in
		// step with what is displayed.
		pictureFragment.setData(imageBeans = data.getImageBeans());
		mAdapter.setDataSetChanged(beans = data.getProductBeans());
	}

	/** 设置图片轮播 */
	private void addPictureDisplay() {
		try {
			imageBeans = new ArrayList<ImageBean>();
			// The fragment starts with an empty list and gets real images later through setData.
			// commitAllowingStateLoss lets the transaction go through even after the activity's
			// state has been saved.
			pictureFragment = new PictureFragment(imageBeans);
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.layout_branner, pictureFragment);
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initRefresh() {
		mRefreshView = (XRefreshView) findViewById(R.id.custom_view);
		mRefreshView.setPullRefreshEnable(true);
		// The server call takes no page number, so only pull-to-refresh is enabled and onLoadMore
		// does nothing.
		mRefreshView.setPullLoadEnable(false);
		mRefreshView.setAutoRefresh(false);
		mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

			@Override
			public void onRelease(float direction) {
			}

			@Override
			public void onRefresh() {
				// Refresh repeats the same shop_id request after 1 s. It does not read the cache
				// again.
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

		case R.id.tv_more:
			Bundle bundle = new Bundle();
			// Passes this shop's id and name to ProductListActivity, along with the goods marker
			// "shopgoods".
			bundle.putString("shop_id", shop_id);
			bundle.putString("goods", "shopgoods");
			bundle.putString("shop_name", shop_name);
			MyUtil.startActivity(ctx, ProductListActivity.class, bundle);
			break;

		default:
			break;
		}
	}

}
