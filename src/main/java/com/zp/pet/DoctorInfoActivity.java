/*
 * Shows one doctor's profile, hospital, counts, evaluations and recent answers, with actions to
 * follow, book and consult. The doctor id comes from the launching intent and keys both the
 * requests and a cached copy of the detail bean. The first load asks the network and the cache
 * together. The cache result is applied through the handler only while no bean is held, while a
 * network result always overwrites the bean and is saved back. The held bean gates the hospital,
 * booking and follow actions. Following flips the bean locally after the server answers and
 * re-caches it.
 */
package com.zp.pet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.adapter.EvaluateAdapter;
import com.zp.pet.adapter.RecentlyAnswerAdapter;
import com.zp.pet.bean.EvaluateBean;
import com.zp.pet.bean.WenZhengBean;
import com.zp.pet.bean.data.DoctorInfoDataBean;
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
import com.zp.pet.view.MyListView;
import com.zp.pet.view.RoundImageView;

import java.util.ArrayList;

/**
 * 
 * @ClassName:  DoctorInfoActivity   
 * @Description:医生详情
 *
 */
public class DoctorInfoActivity extends BaseActivity implements View.OnClickListener {
	private EmptyLayout emptyLayout = null;
	private XRefreshView mRefreshView = null;

	private TextView tv_hosipital, tv_fans, tv_attention, tv_morepinjia;

	private MyListView answerListView = null;
	private RecentlyAnswerAdapter answerAdapter = null;
	private ArrayList<WenZhengBean> answerList = null;

	private MyListView evaluateListView = null;
	private EvaluateAdapter evaluateAdapter = null;
	private ArrayList<EvaluateBean> evaluateList = null;
	/**
	 * Stays null until either the cache or the network supplies a bean. Clicks that need it do
	 * nothing until then.
	 */
	private DoctorInfoDataBean mDataBean = null;

	private RoundImageView iv_head = null;
	private TextView tv_name = null, level_name;

	private TextView tv_jieda, tv_haopin, tv_tuijian, tv_info;

	private ImageView hiv_image = null;
	private TextView htv_name, htv_score, htv_address;
	private RatingBar hitem_socre;

	/**
	 * Read from the intent extra "doctor_id" in onCreate. It is used in every request and in the
	 * cache key "DoctorInfoDataBean" + id.
	 */
	private String doctor_id = "";
	private LinearLayout ll_layoutbg = null;

	/**
	 * Receives the cached bean from ACacheUtil.getData as message 0. Views are filled only when
	 * the cache held a bean for this doctor and no network answer came first.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0 && mDataBean == null) {
				mDataBean = (DoctorInfoDataBean) msg.obj;
				if (mDataBean != null) {
					hideCatLoading();
					setValue(mDataBean);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctorinfo);
		SzApplication.getInstance().addActivity(ctx, 1);
		doctor_id = getIntent().getStringExtra("doctor_id");
		findViewId();
		init();
	}

	private void findViewId() {
		setTopBack();
		setTopTitle("医生详情");
		iv_head = (RoundImageView) findViewById(R.id.iv_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		level_name = (TextView) findViewById(R.id.tv_yishi);
		tv_hosipital = (TextView) findViewById(R.id.tv_hosipital);
		tv_fans = (TextView) findViewById(R.id.tv_fans);
		tv_attention = (TextView) findViewById(R.id.tv_attention);

		tv_jieda = (TextView) findViewById(R.id.tv_jieda);
		tv_haopin = (TextView) findViewById(R.id.tv_haopin);
		tv_tuijian = (TextView) findViewById(R.id.tv_tuijian);
		tv_info = (TextView) findViewById(R.id.tv_info);

		hiv_image = (ImageView) findViewById(R.id.hiv_image);
		htv_name = (TextView) findViewById(R.id.htv_name);
		htv_score = (TextView) findViewById(R.id.htv_score);
		htv_address = (TextView) findViewById(R.id.htv_address);
		hitem_socre = (RatingBar) findViewById(R.id.hitem_socre);

		tv_morepinjia = (TextView) findViewById(R.id.tv_morepinjia);

		answerListView = (MyListView) findViewById(R.id.rlistview);
		ll_layoutbg = (LinearLayout) findViewById(R.id.ll_layoutbg);

		evaluateListView = (MyListView) findViewById(R.id.evaluateListView);

		findViewById(R.id.tv_yuyue).setOnClickListener(this);
		findViewById(R.id.ll_hospital).setOnClickListener(this);

		tv_attention.setOnClickListener(this);
		tv_hosipital.setOnClickListener(this);
	}

	private void init() {
		tv_fans.setOnClickListener(this);
		tv_attention.setOnClickListener(this);
		tv_hosipital.setOnClickListener(this);
		findViewById(R.id.ll_submit).setOnClickListener(this);
		tv_morepinjia.setOnClickListener(this);

		initRefresh();
		setEmptyLayoutClickListener();
		initListView();
		initAddData();
	}

	private void initListView() {
		answerList = new ArrayList<WenZhengBean>();
		answerAdapter = new RecentlyAnswerAdapter(ctx, answerList);
		answerAdapter.setEmpty(answerListView, findViewById(R.id.rtv_nodataquest1));
		answerListView.setAdapter(answerAdapter);

		evaluateList = new ArrayList<EvaluateBean>();
		evaluateAdapter = new EvaluateAdapter(ctx, evaluateList);
		evaluateAdapter.setViewType(1);
		evaluateListView.setAdapter(evaluateAdapter);
	}

	/**
	 * The network request and the cache read both start here. The cache fills the screen only if
	 * it answers first, and a network answer is written back under the same per-doctor key.
	 */
	private void initAddData() {
		// Loading is hidden by a network answer of either kind, or by a cache hit that arrives
		// while no bean is held. A cache miss leaves it to the network callback.
		showCatLoading();
		addData();
		ACacheUtil.getData(ctx, "DoctorInfoDataBean" + doctor_id, handler);
	}

