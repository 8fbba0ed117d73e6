/*
 * Shows one hospital's details, doctors and reviews, chosen by the hospital_id extra. From here
 * the user can write a review, open its map location, dial it, read more reviews or toggle it as a
 * favourite. Data arrives by two racing paths: initAddData starts a network request and also reads
 * an ACacheUtil entry keyed by "HosipitalInfoDataBean" plus the id, and both paths end in
 * setValue. mDataBean is the shared state: the network callback overwrites it and rewrites the
 * cache, the cache handler fills it only while it is null, and every click except a doctor tap
 * checks it first. Pull-to-refresh runs addData again after a one-second delay.
 */
package com.zp.pet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.adapter.DoctorHLAdapter;
import com.zp.pet.adapter.EvaluateAdapter;
import com.zp.pet.bean.DoctorBean;
import com.zp.pet.bean.EvaluateBean;
import com.zp.pet.bean.data.HosipitalInfoDataBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DPImageOptions;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.ACacheUtil;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.EmptyLayout;
import com.zp.pet.view.HorizontalListView;
import com.zp.pet.view.MyListView;

import java.util.ArrayList;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * 医院
 */
public class HosipitalInfoActivity extends BaseActivity implements View.OnClickListener{
	private EmptyLayout emptyLayout = null;
	private XRefreshView mRefreshView = null;
	private HorizontalListView mListView = null;
	/**
	 * Replaced in setValue by the list inside each loaded bean; the doctor item click reads
	 * positions from it.
	 */
	private ArrayList<DoctorBean> mDoctorBeans = null;
	private DoctorHLAdapter mAdapter = null;
	private MyListView evaluateListView = null;
	private EvaluateAdapter evaluateAdapter = null;
	private ArrayList<EvaluateBean> evaluateList = null;
	private TextView tv_morepinjia = null;
	private HosipitalInfoDataBean mDataBean = null;
	private ImageView iv_image = null;
	private ImageView iv_ruzhu = null;
	private ImageView top_rigntimg = null;
	private TextView tv_name = null;
	private TextView tv_score = null;
	private TextView tv_office_time = null;
	private TextView tv_address = null;
	private TextView tv_tel = null;
	private RatingBar item_socre = null;
	
