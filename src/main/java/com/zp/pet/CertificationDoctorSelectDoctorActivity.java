/*
 * Shows a list of hospitals for the user to pick and returns the tapped HosipitalBean to the
 * calling activity. The list is filled first from a local cache and then from a server request.
 * init wires up the adapter, the pull-to-refresh view and the empty/error layout, then starts both
 * loads. The cache reply arrives through handler and the network reply through the
 * GetDataInterface callbacks in addData. Both replace the shared beans field and push it to
 * mAdapter, and each successful fetch is saved back under the same cache key that is read at
 * startup.
 */
package com.zp.pet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.loopj.android.http.RequestParams;
import com.zp.pet.adapter.CertificationDoctorAdapter;
import com.zp.pet.bean.HosipitalBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.ACacheUtil;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.EmptyLayout;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class CertificationDoctorSelectDoctorActivity extends BaseActivity
		implements View.OnClickListener {
	private EmptyLayout emptyLayout = null;
	private XRefreshView mRefreshView = null;
	private ListView mListView = null;
	private CertificationDoctorAdapter mAdapter = null;
	/**
	 * Backs mAdapter and the item-click lookup. It is only ever replaced whole, by whichever of
	 * the cache message and the network reply is handled last.
	 */
	private ArrayList<HosipitalBean> beans = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		findViewId();
		init();
	}

	private void findViewId() {
		setTopBack();
		setTopTitle("医院列表");
		mListView = (ListView) findViewById(R.id.listview);
	}

	private void init() {
		beans = new ArrayList<HosipitalBean>();
		mAdapter = new CertificationDoctorAdapter(ctx, beans);
		mListView.setAdapter(mAdapter);
		initRefresh();
		// Must run before initAddData, because it assigns emptyLayout, which the delayed load and
		// the network callbacks hand to MyUtil.setEmptyLayout.
		setEmptyLayoutClickListener();
		initAddData();
		// This key matches the one saveData writes in returnData, so the last good list can be
		// shown while the fresh request is in flight.
		ACacheUtil.getData(ctx, "CertificationDoctorSelectDoctorActivity",
				handler);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Reads the beans field at tap time, so the position always indexes the list
				// currently shown.
				intent.putExtra("hospitalbean", beans.get(position));
				// The chosen hospital goes back under the extra key hospitalbean with RESULT_OK,
				// and then the activity closes.
				setResult(RESULT_OK, intent);
				MyUtil.finishActivity(ctx);
			}
		});
	}

	private void initAddData() {
		// The 100 ms post runs the loading state and the request after onCreate returns. The error
		// and empty retry buttons reuse this same path.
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
		DataApi.getInstance().getCertificationHosipitalList(
				Constant.URL_gethospitalListAll, paramMap,
				new GetDataInterface<ArrayList<HosipitalBean>>() {

					@Override
					public void returnErrorData() {
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						// A failure keeps any rows already shown, such as cached ones, and
						// switches to the error view only when beans is empty.
						MyUtil.setEmptyLayout(emptyLayout, beans.size() == 0 ? MyUtil.ViewType.ERROR : MyUtil.ViewType.NORMAL);
					}

					@Override
					public void returnErrorData(String code, String errorString) {
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						LogUtil.ToastShow(ctx, errorString);
						if (beans.size() == 0) {
							MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.ERROR);
						} else {
							MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
						}
					}

					@Override
					public void returnData(String code,
							ArrayList<HosipitalBean> data) {
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						// The reply replaces the list rather than appending, since load-more is
						// disabled and no paging parameters are sent.
						beans = data;
						mAdapter.setDataSetChanged(beans);
						if (beans.size() == 0) {
							MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.EMPTY);
						} else {
							MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
						}
						ACacheUtil.saveData(ctx,
								"CertificationDoctorSelectDoctorActivity",
								beans);
					}
				});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 0 is acted on. A null payload is swapped for an empty list, so later
			// beans.size() and beans.get calls still have a list.
			if (msg.what == 0) {
				beans = (ArrayList<HosipitalBean>) msg.obj;
				if (beans != null) {
					mAdapter.setDataSetChanged(beans);
				} else {
					beans = new ArrayList<HosipitalBean>();
				}
			}
		};
	};

	private void setEmptyLayoutClickListener() {
		emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
		emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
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
		mRefreshView.setPullRefreshEnable(true);
		mRefreshView.setPullLoadEnable(false);
		mRefreshView.setAutoRefresh(false);
		mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

			@Override
			public void onRelease(float direction) {

			}

			@Override
			public void onRefresh() {
				// Waits one second before refetching. The addData callbacks stop the refresh
				// animation on both success and failure.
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
		default:
			break;
		}
	}

}