	private void addData() {
		RequestParams paramMap = new RequestParams();
		paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
		paramMap.put("doctor_id", doctor_id);
		paramMap.put("latitude", SzApplication.getInstance().getUserBean().getLocal_lat());
		paramMap.put("longitude", SzApplication.getInstance().getUserBean().getLocal_lng());
		DataApi.getInstance().getDoctorInfo(Constant.URL_getdoctorInfo, paramMap,
				new GetDataInterface<DoctorInfoDataBean>() {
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
					public void returnData(String code, DoctorInfoDataBean data) {
						hideCatLoading();
						mRefreshView.stopRefresh();
						mDataBean = data;
						setValue(data);
						// The fresh bean replaces the cached one, so the next visit to this doctor
						// can show it before the network answers.
						ACacheUtil.saveData(ctx, "DoctorInfoDataBean" + doctor_id, data);
					}
				});
	}

	/**
	 * Called from both the cache handler and the network callback, so it must fill every view from
	 * the bean alone without relying on earlier state.
	 */
	private void setValue(DoctorInfoDataBean dataBean) {

		ImageLoader.getInstance().displayImage(dataBean.getDoctorBean().getHeadimg(), iv_head,
				DPImageOptions.getRoundeOption(R.drawable.def_upload_headphoto));
		tv_name.setText(dataBean.getDoctorBean().getName());
		level_name.setText(dataBean.getDoctorBean().getDoctor_level_name());
		tv_hosipital.setText(dataBean.getDoctorBean().getHosipitalBean().getName());

		tv_fans.setText("粉丝" + dataBean.getFans() + "人");

		// The button shows the action a tap will take: a followed doctor shows "取消关注" with no
		// icon, otherwise the add icon and "关注". HttpGet switches between the same two looks.
		if (dataBean.isAttention()) {
			tv_attention.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			tv_attention.setText("取消关注");
		} else {
			tv_attention.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_icon, 0, 0, 0);
			tv_attention.setText("关注");
		}

		tv_jieda.setText(dataBean.getEvaluation_num());
		tv_haopin.setText(dataBean.getGood_evaluation_num());
		tv_tuijian.setText(dataBean.getTuijian_num());
		tv_info.setText(dataBean.getDoctorBean().getIntroduction());

		ImageLoader.getInstance().displayImage(dataBean.getDoctorBean().getHosipitalBean().getHeadimg(), hiv_image,
				DPImageOptions.getDefaultOption(R.drawable.default_feature_front2, R.drawable.default_feature_front, false));
		htv_name.setText(dataBean.getDoctorBean().getHosipitalBean().getName());
		htv_score.setText(dataBean.getDoctorBean().getHosipitalBean().getScore() + "分");
		htv_address.setText(dataBean.getDoctorBean().getHosipitalBean().getAddress());
		// The score string is converted by MyUtil.string2float and halved for the rating bar, so a
		// converted score of 8 gives a rating of 4.
		hitem_socre.setRating(MyUtil.string2float(dataBean.getDoctorBean().getHosipitalBean().getScore()) * (0.5f));