	/**
	 * Used in every request and in the cache key, so each hospital keeps its own cache entry.
	 */
	private String hospital_id = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hosipitalinfo);
		hospital_id = getIntent().getStringExtra("hospital_id");
		findViewId();
		init();
	}
	private void findViewId() {
		setTopBack();
		setTopTitle("医院详情");
		top_rigntimg = setTopRightImg(R.drawable.collect_icon);
		top_rigntimg.setOnClickListener(this);
		findViewById(R.id.ll_address).setOnClickListener(this);
		findViewById(R.id.ll_call).setOnClickListener(this);
		tv_morepinjia = (TextView) findViewById(R.id.tv_morepinjia);
		iv_image = (ImageView) findViewById(R.id.iv_image);
		iv_ruzhu = (ImageView) findViewById(R.id.iv_ruzhu);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_office_time = (TextView) findViewById(R.id.tv_office_time);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		item_socre = (RatingBar) findViewById(R.id.item_socre);
		findViewById(R.id.ll_submit).setOnClickListener(this);
		mListView = (HorizontalListView) findViewById(R.id.horizon_listview1);
		evaluateListView = (MyListView) findViewById(R.id.evaluateListView);
	}
	private void init() {
		tv_morepinjia.setOnClickListener(this);
		initRefresh();
		initListView();
		setEmptyLayoutClickListener();
		initAddData();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// Opens the doctor at the tapped position, reading the same list the adapter was
				// last given.
				bundle.putString("doctor_id", mDoctorBeans.get(position).getDocId());
				MyUtil.startActivity(ctx, DoctorInfoActivity.class, bundle);
			}
		});
	}
	private void initListView() {
		mDoctorBeans = new ArrayList<DoctorBean>();
		mAdapter = new DoctorHLAdapter(ctx, mDoctorBeans);
		mAdapter.setEmpty(mListView, findViewById(R.id.tv_nodatahorizon_listview));
		mListView.setAdapter(mAdapter);
		OverScrollDecoratorHelper.setUpStaticOverScroll(mListView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
		evaluateList = new ArrayList<EvaluateBean>();
		evaluateAdapter = new EvaluateAdapter(ctx, evaluateList);
		evaluateAdapter.setViewType(1);
		evaluateListView.setAdapter(evaluateAdapter);
	}
	/*** 首次进入加载网络数据和缓存 */
	private void initAddData() {
		// The loader is hidden by whichever source first returns data, or by a network error; an
		// empty cache leaves it showing.
		showCatLoading();
		addData();
		// The cache read and the network request run side by side. The cache runs setValue only
		// if it answers first.
		ACacheUtil.getData(ctx, "HosipitalInfoDataBean"
				+ hospital_id, handler);
	}

	private void setValue(HosipitalInfoDataBean dataBean) {
		ImageLoader.getInstance().displayImage(dataBean.getHosipitalBean().getHeadimg(), iv_image, DPImageOptions.getDefaultOption(R.drawable.default_feature_front2, R.drawable.default_feature_front, false));	
		if (dataBean.getHosipitalBean().getIs_ruzhu().equals("1")) {
			iv_ruzhu.setVisibility(View.VISIBLE);
		}else {
			iv_ruzhu.setVisibility(View.GONE);
		}
		tv_name.setText(dataBean.getHosipitalBean().getName());
		tv_score.setText(dataBean.getHosipitalBean().getScore() + "分");
		tv_office_time.setText("营业时间:" + dataBean.getHosipitalBean().getOffice_time());
		tv_address.setText(dataBean.getHosipitalBean().getAddress());
		tv_tel.setText(dataBean.getHosipitalBean().getTel());
		// The score is shown as text and halved for the rating bar; for example a score of "8"
		// gives 4.0 stars, after MyUtil.string2float converts the string.
		item_socre.setRating((float) (MyUtil.string2float(dataBean.getHosipitalBean().getScore()) * 0.5));
		// The favourite icon follows the loaded flag, so a cached bean restores the last known
		// state.
		if (dataBean.isIs_collect()) {
			top_rigntimg.setImageResource(R.drawable.collect_icon2);
		}else {
			top_rigntimg.setImageResource(R.drawable.collect_icon);
		}
		// Both adapters receive the bean's own lists, replacing the ones made in initListView;
		// because the item click reads mDoctorBeans, positions stay in step with what is shown.
		mDoctorBeans = dataBean.getmDoctorBeans();
		mAdapter.setDataSetChanged(mDoctorBeans);
		evaluateList = dataBean.getEvaluateList();
		evaluateAdapter.setDataSetChanged(evaluateList);
		// With no reviews, the more-reviews link is disabled and shows the no-data text instead.
		if (evaluateList.size() > 0) {
			tv_morepinjia.setText("查看更多");
			tv_morepinjia.setEnabled(true);
		}else {
			tv_morepinjia.setText("暂无数据");
			tv_morepinjia.setEnabled(false);
		}
	}
	/*** 加载网络数据 */
	private void addData() {
		RequestParams paramMap = new RequestParams();
		paramMap.put("user_id",SzApplication.getInstance().getUserBean().getUserId());
		paramMap.put("hospital_id",hospital_id);
		// The viewer's stored location is sent along with the hospital id.
		paramMap.put("latitude",SzApplication.getInstance().getUserBean().getLocal_lat());
		paramMap.put("longitude",SzApplication.getInstance().getUserBean().getLocal_lng());
		DataApi.getInstance().getHosipitalInfoDataBean(Constant.URL_gethospitalInfo, paramMap, new GetDataInterface<HosipitalInfoDataBean>() {
			@Override
			public void returnErrorData() {
				hideCatLoading();
				// Each outcome also stops the pull-refresh indicator, since this same method
				// serves refreshes.
				mRefreshView.stopRefresh();
			}
			@Override
			public void returnErrorData(String code, String errorString) {
				hideCatLoading();
				mRefreshView.stopRefresh();
				LogUtil.ToastShow(ctx, errorString);
			}
			@Override
			public void returnData(String code, HosipitalInfoDataBean data) {
				hideCatLoading();
				mRefreshView.stopRefresh();
				// Saved after display, so the next visit's cache holds this response, including
				// its favourite flag.
				mDataBean = data;
				setValue(data);
				ACacheUtil.saveData(ctx,
						"HosipitalInfoDataBean" + hospital_id, data);
			}
		}); 
	}
	/**读取缓存**/
	@SuppressLint("HandlerLeak") 
	private Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// what 0 carries the cached bean. A null object means no cache entry, so the screen
			// waits for the network; a network answer that came first is kept.
			if (msg.what == 0 && mDataBean == null) {
				mDataBean = (HosipitalInfoDataBean) msg.obj;
				if (mDataBean != null) {
					hideCatLoading();
					setValue(mDataBean);
				}
			}
		}
	};
	private void setEmptyLayoutClickListener() {
		emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
		emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/*** 初始化xRefreshView */
	private void initRefresh() {
		mRefreshView = (XRefreshView) findViewById(R.id.custom_view);
		mRefreshView.setPullLoadEnable(false);
		mRefreshView.setPullRefreshEnable(true);
		mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRefresh() {
				// The reload starts one second after the pull is released; load-more is switched
				// off above.
				mRefreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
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
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.ll_submit:
			if (mDataBean != null) {
				bundle.putString("evaluateType", "1");
				bundle.putString("hospital_id", mDataBean.getHosipitalBean().getHosId());
				MyUtil.startActivity(ctx, EvaluateContentActivity.class, bundle);
			}
			break;
		case R.id.ll_address:
			if (mDataBean != null) {
				String lat =  mDataBean.getHosipitalBean().getLatitude();
				String lng =  mDataBean.getHosipitalBean().getLongitude();
				// The hospital's latitude and longitude are joined as "lat,lng" into a web map
				// query, which WebActivity opens with type "2".
				bundle.putString("url", "http://apis.map.qq.com/uri/v1/geocoder?referer=哈客&coord_type=1&coord=" + lat + "," + lng);
				bundle.putString("type", "2");
				MyUtil.startActivity(ctx, WebActivity.class, bundle);
			}
			break;
		case R.id.tv_morepinjia:
			if (mDataBean != null) {
				bundle.putString("evaluateType", "1");
				bundle.putString("hospital_id", mDataBean.getHosipitalBean().getHosId());
				MyUtil.startActivity(ctx, EvaluateActivity.class, bundle);
			}
			break;
		case R.id.ll_call:
			if (mDataBean != null) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mDataBean.getHosipitalBean().getTel()));  
				startActivity(intent);
			}
			break;
		case R.id.top_rigntimg://收藏
			if (mDataBean != null) {
				RequestParams paramMap = new RequestParams();
				paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
				// Only hospital_id is filled; the other target ids are sent empty along with
				// type_id "2".
				paramMap.put("type_id", "2");
				paramMap.put("good_id", "");
				paramMap.put("hospital_id", hospital_id);
				paramMap.put("article_id", "");
				paramMap.put("doctor_id", "");
				// The same request is sent whatever the current state; HttpGet flips the local
				// flag only on success.
				HttpGet(Constant.URL_getcollectInsert, paramMap, 0);
			}
			break;
		default:
			break;
		}
	}
	
	private void HttpGet(String url, RequestParams paramMap,final int type) {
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
				// Notifies receivers registered for CollectHosipitalActivity.Tag so a favourites
				// list can reload.
				sendBroadcast(new Intent(CollectHosipitalActivity.Tag));
				// The flag is read before it is flipped: true means this call removed the
				// favourite, so the icon and flag go to the uncollected state; false means the
				// reverse.
				if (mDataBean.isIs_collect()) {
					LogUtil.ToastShow(ctx, "取消收藏成功!");
					top_rigntimg.setImageResource(R.drawable.collect_icon);
					mDataBean.setIs_collect(false);
				}else {
					mDataBean.setIs_collect(true);
					LogUtil.ToastShow(ctx, "收藏成功!");
					top_rigntimg.setImageResource(R.drawable.collect_icon2);
				}
				// Rewriting the cache keeps the favourite state right when the screen next opens
				// from the cache.
				ACacheUtil.saveData(ctx,
						"HosipitalInfoDataBean" + hospital_id, mDataBean);
			}
		});
	}
	
}
