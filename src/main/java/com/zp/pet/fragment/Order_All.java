/*
 * Shows the current user's orders as a paged list with pull to refresh and load more. addData
 * fetches the page held in page: page 1 replaces the list, later pages append to it. emptyLayout
 * shows a loading, empty, error or normal state. A broadcast whose action is Tag resets to page 1,
 * and it either reloads at once or, if it carries a "refresh" extra, sets canRefresh so the reload
 * waits for the next onResume. Row actions from the adapter either call HttpGet (delete, cancel,
 * confirm receipt) and then patch the row in place, or open the pay or evaluate screens.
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
import android.view.ViewGroup;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.loopj.android.http.RequestParams;
import com.zp.pet.EvaluateContentActivity;
import com.zp.pet.OrderActivity;
import com.zp.pet.PlaceOrderToPayActivity;
import com.zp.pet.R;
import com.zp.pet.adapter.MyBaseAdapter;
import com.zp.pet.adapter.OrderAdapter;
import com.zp.pet.bean.OrderBean;
import com.zp.pet.common.BaseFragment;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.EmptyLayout;

import java.util.ArrayList;

public class Order_All extends BaseFragment implements View.OnClickListener {
	/**
	 * The broadcast action this fragment listens for; senders use it to ask for a reload.
	 */
	public static String Tag = Order_All.class.getSimpleName();
	private EmptyLayout emptyLayout = null;
	private XRefreshView mRefreshView = null;
	private ListView mListView = null;
	private OrderAdapter mAdapter = null;
	private ArrayList<OrderBean> beans = null;
	/**
	 * One-based page number of the last request; load more raises it before fetching, and a failed
	 * fetch lowers it again.
	 */
	private int page = 1;
	/**
	 * Set by a broadcast with a "refresh" extra and cleared once onResume has reloaded.
	 */
	private boolean canRefresh = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_order_item, container, false);
	}

	@Override
	protected void findViewId() {
		mListView = (ListView) getView().findViewById(R.id.listview);
		// The receiver is registered each time the view is created and unregistered in
		// onDestroyView.
		IntentFilter ift = new IntentFilter();
		ift.addAction(Tag);
		getActivity().registerReceiver(br, ift);
	}

	private BroadcastReceiver br = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both branches reset to page 1 so the next fetch replaces the list instead of
			// appending.
			page = 1;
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
		if (canRefresh) {
			initAddData();
			canRefresh = false;
		}
	}

	@Override
	protected void init() {
		// initRefresh and setEmptyLayoutClickListener assign mRefreshView and emptyLayout, which
		// the addData callbacks use, so they run before any fetch.
		initRefresh();
		setEmptyLayoutClickListener();
		beans = new ArrayList<>();
		mAdapter = new OrderAdapter(getActivity(), beans);
		mListView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new MyBaseAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(int which, int position, String... str) {
				RequestParams paramMap = new RequestParams();
				Bundle bundle = new Bundle();
				switch (which) {
				case 0:// 删除
					paramMap.put("order_id", str[0]);
					HttpGet(Constant.URL_getdelOrder, paramMap, position, 0);
					break;
				case 1:// 取消
					paramMap.put("order_id", str[0]);
					HttpGet(Constant.URL_getdelNoPayOrder, paramMap, position,
							1);
					break;
				case 2:// 付款
					bundle.putString("money", str[0]);
					bundle.putString("ordernum", str[1]);
					MyUtil.startActivity(getActivity(),
							PlaceOrderToPayActivity.class, bundle);
					break;
				case 3:// 确认收货
					paramMap.put("order_id", str[0]);
					HttpGet(Constant.URL_getconfirmOrder, paramMap, position,
							3);
					break;
				case 4:// 评价
					bundle.putString("evaluateType", "2");
					bundle.putString("order_id", str[0]);
					// good_ids lists every product in the chosen order.
					bundle.putString("good_ids", getGoodIds(position));
					MyUtil.startActivity(getActivity(),
							EvaluateContentActivity.class, bundle);
					break;
				default:
					break;
				}

			}
		});
	}

	/**
	 * Joins the product ids of the order at position with ";" and no trailing separator. Example:
	 * ids 11, 12, 13 give "11;12;13"; one product gives "11"; no products give "".
	 */
	private String getGoodIds(int position) {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < beans.get(position).getProductBeans().size(); i++) {
			stringBuffer.append(beans.get(position).getProductBeans().get(i)
					.getProductId());
			if (i < beans.get(position).getProductBeans().size() - 1)
				stringBuffer.append(";");
		}
		return stringBuffer.toString();
	}

	/**
	 * Waits 100 ms on a Handler bound to the calling thread's looper, then shows the loading state
	 * and fetches.
	 */
	private void initAddData() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.LOADING);
				addData();
			}
		}, 100);
	}

	/**
	 * Sends the user id and the current page; both refresh indicators stop on every outcome.
	 */
	private void addData() {
		RequestParams paramMap = new RequestParams();
		paramMap.put("user_id",
				SzApplication.getInstance().getUserBean().getUserId());
		paramMap.put("page", page + "");
		DataApi.getInstance().getOrderList(Constant.URL_getallOrder, paramMap,
				new GetDataInterface<ArrayList<OrderBean>>() {

					@Override
					public void returnData(String code, ArrayList<OrderBean> data) {
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						// On page 1 the server's list object itself replaces beans, and later
						// pages are appended to that object.
						if (page == 1)
							beans = data;
						else
							beans.addAll(data);
						mAdapter.setDataSetChanged(beans);
						// An empty list after a load shows the empty state; otherwise the list is
						// shown.
						if (beans.size() == 0) {
							MyUtil.setEmptyLayout(emptyLayout,
									MyUtil.ViewType.EMPTY);
						} else {
							MyUtil.setEmptyLayout(emptyLayout,
									MyUtil.ViewType.NORMAL);
						}
					}

					@Override
					public void returnErrorData(String code, String errorString) {
						// Example: load more moves page from 2 to 3; if page 3 fails it goes back
						// to 2, so the next load more asks for 3 again.
						if (page > 1) page--;
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						LogUtil.ToastShow(getActivity(), errorString);
						// The error state is shown only when nothing is loaded; otherwise the rows
						// already shown stay visible.
						if (beans.size() == 0) {
							MyUtil.setEmptyLayout(emptyLayout,
									MyUtil.ViewType.ERROR);
						} else {
							MyUtil.setEmptyLayout(emptyLayout,
									MyUtil.ViewType.NORMAL);
						}
					}

					@Override
					public void returnErrorData() {
						// This callback shows no toast, and it shows the normal state even when
						// the list is empty.
						if (page > 1) page--;
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						MyUtil.setEmptyLayout(emptyLayout,
								MyUtil.ViewType.NORMAL);
					}
				});
	}

	private void initRefresh() {
		mRefreshView = (XRefreshView) getView()
				.findViewById(R.id.custom_view);
		// Both directions are enabled, and nothing loads automatically when the view attaches.
		mRefreshView.setPullRefreshEnable(true);
		mRefreshView.setPullLoadEnable(true);
		mRefreshView.setAutoRefresh(false);
		mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

			@Override
			public void onRelease(float direction) {
			}

			@Override
			public void onRefresh() {
				// Refresh waits 1000 ms before resetting to page 1. Load more waits 500 ms and
				// advances the page before fetching; a failed load more takes it back.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						page = 1;
						addData();
					}
				}, 1000);
			}

			@Override
			public void onLoadMore() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						page++;
						addData();
					}
				}, 500);
			}
		});
	}

	private void setEmptyLayoutClickListener() {
		// Both buttons reset to page 1 and reload through initAddData, which shows the loading
		// state first.
		emptyLayout = (EmptyLayout) getView().findViewById(R.id.emptyLayout);
		emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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

	@Override
	public void onClick(View v) {

	}

	/**
	 * HttpType repeats the which value from the item click; the only callers pass 0, 1 or 3.
	 */
	private void HttpGet(String url, RequestParams paramMap,
			final int position, final int HttpType) {
		showCatLoading();
		DataApi.getInstance().getDataIsString(url, paramMap,
				new GetDataInterface<String>() {

					@Override
					public void returnData(String code, String data) {
						// If the fragment is detached, the callback returns early so getActivity()
						// is not null for the casts and toasts below.
						if (getActivity() == null) return;
						// After the loading indicator is hidden, the host is cast to OrderActivity
						// and asked to refresh indexes 0, 1 and 2 before this row is patched.
						hideCatLoading();
						((OrderActivity) getActivity()).setRefresh(0);
						((OrderActivity) getActivity()).setRefresh(1);
						((OrderActivity) getActivity()).setRefresh(2);
						switch (HttpType) {
						case 0:// 删除
							LogUtil.ToastShow(getActivity(), data);
							// Removes the row by the index it had when clicked, then picks the
							// empty or normal state from what is left.
							beans.remove(position);
							mAdapter.setDataSetChanged(beans);
							if (beans.size() == 0) {
								MyUtil.setEmptyLayout(emptyLayout,
										MyUtil.ViewType.EMPTY);
							} else {
								MyUtil.setEmptyLayout(emptyLayout,
										MyUtil.ViewType.NORMAL);
							}
							break;
						case 1:// 取消
							LogUtil.ToastShow(getActivity(), data);
							// Cancel updates the row locally, with state "2" and pay_status "0",
							// instead of refetching.
							beans.get(position).setState("2");
							beans.get(position).setPay_status("0");// 未支付
							mAdapter.setDataSetChanged(beans);
							break;
						case 3:// 确认收货
							LogUtil.ToastShow(getActivity(), data);
							// Confirm receipt sets state "5", is_reply "0" and shopping_status "2"
							// locally.
							beans.get(position).setState("5");
							beans.get(position).setIs_reply("0");
							beans.get(position).setShopping_status("2");// 确认收货
							mAdapter.setDataSetChanged(beans);
							break;

						default:
							break;
						}
					}

					@Override
					public void returnErrorData(String code, String errorString) {
						if (getActivity() == null) return;
						hideCatLoading();
						LogUtil.ToastShow(getActivity(), errorString);
					}

					@Override
					public void returnErrorData() {
						if (getActivity() == null) return;
						hideCatLoading();
					}
				});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters the receiver registered in findViewId, then detaches the root view from its
		// parent.
		getActivity().unregisterReceiver(br);
		ViewGroup parent = (ViewGroup) getView().getParent();
		parent.removeView(getView());
	}
}