		// Both lists are replaced by the bean's own lists. The "more" link is enabled only when at
		// least one evaluation came back.
		evaluateList = dataBean.getEvaluateList();
		evaluateAdapter.setDataSetChanged(evaluateList);
		if (evaluateList.size() > 0) {
			tv_morepinjia.setText("查看更多");
			tv_morepinjia.setEnabled(true);
		} else {
			tv_morepinjia.setText("暂无数据");
			tv_morepinjia.setEnabled(false);
		}
		answerList = dataBean.getWenZhengBeans();
		answerAdapter.setDataSetChanged(answerList);
	}

	/**
	 * Both buttons call addData directly, so a retry asks only the network and does not read the
	 * cache again.
	 */
	private void setEmptyLayoutClickListener() {
		emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
		emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showCatLoading();
				// The error button waits 2000 ms before retrying, while the empty button retries
				// at once.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						showCatLoading();
						addData();
					}
				}, 2000);
			}
		});
		emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCatLoading();
				addData();
			}
		});
	}

	private void initRefresh() {
		mRefreshView = (XRefreshView) findViewById(R.id.custom_view);
		// Only pull-to-refresh is used, so onLoadMore stays empty. A refresh re-requests the whole
		// detail after 1000 ms and overwrites whatever is shown.
		mRefreshView.setPullLoadEnable(false);
		mRefreshView.setPullRefreshEnable(true);
		mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRelease(float direction) {

			}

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
		});
	}

	@Override
	public void onClick(View v) {
		// A new bundle is filled per case. The consult entry passes it empty.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.tv_morepinjia:
			bundle.putString("evaluateType", "0");
			bundle.putString("doctor_id", doctor_id);
			MyUtil.startActivity(ctx, EvaluateActivity.class, bundle);
			break;
		case R.id.ll_submit:
			MyUtil.startActivity(ctx, ConsultingActivity.class, bundle);
			break;
		case R.id.tv_hosipital:
		case R.id.ll_hospital:
			if(mDataBean!=null){
				bundle.putString("hospital_id", mDataBean.getDoctorBean().getHosipitalId());
				MyUtil.startActivity(ctx, HosipitalInfoActivity.class, bundle);
			}
			break;
		case R.id.tv_yuyue:
			if(mDataBean!=null){
				// When is_yuyue equals "0", the time-selection screen opens with type "1". Any
				// other value opens YuYueActivity with the doctor's name. This call needs is_yuyue
				// to be non-null.
				if(mDataBean.getIs_yuyue().equals("0")){
					bundle.putString("doctor_id", doctor_id);
					bundle.putString("type", "1");
					MyUtil.startActivity(ctx, YuYueSelectTimeActivity.class, bundle);
				}else{
					bundle.putString("doctor_id", doctor_id);
					bundle.putString("name", mDataBean.getDoctorBean().getName());
					MyUtil.startActivity(ctx, YuYueActivity.class, bundle);
				}
			}
			break;
		case R.id.tv_attention:
			if (mDataBean != null) {
				// The same request is sent to follow and to unfollow. Only doctor_id and type_id
				// carry values here, and which message is shown is decided locally from the bean's
				// prior state.
				RequestParams paramMap = new RequestParams();
				paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
				paramMap.put("type_id", "3");
				paramMap.put("good_id", "");
				paramMap.put("hospital_id", "");
				paramMap.put("article_id", "");
				paramMap.put("doctor_id", doctor_id);
				HttpGet(Constant.URL_getcollectInsert, paramMap, 0);
			}
			break;
		default:
			break;
		}
	}

	private void HttpGet(String url, RequestParams paramMap, final int type) {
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
				// Broadcasts with CollectDoctorActivity.Tag as the action, so any receiver
				// registered for that action can reload.
				sendBroadcast(new Intent(CollectDoctorActivity.Tag));
				// The branch reads the state from before the request, so a followed doctor becomes
				// unfollowed and the reverse. The updated bean is then re-saved, so the cache
				// matches the new button.
				if (mDataBean.isAttention()) {
					LogUtil.ToastShow(ctx, "取消关注成功!");
					tv_attention.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_icon, 0, 0, 0);
					tv_attention.setText("关注");
					mDataBean.setAttention(false);
				} else {
					LogUtil.ToastShow(ctx, "关注成功!");
					tv_attention.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					tv_attention.setText("取消关注");
					mDataBean.setAttention(true);
				}
				ACacheUtil.saveData(ctx, "DoctorInfoDataBean" + doctor_id, mDataBean);
			}
		});
	}
}
