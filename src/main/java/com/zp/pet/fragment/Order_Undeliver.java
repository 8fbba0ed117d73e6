/*
 * Shows the current user's orders from the URL_getallDeliveryOrder endpoint in a paged
 * pull-to-refresh list. All loads go through initAddData, which shows the loading state after 100
 * ms and calls addData. The callback in addData replaces or appends rows and picks the EMPTY,
 * ERROR or NORMAL state. Nothing loads when the fragment is set up; data first arrives from a
 * broadcast whose action is Tag, from pull-to-refresh, or from an empty-layout button. Row actions
 * either go through HttpGet, which removes the row and notifies OrderActivity on success, or open
 * the pay or evaluate screen.
 */
package com.zp.pet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.loopj.android.http.RequestParams;
import com.zp.pet.EvaluateContentActivity;
import com.zp.pet.OrderActivity;
import com.zp.pet.PlaceOrderToPayActivity;
import com.zp.pet.R;
import com.zp.pet.adapter.MyBaseAdapter.OnItemClickListener;
import com.zp.pet.adapter.OrderAdapter;
import com.zp.pet.bean.OrderBean;
import com.zp.pet.common.BaseFragment;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.util.MyUtil.ViewType;
import com.zp.pet.view.EmptyLayout;

import java.util.ArrayList;

public class Order_Undeliver extends BaseFragment implements OnClickListener {

	/**
	 * Also the broadcast action that br listens for, so senders must use this exact simple class
	 * name.
	 */
	public static String Tag = Order_Undeliver.class.getSimpleName();
	private EmptyLayout emptyLayout = null;// 加载状态界面

