/*
 * Lists the friend requests the signed-in user has not yet accepted, with pull-to-refresh and an
 * empty/error layout whose buttons retry the fetch. Tapping a row opens that user's info screen,
 * while the adapter's button callback sends the acceptance for that request. When the server
 * confirms, the row is removed locally and a broadcast with FriendActivity's Tag makes the friend
 * list fetch again on its next resume.
 */
package com.zp.pet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.loopj.android.http.RequestParams;
import com.zp.pet.adapter.FriendAddAdapter;
import com.zp.pet.adapter.MyBaseAdapter;
import com.zp.pet.bean.UserBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.EmptyLayout;

import java.util.ArrayList;

public class FriendAddActivity extends BaseActivity implements View.OnClickListener{

	private EmptyLayout emptyLayout = null;
	private XRefreshView mRefreshView = null;
	private ListView mListView = null;
	private FriendAddAdapter mAdapter = null;
	/**
	 * Rows shown; replaced by each fetch result, and positions reported by the list and adapter
	 * index into it.
	 */
	private ArrayList<UserBean> beans = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		findViewId();
		init();
	}
	
	private void findViewId() {
		setTopBack();
		setTopTitle("新的朋友");
		mListView = (ListView) findViewById(R.id.listview);
	}

	private void init() {
		beans = new ArrayList<UserBean>();
		mAdapter = new FriendAddAdapter(ctx, beans);
		mListView.setAdapter(mAdapter);
		initRefresh();
		// Must run before initAddData's delayed task, because that task and the fetch callbacks
		// use the emptyLayout looked up here; initRefresh likewise sets mRefreshView first.
		setEmptyLayoutClickListener();
		initAddData();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("user_id", beans.get(position).getUserId());
				MyUtil.startActivity(ctx, FriendInfoActivity.class, bundle);
			}
		});
		// accept a friend request
		mAdapter.setOnItemClickListener(new MyBaseAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int which, int position, String... values) {
				RequestParams paramMap = new RequestParams();
				// The adapter passes the request's friend_id as values[0]; position is kept so the
				// accepted row can be removed after success.
				paramMap.put("friend_id", values[0]);
				HttpGet(Constant.URL_getupdateAgree, paramMap, position);
			}
		});
	}

	private void initAddData() {
		// The 100 ms delay puts the loading state and fetch after onCreate returns; both retry
		// buttons reuse this same path.
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run() {
				MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.LOADING);
				addData();
			}
		}, 100);
	}

	private void addData() {
		RequestParams paramMap = new RequestParams();
		paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
		DataApi.getInstance().getFriends(Constant.URL_getgetNoAgree, paramMap, new GetDataInterface<ArrayList<UserBean>>() {
			@Override
			public void returnErrorData() {
				mRefreshView.stopRefresh();
				// The no-argument error only restores the normal layout, with no message.
				MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
			}
	
			@Override
			public void returnErrorData(String code, String errorString) {
				mRefreshView.stopRefresh();
				LogUtil.ToastShow(ctx, errorString);
				// The error layout with its retry button appears only when there is nothing to
				// display; otherwise the old rows stay visible.
				if (beans.size() == 0) {
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.ERROR);
				} else {
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
				}
			}
	
			@Override
			public void returnData(String code, ArrayList<UserBean> data) {
				mRefreshView.stopRefresh();
				// The result replaces beans, so later removals act on the list the adapter was
				// just given.
				beans = data;
				mAdapter.setDataSetChanged(data);
				if (beans.size() == 0) {
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.EMPTY);
				} else {
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
				}
			}
		});
	}
	
	private void HttpGet(String url, RequestParams paramMap, final int position) {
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
				LogUtil.ToastShow(ctx, data);
				// Removes the accepted row by index, then refreshes the adapter and switches to
				// the empty layout if it was the last one.
				beans.remove(position);
				mAdapter.setDataSetChanged(beans);
				// Marks the friend list stale so it fetches again when it resumes.
				sendBroadcast(new Intent(FriendActivity.Tag));
				if (beans.size() == 0) {
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.EMPTY);
				} else {
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
				}
			}

		});
	}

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
				// Refetches after 1 s; each fetch callback calls stopRefresh, which ends the pull
				// animation.
				new Handler().postDelayed(new Runnable(){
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
		}
	}
}
