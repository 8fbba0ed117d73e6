/*
 * Shows one points-exchange product and decides whether it can be exchanged. onCreate reads
 * "good_id" from the intent, and init sets up pull refresh and an empty picture fragment before
 * the first request is posted. Each response fills the pictures, name, points price and
 * description, then sets the submit button's state. Tapping submit sends the loaded MallBean to
 * MallSelectAddressActivity, which later closes this screen through the static activityInstance.
 * Clicks only show a toast until a response has set mBean.
 */
package com.zp.pet;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.loopj.android.http.RequestParams;
import com.zp.pet.bean.ImageBean;
import com.zp.pet.bean.MallBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.fragment.PictureFragment;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.EmptyLayout;

import java.util.ArrayList;

/**
 * 广场兑换
 */
public class MallIntegralInfoActivity extends BaseActivity implements
		View.OnClickListener {
	public static String Tag = MallIntegralInfoActivity.class.getSimpleName();
	/**
	 * Set in onCreate to the latest instance so the address screen can finish this one after a
	 * successful exchange.
	 */
	public static MallIntegralInfoActivity activityInstance;

	private EmptyLayout emptyLayout = null; // 无数据显示
	private XRefreshView mRefreshView = null; // 下拉刷新控件

	private TextView tv_productname = null;
	private TextView tv_price = null; // 积分值
	private TextView tv_introduce = null; // 介绍
	private TextView tv_sumbit = null; // 提交

	private PictureFragment pictureFragment = null;
	private ArrayList<ImageBean> imageBeans = null; // 图片列表

	/**
	 * Overwritten in onCreate by the "good_id" extra, which is sent as a request parameter on
	 * every load.
	 */
	private String good_id = ""; // 积分商品id
	/**
	 * Stays null until the first successful response; onClick checks it before reading any product
	 * field.
	 */
	private MallBean mBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mallintegralinfo);

		activityInstance = this;
		good_id = getIntent().getStringExtra("good_id");
		findViewId();
		init();
	}

	private void findViewId() { // 初始化布局中控件
		setTopBack();
		setTopTitle("商品详情");
		emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
		tv_productname = (TextView) findViewById(R.id.tv_productname);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_introduce = (TextView) findViewById(R.id.tv_introduce);
		tv_sumbit = (TextView) findViewById(R.id.tv_sumbit);

		tv_productname.setOnClickListener(this);
		tv_sumbit.setOnClickListener(this);

		MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
	}

	private void init() {
		// initRefresh and addPictureDisplay must run first, because the response callbacks call
		// mRefreshView.stopRefresh() and setValue calls pictureFragment.setData.
		initRefresh();
		addPictureDisplay();
		initAddData();
	}

	private void initAddData() { // 首次加载数据
		showCatLoading();
		// The loading indicator is shown at once, and the request starts 100 ms later from a
		// Handler posted on the main thread.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				addData();
			}
		}, 100);
	}

	private void addPictureDisplay() {
		try {
			// The fragment starts with an empty list; its images arrive later through setData in
			// setValue.
			imageBeans = new ArrayList<ImageBean>();
			pictureFragment = new PictureFragment(imageBeans);
			pictureFragment.setCanShow(true);
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.layout_mallinfo, pictureFragment);
			// commitAllowingStateLoss lets the replace go through even if the activity's state has
			// already been saved.
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used for the first load and for every refresh, and it always asks for the whole detail
	 * again. Each of the three callbacks hides the loading indicator and stops the refresh
	 * animation before doing anything else.
	 */
	private void addData() {
		RequestParams paramMap = new RequestParams();
		paramMap.put("good_id", good_id);
		paramMap.put("user_id", SzApplication.getInstance().getUserBean()
				.getUserId());
		DataApi.getInstance().getMallIntegralInfo(
				Constant.URL_getexchangeGoodsInfo, paramMap,
				new GetDataInterface<MallBean>() {
					@Override
					public void returnErrorData() {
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
					public void returnData(String code, MallBean data) {
						hideCatLoading();
						mRefreshView.stopRefresh();
						mBean = data;
						setValue(data);
					}

				});
	}

	protected void setValue(MallBean data) {
		pictureFragment.setData(data.getImageBeans());
		tv_productname.setText(data.getProductName());
		tv_price.setText(data.getIntegral() + "积分");
		tv_introduce.setText(data.getExchange_content());
		// An is_exchange of "1" locks the button as already exchanged. Otherwise the user's points
		// are compared with the price. For example, my_integral "80" against integral "100" gives
		// 80 < 100, so the button is disabled as not enough points. At "100" against "100" it is
		// enabled for exchange.
		if (data.getIs_exchange().equals("1")) {
			tv_sumbit.setEnabled(false);
			tv_sumbit.setText("已兑换");
		} else {
			float myintegral = MyUtil.string2float(data.getMy_integral());
			float integral = MyUtil.string2float(data.getIntegral());
			if (myintegral < integral) {
				tv_sumbit.setEnabled(false);
				tv_sumbit.setText("积分不足");
			}else{
				tv_sumbit.setEnabled(true);
				tv_sumbit.setText("兑换");
			}
		}

	}

	private void initRefresh() { // 刷新的动作
		mRefreshView = (XRefreshView) findViewById(R.id.custom_view);
		// Only pull-down is enabled. If onLoadMore is called anyway, it reloads the same detail
		// after 500 ms.
		mRefreshView.setPullRefreshEnable(true);
		mRefreshView.setPullLoadEnable(false);
		mRefreshView.setAutoRefresh(false);
		mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			public void onRelease(float direction) {
			}

			public void onRefresh() {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						addData();
					}
				}, 1000);
			}

			public void onLoadMore() {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						addData();
					}
				}, 500);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (mBean == null) {
			LogUtil.ToastShow(ctx, "数据获取失败!");
			return;
		}

		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.tv_sumbit:
			// The whole bean is serialized under "bean", the key MallSelectAddressActivity reads
			// back with getSerializableExtra.
			bundle.putSerializable("bean", mBean);
			MyUtil.startActivity(ctx, MallSelectAddressActivity.class, bundle);
			break;
		case R.id.tv_productname: // url
			// An empty url shows an error toast and opens no web page.
			if (mBean.getUrl().isEmpty()) {
				LogUtil.ToastShow(ctx, "数据错误!");
				return;
			}
			bundle.putString("url", mBean.getUrl());
			bundle.putString("type", "5");
			MyUtil.startActivity(ctx, WebActivity.class, bundle);
			break;
		}
	}

}
