/*
 * Lists appointment time slots for the doctor id passed in the intent. In mode "0" (the default)
 * the user chooses a slot; in mode "1" booked times are displayed. The type picks the title, the
 * adapter mode and the server URL, and together with doctor_id it forms the cache key. init reads
 * the cached list through handler and schedules addData, whose successful result replaces the list
 * and is cached again. Tapping a row returns its YuYueTimeBean to the caller as the
 * "yuyuetimebean" extra with RESULT_OK and closes the screen, in both modes.
 */
package com.zp.pet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.loopj.android.http.RequestParams;
import com.zp.pet.adapter.YuYueSelectTimeAdapter;
import com.zp.pet.bean.YuYueTimeBean;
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
 * 选择预约时间
 * 
 *
 */
public class YuYueSelectTimeActivity extends BaseActivity implements View.OnClickListener {
	private EmptyLayout emptyLayout = null;
	private XRefreshView mRefreshView = null;
	private ListView mListView = null;
	private YuYueSelectTimeAdapter mAdapter = null;
	private ArrayList<YuYueTimeBean> beans=null;
	/**
	 * Filled from the intent's doctor_id extra. It is sent as the request parameter and appended
	 * to the cache key.
	 */
	private String doctor_id="";
	
	/***
	 * 	类型: 0 选择预约时间 1 显示预约时间
	 */
	private String type = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuyueselecttime);
		doctor_id =getIntent().getStringExtra("doctor_id");
		// type is overwritten only when the extra exists, so callers that omit it get mode "0".
		// Any value other than "1" also behaves as mode "0".
		if(getIntent().hasExtra("type")){
			type = getIntent().getStringExtra("type");
		}
		findViewId();
		init();

	}

	private void findViewId() {
		setTopBack();
		if(type.equals("1"))setTopTitle("预约时间");
		else setTopTitle("选择预约时间");
		mListView=(ListView) findViewById(R.id.listview);
		// Returns the tapped slot to the caller. position indexes beans directly because this list
		// has no header view.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent();
				intent.putExtra("yuyuetimebean", beans.get(position));
				setResult(Activity.RESULT_OK, intent);
				MyUtil.finishActivity(ctx);
			}
		});

	}

	private void init() {
		beans=new ArrayList<YuYueTimeBean>();
		mAdapter=new YuYueSelectTimeAdapter(ctx, beans);
		// Mode 1 is passed on to the adapter; in mode "0" the adapter keeps its own default.
		if(type.equals("1"))mAdapter.setTYPE(1);
		mListView.setAdapter(mAdapter);
		initRefresh();
		setEmptyLayoutClickListener();
		// initAddData only posts the request 100 ms later, so the cache lookup on the following
		// line is issued before the network call starts.
		initAddData();
		
		// The cache key is per mode and doctor_id, so each list of each doctor is cached separately.
		ACacheUtil.getData(ctx,"YuYueSelectTimeActivity"+type+doctor_id, handler);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent();
				intent.putExtra("yuyuetimebean", beans.get(position));
				setResult(Activity.RESULT_OK, intent);
				MyUtil.finishActivity(ctx);
			}
		});
	}
	
	private void initAddData() {// 开始自动刷新
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.LOADING);//emptyLayout's Type
				addData();
			}
		}, 100);
	}
	private void addData(){
		RequestParams paramMap = new RequestParams();
		paramMap.put("doctor_id",doctor_id);
		String url ;
		// Mode "1" and the other modes call different endpoints, both with the same doctor_id
		// parameter.
		if(type.equals("1"))url=Constant.URL_getgetAllRserveByDoctor;
		else url=Constant.URL_getreserveDoctorList;
		DataApi.getInstance().getYuYueSelectTime(url, paramMap, new GetDataInterface<ArrayList<YuYueTimeBean>>() {
			@Override
			public void returnErrorData() {
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				// Unlike the path with an error message, this one always shows NORMAL, even when
				// beans is empty.
				MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
			}

			@Override
			public void returnErrorData(String code, String errorString) {
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				// The error text is toasted. ERROR then appears only if no rows are shown;
				// otherwise the current rows stay visible.
				LogUtil.ToastShow(ctx, errorString);

				if (beans.size() == 0) {
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.ERROR);
				} else {
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
				}

			}

			@Override
			public void returnData(String code, ArrayList<YuYueTimeBean> data) {
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				
				// The response replaces beans wholesale, and an empty response switches to the
				// EMPTY state.
				beans=data;
				mAdapter.setDataSetChanged(beans);
				if (beans.size() == 0) {
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.EMPTY);
				} else {
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
				}
				// This is the same key read in init: mode "1" with doctor "7" gives
				// "YuYueSelectTimeActivity17". It is written only on success.
				ACacheUtil.saveData(ctx,"YuYueSelectTimeActivity"+type+doctor_id, beans);
			}
		});
	}
	
	
	@SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if(msg.what==0){
            	// Here beans is assigned before the null check. A null cache result is swapped for
            	// a fresh empty list, so later size checks and row clicks always have a list, but
            	// the adapter keeps what it held.
            	beans=(ArrayList<YuYueTimeBean>) msg.obj;
                if(beans!=null){
                    mAdapter.setDataSetChanged(beans);
                }else {
                    beans=new ArrayList<YuYueTimeBean>();
                }
            }
        };
    };

	
	/***
	 * empty layout事件
	 */
	private void setEmptyLayoutClickListener() {
		emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
		// Both the error button and the empty button retry through initAddData, which shows
		// LOADING first.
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
		// Only pull-down refresh is enabled, so each fetch reloads the whole list.
		mRefreshView.setPullLoadEnable(false);
		mRefreshView.setAutoRefresh(false);
		mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRefresh() {
				// The refetch waits 1000 ms, and the header spins until an addData callback calls
				// stopRefresh.
				new Handler().postDelayed(new Runnable() {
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
		// The switch has only a default branch, so any click routed here does nothing.
		switch (v.getId()) {

		default:
			break;
		}
	}
}
