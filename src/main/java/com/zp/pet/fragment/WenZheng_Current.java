/*
 * Lists the user's chats fetched from Constant.URL_getchatNoFinish in a pull-to-refresh ListView,
 * with an EmptyLayout that switches between loading, empty, error and normal views. findViewId
 * must run before init, because init uses mListView. init wires the views, starts a delayed
 * network load and asks ACacheUtil for a cached list that arrives through handler. The network
 * result replaces beans, refreshes the adapter and is cached per user id. beans is shared by the
 * handler, the receiver, the click listeners and the network callbacks, and a broadcast can set
 * canRefresh so the next onResume reloads.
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
import com.zp.pet.ChatActivity;
import com.zp.pet.R;
import com.zp.pet.adapter.MyBaseAdapter;
import com.zp.pet.adapter.WenZhengAdapter;
import com.zp.pet.bean.WenZhengBean;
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

public class WenZheng_Current extends BaseFragment implements View.OnClickListener{
	/**
	 * Also registered as a broadcast action, so a sender can reach this fragment by its simple
	 * class name.
	 */
	public static String Tag=WenZheng_Current.class.getSimpleName();
	private EmptyLayout emptyLayout=null;
	private XRefreshView mRefreshView=null;
	private ListView mListView=null;
	private WenZhengAdapter mAdapter=null;
	private ArrayList<WenZhengBean> beans=null;
	/**
	 * Set by a broadcast with a "refresh" extra and cleared in onResume, which then reloads.
	 */
	private boolean canRefresh=false;
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what==0) {
				if (msg.obj!=null) {
					beans=(ArrayList<WenZhengBean>) msg.obj;
					MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.NORMAL);
					mAdapter.setDataSetChanged(beans);
				}
			}
		};
	};
	private BroadcastReceiver br=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mAdapter.setDataSetChanged(beans);
			if (intent.hasExtra("refresh")) {
				canRefresh =true;
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_listview,container,false);
	}
	
	@Override
	protected void findViewId() {
		mListView=(ListView) getView().findViewById(R.id.listview);
		IntentFilter ift=new IntentFilter();
		ift.addAction(Tag);
		ift.addAction("refreshUnReadNum");
		getActivity().registerReceiver(br, ift);
	}
	@Override
	public void onResume() {
		super.onResume();
		if(canRefresh){
			canRefresh=false;
			initAddData();
		}
	}
	@Override
	protected void init() {
		setEmptyLayoutClickListener();
		initRefresh();
		beans=new ArrayList<>();
		mAdapter=new WenZhengAdapter(getActivity(),beans);
		mListView.setAdapter(mAdapter);
		initAddData();
		// The cache key is the class name plus user id, e.g. user 42 gives "WenZheng_Current42";
		// returnData saves under the same key.
		ACacheUtil.getData(getActivity(), "WenZheng_Current"+SzApplication.getInstance().getUserBean().getUserId(), handler);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// State "0" means no doctor has replied yet, so a toast is shown instead of a
				// chat; otherwise an empty IM id also blocks opening it.
				if(!beans.get(position).getState().equals("0")){
					if (beans.get(position).getIM().isEmpty()) {
						LogUtil.ToastShow(getActivity(), "对方账号为空!");
					}else{
						Bundle bundle=new Bundle();
						LogUtil.Mylog("------IM--------"+beans.get(position).getIM());
						bundle.putString("userId", beans.get(position).getIM());
						bundle.putString("user_id", beans.get(position).getUserId());
						bundle.putString("doc_name", beans.get(position).getName());
						bundle.putString("doc_img", beans.get(position).getHeadimg());
						MyUtil.startActivity(getActivity(), ChatActivity.class, bundle);
					}
				}else{
					LogUtil.ToastShow(getActivity(), "还没有医生回复!");
				}
			}
		});
		mAdapter.setOnMyListener(new MyBaseAdapter.OnMyListener() {
			
			@Override
			public void onItemClick(int which, int position, String... str) {
				// Action 0 removes the row locally only; removing the last row of a one-item list
				// leaves size 0 and switches to the empty view.
				if(which==0){
					beans.remove(position);
					mAdapter.setDataSetChanged(beans);
					if(beans.size()==0){
						MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.EMPTY);
					}else{
						MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.NORMAL);
					}
				}
			}
		});
	}

	private void initAddData() {
		// The 100 ms post runs the loading view and request after the current main-thread work;
		// retries from the empty layout use the same path.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.LOADING);
				addData();
			}
		}, 100);
	}
	private void addData() {
		RequestParams paramMap=new RequestParams();
		paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
		DataApi.getInstance().getWenZhengChat(Constant.URL_getchatNoFinish, paramMap,new GetDataInterface<ArrayList<WenZhengBean>>() {
			@Override
			public void returnErrorData() {
				mRefreshView.stopRefresh();
				MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.NORMAL);
			}
			@Override
			public void returnErrorData(String code, String errorString) {
				// The error view appears only when nothing is listed; otherwise cached or earlier
				// rows stay visible under the toast.
				mRefreshView.stopRefresh();
				LogUtil.ToastShow(getActivity(), errorString);
				if (beans.size()==0) {
					MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.ERROR);
				}else {
					MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.NORMAL);
				}
			}
			@Override
			public void returnData(String code, ArrayList<WenZhengBean> data) {
				mRefreshView.stopRefresh();
				// The server list replaces beans outright, then is cached so the next init can
				// show it before the network answers.
				beans=data;
				mAdapter.setDataSetChanged(beans);
				if(beans.size()==0){
					MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.EMPTY);
				}else{
					MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.NORMAL);
				}
				ACacheUtil.saveData(getActivity(), "WenZheng_Current"+SzApplication.getInstance().getUserBean().getUserId(), beans);
			}
		});
	}

	private void setEmptyLayoutClickListener() {
		emptyLayout=(EmptyLayout) getView().findViewById(R.id.emptyLayout);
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
		mRefreshView=(XRefreshView) getView().findViewById(R.id.custom_view);
		// Only pull-down refresh is active; load-more is disabled and its callback just stops the
		// footer after 500 ms.
		mRefreshView.setPullRefreshEnable(true);
		mRefreshView.setPullLoadEnable(false);
		mRefreshView.setAutoRefresh(false);
		mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRelease(float direction) {}
			@Override
			public void onRefresh() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						addData();
					}
				}, 1000);
			}
			@Override
			public void onLoadMore() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mRefreshView.stopLoadMore();
					}
				}, 500);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		default:
			break;
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the registration from findViewId, then detaches this view from its parent.
		getActivity().unregisterReceiver(br);
		ViewGroup viewGroup=(ViewGroup) getView().getParent();
		viewGroup.removeView(getView());
	}
}
