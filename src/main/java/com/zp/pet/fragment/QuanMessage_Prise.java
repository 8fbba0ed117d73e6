/*
 * Shows the current user's praise messages as a paged, pull-to-refresh list fetched from
 * Constant.URL_getjournalMyPraise, with the adapter set to type 1. Unlike the reply list, init
 * starts no load. Loading begins when br receives a broadcast whose action is Tag, or when a retry
 * button on the empty layout is pressed. br is registered in findViewId and unregistered in
 * onDestroyView. On each broadcast, br first shows the copy cached under "QuanMessage_Prise"
 * through handler, then calls initAddData. Gestures and callbacks then update beans, the
 * empty-state mode and the cache through addData.
 */
package com.zp.pet.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.loopj.android.http.RequestParams;
import com.zp.pet.MyQuanInfoActivity;
import com.zp.pet.R;
import com.zp.pet.adapter.QuanMessageAdapter;
import com.zp.pet.bean.QuanMessageBean;
import com.zp.pet.common.BaseFragment;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.ACacheUtil;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.EmptyLayout;

import java.util.ArrayList;

public class QuanMessage_Prise extends BaseFragment implements View.OnClickListener{

	/**
	 * Also the broadcast action br listens for, so a sender must use this class's simple name as
	 * the intent action.
	 */
	public static String Tag = QuanMessage_Prise.class.getSimpleName();
	
	private EmptyLayout emptyLayout = null;
	private XRefreshView mRefreshView = null;
	private ListView mListView = null;
	private QuanMessageAdapter mAdapter = null;
	/**
	 * Replaced by handler and by page-1 replies, so the current list is always handed to the
	 * adapter through setDataSetChanged.
	 */
	private ArrayList<QuanMessageBean> beans = null;
	
	/**
	 * Page 1 replaces the list, and any higher page is appended to it; a failed load more takes
	 * it back.
	 */
	private int page = 1;	
	
	/*  数据接收*/
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Reply to the cache read in br, expected as what 0 with an ArrayList in obj; a missing or
		// empty cache becomes an empty list rather than null.
		public void handleMessage(Message msg) {
			if (msg.what == 0) { // 从 文件 获取数据
					beans = (ArrayList<QuanMessageBean>) msg.obj;
					if (beans != null && beans.size() > 0) {
						MyUtil.setEmptyLayout(emptyLayout,
								MyUtil.ViewType.NORMAL);
						mAdapter.setDataSetChanged(beans);
					} else {
						beans = new ArrayList<QuanMessageBean>();
					}
				}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_listview, container, false);
	}
	@Override
	protected void findViewId() {
		mListView = (ListView) getView().findViewById(R.id.listview);	
		
		// Registration here is paired with the unregister in onDestroyView; br is a field
		// initialised with the instance, so it exists by this point.
		IntentFilter ift = new IntentFilter();
		ift.addAction(Tag);
		getActivity().registerReceiver(br,ift);
	}
	@Override
	protected void init() {
		setEmptyLayoutClickListener();
		initRefresh();
		beans = new ArrayList<QuanMessageBean>();
		mAdapter = new QuanMessageAdapter(getActivity(),beans);
		// The reply list leaves the adapter type unset; this list passes 1.
		mAdapter.setType(1);
		mListView.setAdapter(mAdapter);		
		// The list stays empty until br fires or a retry is pressed, since no load is started from
		// init.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", beans.get(pos));		
				bundle.putString("user_id", beans.get(pos).getMomentsBean().userBean.getUserId());//被点赞人ID			
				bundle.putString("type", "1");
				MyUtil.startActivity(getActivity(), MyQuanInfoActivity.class,bundle);
			}
		});
	}
	
	private void initAddData() {	
		// LOADING shows at once and the request follows 100 ms later. The cache is read only in
		// br, so a retry goes straight to the network.
		MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.LOADING);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				addData();
			}
		}, 100);
	}
	
	private void addData() {
		RequestParams paramMap = new RequestParams();
		paramMap.put("page", page+"");
		paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
		// Each callback stops both indicators, because either a pull or a load more may have
		// issued the request.
		DataApi.getInstance().getJournalMyPraiseAndReply(Constant.URL_getjournalMyPraise,paramMap,
				new GetDataInterface<ArrayList<QuanMessageBean>>() {
					@Override
					public void returnErrorData() {
						// Example: load more moves page from 3 to 4 and fails, so page falls back
						// to 3 and the next attempt asks for 4 again; page 1 stays 1.
						if (page > 1) page--;
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.NORMAL);
					}

					@Override
					public void returnErrorData(String code, String errorString) {
						if (page > 1) page--;
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						LogUtil.ToastShow(getActivity(), errorString);
						// After an error, rows already shown are kept; only an empty list turns to
						// the error view with its retry button.
						if (beans.size() == 0) {
							MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.ERROR);
						}else {
							MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.NORMAL);
						}
					}
					@Override
					public void returnData(String code,
							ArrayList<QuanMessageBean> data) {
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();			
						if (page == 1) {
							beans = data;
						}else {
							// page is kept after a successful load more even if data is empty, so
							// the following load more requests the next number.
							beans.addAll(data);
						}
						mAdapter.setDataSetChanged(beans);	
						if (beans.size() == 0) {
							MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.EMPTY);
						}else {
							MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.NORMAL);
						}
						// The same key br reads, so the next broadcast first shows every page
						// gathered so far.
						ACacheUtil.saveData(getActivity(), "QuanMessage_Prise", beans);
					}
				});
	}
	
	private void setEmptyLayoutClickListener() {
		emptyLayout = (EmptyLayout) getView().findViewById(R.id.emptyLayout);
		emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets to page 1 so the reply replaces the list instead of appending to it.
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
	
	// 下拉刷新
	private void initRefresh() {
		mRefreshView = (XRefreshView) getView().findViewById(R.id.custom_view);
		mRefreshView.setPullRefreshEnable(true);
		mRefreshView.setPullLoadEnable(true);
		mRefreshView.setAutoRefresh(false);
		mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRefresh() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// page is reset only when this runnable runs, 1000 ms after the pull
						// gesture.
						page = 1;
						addData();
					}
				}, 1000);
			}
			@Override
			public void onRelease(float direction) {
			}
			@Override
			public void onLoadMore() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Incremented after the 500 ms delay; a failed reply decrements it again.
						page = page + 1;
						addData();
					}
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
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the receiver registered in findViewId before the view is removed from its parent.
		getActivity().unregisterReceiver(br);
		ViewGroup parent = (ViewGroup) getView().getParent();
		parent.removeView(getView());
	}
	
	/*广播*/
	/**
	 * 传递消息
	 */
	private BroadcastReceiver br = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Uses page as it stands, so a broadcast that arrives after a load more requests that
			// later page rather than page 1.
			ACacheUtil.getData(getActivity(), "QuanMessage_Prise", handler);
			
			initAddData();
		}
	};
}