	private XRefreshView mRefreshView = null;
	private ListView                  mListView    = null;
	private OrderAdapter              mAdapter     = null;
	private ArrayList<OrderBean>      beans = null;
	private int 				page = 1;// a failed load more takes it back
	/**
	 * Set by br when the broadcast carries "refresh"; onResume consumes it and loads once.
	 */
	private boolean canRefresh = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_order_item, container, false);
	}
	/**
	 * 查找控件的Id
	 */
	@Override
	protected void findViewId() {
		mListView = (ListView) getView().findViewById(R.id.listview);
		IntentFilter ift = new IntentFilter();
		ift.addAction(Tag);
		// Paired with the unregister in onDestroyView.
		getActivity().registerReceiver(br, ift);
	}

	private BroadcastReceiver br = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every broadcast resets paging. A "refresh" extra defers the load until onResume,
			// while any other broadcast on this action reloads page 1 right away.
			page  = 1;
			if (intent.hasExtra("refresh")) {
				canRefresh = true;
			} else {
				initAddData();
			}
		}
	};
	@Override
	public void onResume() {
		super.onResume();
		if(canRefresh){
			initAddData();
			// Cleared after scheduling so that only one reload follows each deferred broadcast.
			canRefresh = false;
		}
	}
	/**
	 * 初始化数据
	 */
	@Override
	protected void init() {
		initRefresh();
		setEmptyLayoutClickListener();
		beans = new ArrayList<OrderBean>();
		mAdapter = new OrderAdapter(getActivity(),beans);
		// No initAddData call follows, so the list stays empty until one of the load triggers
		// fires.
		mListView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int which, int position, String... values) {
				RequestParams paramMap = new RequestParams();
				Bundle bundle = new Bundle();
				switch (which) {
				case 0://删除
					paramMap.put("order_id",values[0]);
					HttpGet(Constant.URL_getdelOrder , paramMap,position,0);
					break;
				case 1://取消
					paramMap.put("order_id",values[0]);
					HttpGet(Constant.URL_getdelNoPayOrder , paramMap,position,1);
					break;
				case 2://付款
					bundle.putString("money", values[0]);
					bundle.putString("ordernum", values[1]);
					MyUtil.startActivity(getActivity(), PlaceOrderToPayActivity.class, bundle);
					break;
				case 3://确认
					paramMap.put("order_id",values[0]);
					HttpGet(Constant.URL_getconfirmOrder , paramMap,position,3);
					break;
				case 4://评价
					bundle.putString("evaluateType", "2");
					bundle.putString("order_id", values[0]);
					bundle.putString("good_ids", getGoodIds(position));
					MyUtil.startActivity(getActivity(), EvaluateContentActivity.class, bundle);
					break;
				}
			}
		});
	}
	/**
	 * Produces ";"-separated product ids for the order at position. For example, ids 5 and 9 give
	 * "5;9", and an order with no products gives "".
	 */
	private String getGoodIds(int position) {
		StringBuffer stringBuffer = new StringBuffer();
		for (int j = 0; j < beans.get(position).getProductBeans().size(); j++) {
			stringBuffer.append(beans.get(position).getProductBeans().get(j).getProductId());
			if(j<beans.get(position).getProductBeans().size()-1){
				stringBuffer.append(";");
			}
		}
		return stringBuffer.toString();
	}
	private void initAddData() {

		// Handler() uses the calling thread's looper; the loading state is set inside the delayed
		// task, just before the request.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				MyUtil.setEmptyLayout(emptyLayout, ViewType.LOADING);
				addData();
			}
		}, 100);
	}

	/**
	 * Sends user_id and page as strings; all three callbacks stop both refresh indicators.
	 */
	private void addData() {
		RequestParams paramMap = new RequestParams();
		paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
		paramMap.put("page", page+"");
		DataApi.getInstance().getOrderList(Constant.URL_getallDeliveryOrder ,paramMap,
				new GetDataInterface<ArrayList<OrderBean>>() {

					@Override
					public void returnErrorData() {
						// A failed next page steps page back, so the following pull-up asks for
						// the same page again.
						if(page > 1) page--;
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						MyUtil.setEmptyLayout(emptyLayout, ViewType.NORMAL);
					}

					@Override
					public void returnErrorData(String code, String errorString) {
						if(page > 1) page--;
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						LogUtil.ToastShow(getActivity(), errorString);
						// ERROR, with its retry button, shows only when the list is empty;
						// otherwise the loaded rows remain.
						if(beans.size()==0){
							MyUtil.setEmptyLayout(emptyLayout, ViewType.ERROR);
						}else {
							MyUtil.setEmptyLayout(emptyLayout, ViewType.NORMAL);
						}
					}

					@Override
					public void returnData(String code, ArrayList<OrderBean> data) {
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						if(page==1){
							// Page 1 replaces the list with the returned one; later pages append.
							// Example: 10 rows followed by a page of 3 gives 13 rows.
							beans = data;
						}else {
							beans.addAll(data);
						}
						mAdapter.setDataSetChanged(beans);
						if(beans.size()==0){
							MyUtil.setEmptyLayout(emptyLayout, ViewType.EMPTY);
						}else {
							MyUtil.setEmptyLayout(emptyLayout, ViewType.NORMAL);
						}
					}
				});
	}
	/**
	 * Pull-down waits 1000 ms and reloads page 1, and pull-up waits 500 ms and increments page.
	 * Each relies on addData's callbacks to stop its indicator.
	 */
	private void initRefresh(){
		mRefreshView = (XRefreshView) getView().findViewById(R.id.custom_view);
		mRefreshView.setPullRefreshEnable(true);
		mRefreshView.setPullLoadEnable(true);
		mRefreshView.setAutoRefresh(false);//自动刷新
		mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRelease(float direction) {

			}
			@Override
			public void onRefresh() {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						page = 1;
						addData();
					}
				}, 1000);
			}
			@Override
			public void onLoadMore() {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						page++;
						addData();
					}
				}, 500);
			}
		});
	}
	/**
	 * Both buttons restart at page 1 through initAddData, which also shows the loading state.
	 */
	private void setEmptyLayoutClickListener() {
		emptyLayout = (EmptyLayout) getView().findViewById(R.id.emptyLayout);
		emptyLayout.setErrorButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				page = 1;
				initAddData();
			}
		});
		emptyLayout.setEmptyButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				page = 1;
				initAddData();
			}
		});
	}

	@Override
	public void onClick(View v) {
	}
	/**
	 * HttpType 0, 1 and 3 come from delete, cancel and confirm. Every callback returns early if
	 * the fragment has no activity, and otherwise hides the overlay shown by showCatLoading.
	 */
	private void  HttpGet(String url , RequestParams paramMap,final int position , final int HttpType){
		showCatLoading();
		DataApi.getInstance().getDataIsString(url, paramMap,new GetDataInterface<String>() {

			@Override
			public void returnErrorData() {
				if(getActivity() == null) return;
				hideCatLoading();
			}

			@Override
			public void returnErrorData(String code, String errorString) {
				if(getActivity() == null) return;
				hideCatLoading();
				LogUtil.ToastShow(getActivity(), errorString);
			}

			@Override
			public void returnData(String code, String data) {
				if(getActivity() == null) return;
				hideCatLoading();
				((OrderActivity)getActivity()).setRefresh(3);
				// The host was just cast to OrderActivity and sent setRefresh(3). Each case then
				// shows the returned text and removes the tapped row.
				switch (HttpType) {
				case 0:
					LogUtil.ToastShow(getActivity(), data);
					// Uses the position captured at tap time, so the list must not have shifted
					// before the response arrives.
					beans.remove(position);
					mAdapter.setDataSetChanged(beans);
					if(beans.size()==0){
						MyUtil.setEmptyLayout(emptyLayout, ViewType.EMPTY);
					}else {
						MyUtil.setEmptyLayout(emptyLayout, ViewType.NORMAL);
					}
					break;
				
				case 1:
					LogUtil.ToastShow(getActivity(), data);
					beans.remove(position);
					mAdapter.setDataSetChanged(beans);
					if(beans.size()==0){
						MyUtil.setEmptyLayout(emptyLayout, ViewType.EMPTY);
					}else {
						MyUtil.setEmptyLayout(emptyLayout, ViewType.NORMAL);
					}
					break;
					
				case 3:
					LogUtil.ToastShow(getActivity(), data);
					beans.remove(position);
					mAdapter.setDataSetChanged(beans);
					if(beans.size()==0){
						MyUtil.setEmptyLayout(emptyLayout, ViewType.EMPTY);
					}else {
						MyUtil.setEmptyLayout(emptyLayout, ViewType.NORMAL);
					}
					break;
				}
				
			}
			
		});
		
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Balances the registration made in findViewId, then removes the view from its parent.
		getActivity().unregisterReceiver(br);
		ViewGroup parent = (ViewGroup) getView().getParent();
		parent.removeView(getView());
	}
}
