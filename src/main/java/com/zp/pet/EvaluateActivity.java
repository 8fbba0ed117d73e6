/*
 * Shows a paged list of reviews for one doctor, hospital or product, chosen by the evaluateType
 * extra ("0", "1" or "2") with the matching id extra. On start it fills the list from a cache
 * keyed by type and id. After a short delay it requests page 1 from the server. Pull-to-refresh
 * goes back to page 1 and load-more asks for the next page. Network results replace or extend the
 * shared beans list, set the empty, error or normal state of EmptyLayout, and are written back
 * under the same cache key.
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
import com.zp.pet.adapter.EvaluateAdapter;
import com.zp.pet.bean.EvaluateBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.ACacheUtil;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.EmptyLayout;

import java.util.ArrayList;

public class EvaluateActivity extends BaseActivity implements View.OnClickListener {
	private EmptyLayout emptyLayout = null;
	private XRefreshView mRefreshView = null;

	private ListView mListView = null;
	private EvaluateAdapter mAdapter = null;

	private ArrayList<EvaluateBean> beans = null;

	/**
	 * Selects the kind of target: "0" doctor, "1" hospital, "2" product; it picks the title,
	 * request url, id parameter and cache key.
	 */
	private String evaluateType = "0";
	/**
	 * Only the id matching evaluateType is sent or used in the cache key; the others stay empty.
	 */
	private String hospital_id = "";
	private String doctor_id = "";
	private String good_id = "";

	/**
	 * 1-based page. Page 1 replaces the list and higher pages append to it; a failed load more
	 * takes it back.
	 */
	private int page = 1;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				beans = (ArrayList<EvaluateBean>) msg.obj;
				if (beans != null) {
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
					mAdapter.setDataSetChanged(beans);
				} else {
					beans = new ArrayList<EvaluateBean>();
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		evaluateType = getIntent().getStringExtra("evaluateType");
		if (getIntent().hasExtra("hospital_id"))
			hospital_id = getIntent().getStringExtra("hospital_id");

		if (getIntent().hasExtra("doctor_id"))
			doctor_id = getIntent().getStringExtra("doctor_id");

		if (getIntent().hasExtra("good_id"))
			good_id = getIntent().getStringExtra("good_id");

		findViewId();
		init();
	}

	// 获得控件ID
	private void findViewId() {
		setTopBack();
		if (evaluateType.equals("0"))
			setTopTitle("医生评价");
		else if (evaluateType.equals("1"))
			setTopTitle("医院评价");
		else if (evaluateType.equals("2"))
			setTopTitle("商品评价");

		mListView = (ListView) findViewById(R.id.listview);
	}

	// 初始化有关
	private void init() {
		beans = new ArrayList<EvaluateBean>();
		// The adapter gets the list before any data arrives; later results reach it through
		// setDataSetChanged.
		mAdapter = new EvaluateAdapter(ctx, beans);
		mListView.setAdapter(mAdapter);
		// initRefresh and setEmptyLayoutClickListener must run before initAddData and the cache
		// read, because the network and cache callbacks use mRefreshView and emptyLayout, which
		// these two calls look up.
		initRefresh();
		setEmptyLayoutClickListener();

		initAddData();

		// The cache key is a fixed prefix per type plus the id, e.g. "EvaluateBeanDoctor" + "12"
		// gives "EvaluateBeanDoctor12". returnData saves under the same key.
		if (evaluateType.equals("0"))
			ACacheUtil.getData(ctx, "EvaluateBeanDoctor" + doctor_id, handler);
		else if (evaluateType.equals("1"))
			ACacheUtil.getData(ctx, "EvaluateBeanHospital" + hospital_id, handler);
		else if (evaluateType.equals("2"))
			ACacheUtil.getData(ctx, "EvaluateBeanProduct" + good_id, handler);
	}

	private void initAddData() {
		// The loading state and the request run on this thread's looper at least 100 ms later,
		// after onCreate has returned.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.LOADING);
				addData();
			};
		}, 100);
	}

	// 获取数据
	private void addData() {
		String url = "";
		RequestParams paramMap = new RequestParams();
		// page is sent as text. Callers set it first: 1 for the first load, refresh and retry, one
		// higher for load more.
		paramMap.put("page", page + "");
		if (evaluateType.equals("0")) {
			paramMap.put("doctor_id", doctor_id);
			url = Constant.URL_getevaluationDoctorList;
		} else if (evaluateType.equals("1")) {
			paramMap.put("hospital_id", hospital_id);
			url = Constant.URL_getevaluationHospitalList;
		} else if (evaluateType.equals("2")) {
			paramMap.put("good_id", good_id);
			url = Constant.URL_getgoodAllEvaluation;
		}

		DataApi.getInstance().getEvaluateList(url, paramMap, new GetDataInterface<ArrayList<EvaluateBean>>() {

			@Override
			public void returnErrorData() {
				// A failed load more undoes its increment, e.g. page 3 fails and goes back to 2,
				// so the next load more asks for page 3 again; page 1 is never lowered.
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
				// The error view appears only when nothing is listed; with rows already shown the
				// list stays and only the toast reports the failure.
				if (beans.size() == 0)
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.ERROR);
				else
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
			}

			@Override
			public void returnData(String code, ArrayList<EvaluateBean> data) {
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				// Page 1 takes the returned list as beans, and later pages append to it, so the
				// adapter holds every page loaded so far.
				if (page == 1)
					beans = data;
				else
					beans.addAll(data);
				mAdapter.setDataSetChanged(beans);
				if (beans.size() == 0)
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.EMPTY);
				else
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);

				// The whole accumulated list is cached. After two pages the cache holds both, and
				// the next opening shows them until the fresh page 1 replaces them.
				if (evaluateType.equals("0"))
					ACacheUtil.saveData(ctx, "EvaluateBeanDoctor" + doctor_id, beans);
				else if (evaluateType.equals("1"))
					ACacheUtil.saveData(ctx, "EvaluateBeanHospital" + hospital_id, beans);
				else if (evaluateType.equals("2"))
					ACacheUtil.saveData(ctx, "EvaluateBeanProduct" + good_id, beans);
			}
		});
	}

	// 空布局点击重新加载
	private void setEmptyLayoutClickListener() {
		emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
		emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both retry buttons restart from page 1 and show the loading state through
				// initAddData.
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

	// 初始化刷新控件
	private void initRefresh() {
		mRefreshView = (XRefreshView) findViewById(R.id.custom_view);
		mRefreshView.setPullRefreshEnable(true);
		mRefreshView.setPullLoadEnable(true);
		// Auto refresh stays off; the first load comes from initAddData.
		mRefreshView.setAutoRefresh(false);

		mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

			@Override
			public void onRelease(float direction) {

			}

			@Override
			public void onRefresh() {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// page is reset inside the delayed runnable, right before the request, one
						// second after the pull.
						page = 1;
						addData();
					};
				}, 1000);

			}

			@Override
			public void onLoadMore() {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// page rises only when the delayed load more actually runs;
						// returnErrorData lowers it again on failure.
						page += 1;
						addData();
					};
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
