/*
 * Home tab that loads one bundle of page data (doctors, featured hospitals, shops, banner images)
 * for the user's city and coordinates, caches it and shows it. init sends the request through
 * addData and then shows any cached copy through readData, and both routes end in setValue, so
 * whichever call runs later sets what is shown. setValue keeps the bundle in mData, and the click
 * handlers read mData to pick the ids they pass on. The receiver br, registered under the action
 * Tag, either hides the loading dialog or sets canRefresh so that onResume fetches again. A
 * pull-down fetches again after a one-second delay.
 */
package com.zp.pet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.DoctorInfoActivity;
import com.zp.pet.FastInquiryActivity;
import com.zp.pet.HosipitalInfoActivity;
import com.zp.pet.MsgWenZhengActivity;
import com.zp.pet.PetAricleActivity;
import com.zp.pet.PickerCityActivity;
import com.zp.pet.ProductMainListActivity;
import com.zp.pet.R;
import com.zp.pet.ShopProductListActivity;
import com.zp.pet.adapter.DoctorHLAdapter;
import com.zp.pet.bean.DoctorBean;
import com.zp.pet.bean.HosipitalBean;
import com.zp.pet.bean.ImageBean;
import com.zp.pet.bean.ShopBean;
import com.zp.pet.bean.WenZhengBean;
import com.zp.pet.bean.data.MainTab1DataBean;
import com.zp.pet.common.BaseFragment;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DPImageOptions;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.ACache;
import com.zp.pet.util.DateUtil;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.HorizontalListView;

import java.util.ArrayList;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * 首页fragment
 * 
 */
public class Main_Tab1 extends BaseFragment implements View.OnClickListener {

	/**
	 * Also used as the broadcast action for br, so an Intent with this action reaches this
	 * fragment.
	 */
	public static String Tag = Main_Tab1.class.getSimpleName();// 标志位

	private XRefreshView mRefreshView = null;
	private PictureFragment pictureFragment = null;// 图片轮播
	private ArrayList<ImageBean> imageBeans = null;

	/** 热门医院列表 */

	private ImageView iv_hosimg1 = null;
	private ImageView iv_hosimg2 = null;
	private TextView tv_hosname1 = null;
	private TextView tv_hosname2 = null;
	private TextView tv_socre1 = null;
	private TextView tv_socre2 = null;
	private TextView tv_disdance1 = null;
	private TextView tv_disdance2 = null;
	private TextView tv_hosnnodata = null;
	private LinearLayout ll_hoslayout = null;

	private ACache mCache = null;

	/** 主治医生 */

	private HorizontalListView mListView = null;
	private ArrayList<DoctorBean> mDoctorBeans = null;
	private DoctorHLAdapter mAdapter = null;

	/**
	 * Set by br and read by onResume, which clears it.
	 */
	private boolean canRefresh = false;// 是否刷新

