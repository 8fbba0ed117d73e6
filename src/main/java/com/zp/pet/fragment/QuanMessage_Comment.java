/*
 * Shows the current user's reply messages as a paged, pull-to-refresh list and keeps a local copy
 * of what it has loaded. init wires up the empty-state view, the refresh view and the adapter,
 * then starts initAddData. initAddData first asks ACacheUtil for the copy saved under
 * "QuanMessage_Comment", which reaches the screen through handler, and then requests page 1 from
 * Constant.URL_getjournalMyReply. Pull, load-more and retry gestures all funnel into addData,
 * whose callbacks update beans, the empty-state mode and the cache. Tapping a row opens
 * MyQuanInfoActivity with that row's bean.
 */
package com.zp.pet.fragment;

import android.annotation.SuppressLint;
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

public class QuanMessage_Comment extends BaseFragment implements View.OnClickListener{

	public static String Tag = QuanMessage_Comment.class.getSimpleName();
	
	private EmptyLayout emptyLayout = null;
	private XRefreshView mRefreshView = null;
	private ListView mListView = null;
	private QuanMessageAdapter mAdapter = null;
	/**
	 * Rows behind mAdapter; handler and a page-1 response both swap in a new list, so each change
	 * is handed to the adapter through setDataSetChanged.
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
		// Handles the cache reply, expected as what 0 with an ArrayList in obj; a null or empty
		// cache becomes a fresh empty list, so later size() and addAll calls never meet null.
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
	}
	@Override
	protected void init() {
		// Runs first because it sets emptyLayout, which handler and the load callbacks need before
		// any data can arrive.
		setEmptyLayoutClickListener();
		initRefresh();
		beans = new ArrayList<QuanMessageBean>();
		mAdapter = new QuanMessageAdapter(getActivity(),beans);
		mListView.setAdapter(mAdapter);	
		initAddData();		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				Bundle bundle = new Bundle();
				// pos indexes beans directly, which lines up because no header view is added to
				// mListView here.
				bundle.putSerializable("bean", beans.get(pos));		
				bundle.putString("user_id", beans.get(pos).getMomentsBean().userBean.getUserId());			
				bundle.putString("type", "1");
				MyUtil.startActivity(getActivity(), MyQuanInfoActivity.class,bundle);
			}
		});
	}
	
	private void initAddData() {	
		// The cached rows appear while the network request, started 100 ms later, is still under
		// way.
		ACacheUtil.getData(getActivity(), "QuanMessage_Comment", handler);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.LOADING);
				addData();
			}
		}, 100);
	}
	
	private void addData() {
		RequestParams paramMap = new RequestParams();
		paramMap.put("page", page+"");
		paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
		// Each callback stops both the refresh and the load-more indicators, since either gesture
		// may have started this request.
		DataApi.getInstance().getJournalMyPraiseAndReply(Constant.URL_getjournalMyReply,paramMap,
				new GetDataInterface<ArrayList<QuanMessageBean>>() {
					@Override
					public void returnErrorData() {
						// Example: a load more raises page from 2 to 3 and fails, so page returns
						// to 2 and the next load more asks for 3 again; page 1 is never lowered.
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
						// Rows already on screen stay visible after an error; only an empty list
						// switches to the error view with its retry button.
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
							// page is not lowered on success, so an empty page-3 reply leaves page
							// at 3 and the next load more asks for 4.
							beans.addAll(data);
						}
						mAdapter.setDataSetChanged(beans);	
						if (beans.size() == 0) {
							MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.EMPTY);
						}else {
							MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.NORMAL);
						}
						// The whole accumulated list is cached, so the next opening shows every
						// page loaded so far.
						ACacheUtil.saveData(getActivity(), "QuanMessage_Comment", beans);
					}
				});
	}
	
	private void setEmptyLayoutClickListener() {
		emptyLayout = (EmptyLayout) getView().findViewById(R.id.emptyLayout);
		emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry starts over from page 1 and reads the cache again before the request.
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
						// page returns to 1 only when this runnable runs, 1000 ms after the pull,
						// so the reply replaces the list instead of appending.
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
						// Advances page only after the 500 ms delay; an error callback takes the
						// step back.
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
		// Removes the fragment's view from its parent container as the view is torn down.
		ViewGroup parent = (ViewGroup) getView().getParent();
		parent.removeView(getView());
	}
}