	/**
	 * Last bundle shown, from cache or network; it stays null until setValue runs, and the click
	 * handlers check for that.
	 */
	private MainTab1DataBean mData = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_tab1, container,
				false);
		return view;
	}

	@Override
	protected void findViewId() {
		// The view returned by setLocationCity gets this fragment as its listener, so its taps go
		// to onClick.
		setLocationCity(
				getView(),
				SzApplication.getInstance().getUserBean()
						.getLocalCity()).setOnClickListener(this);
		setTopTitle(getView(), "哈客");

		iv_hosimg1 = (ImageView) getView().findViewById(R.id.iv_hosimg1);
		iv_hosimg2 = (ImageView) getView().findViewById(R.id.iv_hosimg2);
		tv_hosname1 = (TextView) getView().findViewById(R.id.tv_hosname1);
		tv_hosname2 = (TextView) getView().findViewById(R.id.tv_hosname2);
		tv_socre1 = (TextView) getView().findViewById(R.id.tv_socre1);
		tv_socre2 = (TextView) getView().findViewById(R.id.tv_socre2);
		tv_disdance1 = (TextView) getView().findViewById(R.id.tv_disdance1);
		tv_disdance2 = (TextView) getView().findViewById(R.id.tv_disdance2);

		tv_hosnnodata = (TextView) getView().findViewById(R.id.tv_hosnnodata);
		ll_hoslayout = (LinearLayout) getView().findViewById(R.id.ll_hoslayout);

		mListView = (HorizontalListView) getView().findViewById(
				R.id.horizon_listview1);

		getView().findViewById(R.id.ll_fastinquiry).setOnClickListener(this);
		getView().findViewById(R.id.ll_dog).setOnClickListener(this);
		getView().findViewById(R.id.ll_cat).setOnClickListener(this);
		getView().findViewById(R.id.ll_hospital1).setOnClickListener(this);
		getView().findViewById(R.id.ll_hospital2).setOnClickListener(this);
		getView().findViewById(R.id.tv_hospital).setOnClickListener(this);

		getView().findViewById(R.id.iv_img1).setOnClickListener(this);
		getView().findViewById(R.id.iv_img2).setOnClickListener(this);
		getView().findViewById(R.id.iv_img3).setOnClickListener(this);
		getView().findViewById(R.id.iv_img4).setOnClickListener(this);
		getView().findViewById(R.id.iv_img5).setOnClickListener(this);

		IntentFilter ift = new IntentFilter();
		ift.addAction(Tag);
		// Paired with unregisterReceiver in onDestroyView.
		getActivity().registerReceiver(br, ift);
	}
	
	private BroadcastReceiver br = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only whether the "hideLoading" extra is present matters, not its value.
			if (intent.hasExtra("hideLoading")) {
				hideLoading();// 刷新完毕隐藏加载框
			} else {
				canRefresh = true;// 下次显示时刷新
			}
		}
	};

	@Override
	public void onResume() {
		// The city label is read again before addData sends the current city, so the label matches
		// the request.
		if (canRefresh) {
			// 获取当前位置
			setLocationCity(
					getView(),
					SzApplication.getInstance().getUserBean()
							.getLocalCity()).setOnClickListener(this);
			showCatLoading();
			addData();
		}
		// Cleared on every resume, so any number of broadcasts before a resume cause only one
		// reload.
		canRefresh = false;
		super.onResume();
	}

	@Override
	protected void init() {
		imageBeans = new ArrayList<ImageBean>();// 图片轮播

		// The banner fragment gets the same list object, which setValue later refills in place.
		pictureFragment = new PictureFragment(imageBeans);

		mCache = ACache.get(getActivity());

		mDoctorBeans = new ArrayList<DoctorBean>();
		mAdapter = new DoctorHLAdapter(getActivity(), mDoctorBeans);
		// Uses mListView, so findViewId must have run before init.
		mAdapter.setEmpty(mListView, getView().findViewById(
				R.id.tv_nodatahorizon_listview));
		mListView.setAdapter(mAdapter);

		OverScrollDecoratorHelper.setUpStaticOverScroll(mListView,
				OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

		// Must come before addData, because every addData callback calls
		// mRefreshView.stopRefresh() and mRefreshView stays null until initRefresh sets it.
		initRefresh();
		addPictureDisplay();
		showCatLoading();

		addData();
		readData();
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bundle = new Bundle();
				// The position indexes mData's doctor list, the same list setValue gave to the
				// adapter.
				if (mData==null||mData.getDoctorBeans().size()==0) {
					return;
				}
				bundle.putString("doctor_id", mData.getDoctorBeans().get(position).getDocId());
				MyUtil.startActivityNotAnim(getActivity(), DoctorInfoActivity.class, bundle);
			}
		});
	}

	/**
	 * 读取缓存
	 */
	private void readData() {
		// The key matches the one written in addData's success callback.
		MainTab1DataBean cachedData = (MainTab1DataBean) mCache
				.getAsObject("MainTab1DataBean");
		if (cachedData != null) {
			setValue(cachedData);
		}
	}

	/**
	 * 网络请求
	 */
	private void addData() {
		// Sends the city name, longitude and latitude from the user bean.
		RequestParams paramMap = new RequestParams();
		paramMap.put("city_name",
				SzApplication.getInstance().getUserBean()
						.getLocalCity());
		paramMap.put("longitude",
				SzApplication.getInstance().getUserBean().getLocal_lng());
		paramMap.put("latitude",
				SzApplication.getInstance().getUserBean().getLocal_lat());

		DataApi.getInstance().getMainTab1(Constant.URL_getMainTab1, paramMap,
				new GetDataInterface<MainTab1DataBean>() {

					@Override
					public void returnErrorData() {
						// Every outcome stops both the loading animation and the pull-to-refresh
						// indicator, so neither is left running after a failure.
						mRefreshView.stopRefresh();
						hideCatLoading();
					}

					@Override
					public void returnErrorData(String code, String errorString) {
						hideCatLoading();
						mRefreshView.stopRefresh();
						LogUtil.ToastShow(getActivity(), errorString);
					}

					@Override
					public void returnData(String code, MainTab1DataBean data) {
						hideCatLoading();
						mRefreshView.stopRefresh();
						// The cache is written before the data is shown, so a later readData gets
						// this latest bundle.
						mCache.put("MainTab1DataBean", data);
						setValue(data);
					}

				});
	}

	/**
	 * 赋值
	 * 
	 * @param data
	 */
	private void setValue(MainTab1DataBean data) {
		// Replaces mDoctorBeans with the bean's own list and hands it to the adapter.
		mData = data;
		mDoctorBeans = data.getDoctorBeans();
		mAdapter.setDataSetChanged(mDoctorBeans);

		// Fills two hospital slots. With one hospital, both slots show hospital 0; with two or
		// more, they show hospitals 0 and 1 and the rest are ignored. With none, the layout is
		// hidden and the no-data text is shown.
		if (data.getHosipitalBeans().size() > 0) {
			ImageLoader.getInstance().displayImage(data.getHosipitalBeans().get(0).getHeadimg(),
					iv_hosimg1,
					DPImageOptions.getDefaultOption(R.drawable.default_feature_front_image, true));
			tv_hosname1.setText(data.getHosipitalBeans().get(0).getName());
			tv_socre1.setText(data.getHosipitalBeans().get(0).getScore() + "分");
			tv_disdance1.setText(data.getHosipitalBeans().get(0).getDistance());

			if (data.getHosipitalBeans().size() == 1) {
				ImageLoader.getInstance().displayImage(data.getHosipitalBeans().get(0).getHeadimg(),
								iv_hosimg2,
								DPImageOptions.getDefaultOption(R.drawable.default_feature_front_image,true));
				tv_hosname2.setText(data.getHosipitalBeans().get(0).getName());
				tv_socre2.setText(data.getHosipitalBeans().get(0).getScore()+ "分");
				tv_disdance2.setText(data.getHosipitalBeans().get(0).getDistance());
			}else {
				ImageLoader.getInstance().displayImage(data.getHosipitalBeans().get(1).getHeadimg(),
								iv_hosimg2,
								DPImageOptions.getDefaultOption(R.drawable.default_feature_front_image,true));
				tv_hosname2.setText(data.getHosipitalBeans().get(1).getName());
				tv_socre2.setText(data.getHosipitalBeans().get(1).getScore() + "分");
				tv_disdance2.setText(data.getHosipitalBeans().get(1).getDistance());
			}
			
			ll_hoslayout.setVisibility(View.VISIBLE);
			tv_hosnnodata.setVisibility(View.GONE);
		} else {
			ll_hoslayout.setVisibility(View.GONE);
			tv_hosnnodata.setVisibility(View.VISIBLE);
		}

		// Refills the list shared with pictureFragment, then passes it on through setData.
		imageBeans.clear();
		imageBeans.addAll(data.getImageBeans());
		pictureFragment.setData(imageBeans);
	}

	private void initRefresh() {
		mRefreshView = (XRefreshView) getView().findViewById(R.id.custom_view);
		// Only pull-down refresh is on; load-more is off, so onLoadMore has nothing to do.
		mRefreshView.setPullLoadEnable(false);
		mRefreshView.setPullRefreshEnable(true);
		mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

			@Override
			public void onRefresh() {
				// After a 1000 ms delay, a broadcast with the "reLoginEMClient" extra is sent,
				// then the page data is requested again, unless the tab has left its activity meanwhile.
				mRefreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// getActivity() is null if the fragment was detached during the delay.
						if (getActivity() == null) return;
						getActivity().sendBroadcast(
								new Intent(
										"com.example.jpushdemo.MESSAGE_RECEIVED_ACTION")
										.putExtra("reLoginEMClient", ""));
						addData();
					}
				}, 1000);
			}

			@Override
			public void onRelease(float direction) {

			}

			@Override
			public void onLoadMore() {

			}
		});
	}

	/**
	 * 图片轮播
	 */
	private void addPictureDisplay() {
		// commitAllowingStateLoss lets the commit go ahead even after the activity state is saved;
		// any exception is printed and the banner area stays empty.
		try {
			FragmentManager fragmentManager = getChildFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.layout_branner, pictureFragment);
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// A new bundle is made on every click and filled only by the case that needs it.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.ll_fastinquiry:// 问诊
			canChat();
			break;
		case R.id.ll_dog:// 狗

			bundle.putString("type", "dog");
			MyUtil.startActivity(getActivity(), PetAricleActivity.class, bundle);

			break;
		case R.id.ll_cat:// 猫
			bundle.putString("type", "cat");
			MyUtil.startActivity(getActivity(), PetAricleActivity.class, bundle);

			break;
		case R.id.ll_hospital1:// 热门医院
			// Guards taps made before any data arrives or when the hospital list is empty.
			if (mData==null||mData.getHosipitalBeans().size()==0) {
				return;
			}
			bundle.putString("hospital_id", mData.getHosipitalBeans().get(0).getHosId());
			MyUtil.startActivityNotAnim(getActivity(), HosipitalInfoActivity.class,
					bundle);

			break;
		case R.id.ll_hospital2:// 热门医院
			if (mData==null||mData.getHosipitalBeans().size()==0) {
				return;
			}
			// Uses the same slot rule as setValue: with one hospital, slot 2 opens that same
			// hospital.
			if (mData.getHosipitalBeans().size() == 1) {
				bundle.putString("hospital_id", mData.getHosipitalBeans().get(0).getHosId());
			}else {
				bundle.putString("hospital_id", mData.getHosipitalBeans().get(1).getHosId());
			}
			
			MyUtil.startActivityNotAnim(getActivity(), HosipitalInfoActivity.class,
					bundle);

			break;
		// Cases iv_img1 to iv_img3 pass "1", "2" or "3" as the product list type.
		case R.id.iv_img1:
			bundle.putString("type", "1");
			MyUtil.startActivityNotAnim(getActivity(), ProductMainListActivity.class,
					bundle);
			break;
		case R.id.iv_img2:
			bundle.putString("type", "2");
			MyUtil.startActivityNotAnim(getActivity(), ProductMainListActivity.class,
					bundle);
			break;
		case R.id.iv_img3:
			bundle.putString("type", "3");
			MyUtil.startActivityNotAnim(getActivity(), ProductMainListActivity.class,
					bundle);
			break;
		case R.id.iv_img4:
			// 店铺商品列表1
			if (mData != null && mData.getShopBeans().size()>0) {
				bundle.putString("shop_id", mData.getShopBeans().get(0).getShopId());
				bundle.putString("shop_name", mData.getShopBeans().get(0).getShopName());
				MyUtil.startActivityNotAnim(getActivity(), ShopProductListActivity.class,
						bundle);
			}
			
			
			break;
		case R.id.iv_img5:
			// 店铺商品列表2
			if (mData != null && mData.getShopBeans().size()>1) {
				bundle.putString("shop_id", mData.getShopBeans().get(1).getShopId());
				bundle.putString("shop_name", mData.getShopBeans().get(1).getShopName());
				MyUtil.startActivityNotAnim(getActivity(), ShopProductListActivity.class,
						bundle);
			}
			
			break;
		case R.id.ll_location:// 切换定位城市
			MyUtil.startActivityNotAnim(getActivity(), PickerCityActivity.class,
					bundle);

			break;
		default:
			break;
		}
	}

	/**
	 * Fetches the user's unfinished consultations. An empty list opens a new quick inquiry;
	 * otherwise the time since the first entry's addtime is compared with its due_time to choose
	 * between a new inquiry and the existing chat.
	 */
	private void canChat() {
		showLoading();
		RequestParams paramMap = new RequestParams();
		paramMap.put("user_id", SzApplication.getInstance().getUserBean()
				.getUserId());

		DataApi.getInstance().getWenZhengChat(Constant.URL_getchatNoFinish,
				paramMap, new GetDataInterface<ArrayList<WenZhengBean>>() {

					@Override
					public void returnErrorData() {
						hideLoading();
					}

					@Override
					public void returnErrorData(String code, String errorString) {
						hideLoading();
						LogUtil.ToastShow(getActivity(), errorString);
					}

					@Override
					public void returnData(String code,
							final ArrayList<WenZhengBean> data) {
						hideLoading();
						// The next activity starts 500 ms after the loading dialog is hidden.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								Bundle bundle = new Bundle();
								if (data.size() == 0) {
									// 可以进入聊天
									MyUtil.startActivityNotAnim(getActivity(),
											FastInquiryActivity.class, bundle);
								} else {
									long dif = DateUtil.getDif2(data.get(0)
											.getAddtime());// 和上次时间差
									// Appends "000" before parsing, so a due_time of "600" becomes
									// 600000f, which is then compared with dif.
									float adif = MyUtil.string2float(data.get(0)
											.getDue_time() + "000");// 到期时间
									// A dif of -1 from getDif2 counts as a failure and shows only
									// a toast.
									if (dif != -1) {
										// For example, with adif 600000, a dif of 700000 opens a
										// new inquiry and a dif of 500000 opens
										// MsgWenZhengActivity.
										if (dif > adif) {
											// 可以进入聊天
											MyUtil.startActivityNotAnim(
													getActivity(),
													FastInquiryActivity.class,
													bundle);
										} else {
											// 跳转到聊天界面
											MyUtil.startActivity(getActivity(),
													MsgWenZhengActivity.class);
										}
									} else {
										LogUtil.ToastShow(getContext(), "时间获取失败!");
									}
								}
							}
						}, 500);
					}
				});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Balances the registerReceiver call in findViewId.
		getActivity().unregisterReceiver(br);

		// Detaches the root view from its parent container.
		ViewGroup parent = (ViewGroup) getView().getParent();
		parent.removeView(getView());
	}
}
