/*
 * Shows the signed-in user's past appointments in a paged pull-to-refresh list, but loads nothing
 * until a broadcast whose action is Tag arrives. findViewId registers the receiver br and the
 * long-press delete dialog; init sets up the adapter, refresh view and empty layout. Each
 * broadcast reads the cached list into handler and reloads page 1 from the server. After that,
 * refresh resets page to 1 to replace beans, and load more advances it to append. Successful
 * replies and deletions save beans under a cache key that includes the user id, and onDestroyView
 * unregisters br.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshView.XRefreshViewListener;
import com.loopj.android.http.RequestParams;
import com.widget.iosdialog.AlertDialog;
import com.zp.pet.R;
import com.zp.pet.adapter.YuYueAdapter;
import com.zp.pet.bean.YuYueBean;
import com.zp.pet.common.BaseFragment;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.ACacheUtil;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.util.MyUtil.ViewType;
import com.zp.pet.view.EmptyLayout;

import java.util.ArrayList;

/**
 * 历史预约
 * 
 */
@SuppressLint("HandlerLeak")
public class YuYue_History extends BaseFragment implements
		OnClickListener {
	/**
	 * Also used as the broadcast action, so a sender must use this exact string, the class's
	 * simple name.
	 */
	public static String Tag = YuYue_History.class.getSimpleName();
	private EmptyLayout emptyLayout = null;
	private XRefreshView mRefreshView = null;
	private YuYueAdapter mAdapter = null;
	private ListView mListView = null;
	/**
	 * Rows shown by mAdapter. A page 1 reply or a cache hit replaces the list object, while later
	 * pages append to it, so the adapter is handed the list again after each change.
	 */
	private ArrayList<YuYueBean> beans = null;
	/**
	 * Page number sent with each list request, counted from 1; the failure callbacks never take it
	 * below 1.
	 */
	private int page = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_listview, container, false);
	}

	@Override
	protected void findViewId() {
		mListView = (ListView) getView().findViewById(R.id.listview);
		// br is registered against the activity here and unregistered in onDestroyView, so the two
		// calls pair up for each created view.
		IntentFilter ift = new IntentFilter();
		ift.addAction(Tag);
		getActivity().registerReceiver(br, ift);
		// The dialog reads beans only when confirmed, so it acts on whichever list object is
		// current at that moment.
		mListView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					View view, final int position, long id) {
				new AlertDialog(getActivity()).builder().setTitle("提示")
				.setMsg("是否删除该预约?")
				.setNegativeButton("取消", new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				}).setPositiveButton("确定", new OnClickListener() {

					@Override
					public void onClick(View v) {

						RequestParams paramMap = new RequestParams();
						paramMap.put("user_id", SzApplication.getInstance()
								.getUserBean().getUserId());
						// position indexes beans and is passed on so the row can be removed
						// locally once the server agrees.
						paramMap.put("id", beans.get(position)
								.getItemId());
						HttpGet(Constant.URL_getreserveDel,
								paramMap, position);

					}
				}).show();
				 // true表示使用了（即不再处理这次事件了）
                return true;	
			}
		});
	}

	@Override
	protected void init() {
		// Needs mListView from findViewId. No load starts here; the list stays empty until br
		// receives a broadcast.
		beans = new ArrayList<YuYueBean>();
		mAdapter=new YuYueAdapter(getActivity(), beans);
		mListView.setAdapter(mAdapter);
		initRefresh();
		setEmptyLayoutClickListener();
	}

	private void initAddData() {
		// LOADING is shown at once, and the request starts 100 ms later.
		MyUtil.setEmptyLayout(emptyLayout, ViewType.LOADING);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				addData();
			}
		}, 100);
	}

	private void addData() {
		
		RequestParams paramMap = new RequestParams();
		paramMap.put("user_id", SzApplication.getInstance()
				.getUserBean().getUserId());
		// Sent as a string, e.g. the second load more after a reset sends "3".
		paramMap.put("page", page+"");

		DataApi.getInstance().getYuYueList(Constant.URL_getreserveMyPassList, paramMap,
				new GetDataInterface<ArrayList<YuYueBean>>() {
					@Override
					public void returnErrorData() {
						// Takes back the advance made by onLoadMore, e.g. 2 back to 1. The layout
						// goes to NORMAL even when beans is empty, and no message is shown.
						if (page > 1) page--;
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						MyUtil.setEmptyLayout(emptyLayout, ViewType.NORMAL);
					}

					@Override
					public void returnErrorData(String Code, String message) {
						if (page > 1) page--;
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						LogUtil.ToastShow(getActivity(), message);
						// With no rows loaded, the error view with its retry button is shown;
						// otherwise the loaded rows stay visible.
						if (beans.size() == 0) {
							MyUtil.setEmptyLayout(emptyLayout, ViewType.ERROR);
						} else {
							MyUtil.setEmptyLayout(emptyLayout, ViewType.NORMAL);
						}
					}

					@Override
					public void returnData(String Code,ArrayList<YuYueBean> datas) {
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						// On page 1 the reply list becomes beans itself, and later pages are
						// appended to it. For example, 10 rows followed by a page 2 reply of 10
						// gives 20.
						if(page==1){
							beans = datas;
						}else{
							beans.addAll(datas);
						}
						mAdapter.setDataSetChanged(beans);
						// An empty page 1 reply shows the empty view.
						if (beans.size() == 0) {
							MyUtil.setEmptyLayout(emptyLayout, ViewType.EMPTY);
						} else {
							MyUtil.setEmptyLayout(emptyLayout, ViewType.NORMAL);
						}
						// Saves the whole accumulated list under a key joining the fragment name
						// with the user id, the same key that onReceive reads.
						ACacheUtil.saveData(getActivity(), "YuYue_History"+SzApplication.getInstance().getUserBean().getUserId(), beans);
					}
				});
	}

	private void initRefresh() {
		mRefreshView = (XRefreshView) getView().findViewById(R.id.custom_view);
		mRefreshView.setPullRefreshEnable(true);
		mRefreshView.setPullLoadEnable(true);
		// Pull down and pull up are both on, but auto refresh is off, so the first load waits for
		// a broadcast.
		mRefreshView.setAutoRefresh(false);
		mRefreshView.setXRefreshViewListener(new XRefreshViewListener() {

			@Override
			public void onRelease(float direction) {

			}

			@Override
			public void onRefresh() {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// Resetting to 1 makes the reply replace beans instead of being appended
						// to it.
						page=1;
						addData();
					}
				}, 1000);
			}

			@Override
			public void onLoadMore() {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// page is advanced before the request, so it names the page being fetched; a
						// failed load more takes it back.
						page+=1;
						addData();
					}
				}, 500);

			}
		});
	}

	private void setEmptyLayoutClickListener() {
		emptyLayout = (EmptyLayout) getView().findViewById(R.id.emptyLayout);
		emptyLayout.setErrorButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both buttons restart from page 1 and show LOADING through initAddData.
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
		// The switch has no cases, so any click routed here does nothing.
		switch (v.getId()) {

		default:
			break;
		}
	}

	// 收到广播时重新加载缓存和列表
		private BroadcastReceiver br = new BroadcastReceiver() {

			// The intent's extras are not read; any broadcast with action Tag triggers a full
			// reload.
			@Override
			public void onReceive(Context context, Intent intent) {

				// The cache read and the network request both start here. page goes back to 1, so
				// the reply replaces the list.
				ACacheUtil.getData(getActivity(), "YuYue_History"+SzApplication.getInstance().getUserBean().getUserId(), handler);
				page = 1;
				initAddData();
			}
		};
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				beans = (ArrayList<YuYueBean>) msg.obj;
				// A null obj leaves beans as a fresh empty list, so size() and addAll in addData
				// still have a list to work on.
				if (beans != null) {
					MyUtil.setEmptyLayout(emptyLayout, ViewType.NORMAL);
					mAdapter.setDataSetChanged(beans);
				} else {
					beans = new ArrayList<YuYueBean>();
				}
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Balances the registration in findViewId. unregisterReceiver throws
		// IllegalArgumentException for a receiver that was never registered, so findViewId must
		// have run first.
		getActivity().unregisterReceiver(br);//关闭广播
		// Detaches the fragment's root view from its parent after the base teardown.
		ViewGroup parent = (ViewGroup) getView().getParent();
		parent.removeView(getView());

	}
	
	private void HttpGet(String url,RequestParams paramMap, final int position){
		// The loading overlay shown here is hidden again in each of the three callbacks.
		showCatLoading();
		DataApi.getInstance().getDataIsString(url, paramMap, new GetDataInterface<String>() {
			
			@Override
			public void returnErrorData() {
				hideCatLoading();
			}
			
			@Override
			public void returnErrorData(String Code, String message) {
				
				hideCatLoading();
				LogUtil.ToastShow(getActivity(), message);
			}
			
			@Override
			public void returnData(String Code, String datas) {
				hideCatLoading();
				// The server's reply text is shown as the toast.
				LogUtil.ToastShow(getActivity(), datas);
				// Removes the row by index, then refreshes the adapter and rewrites the cache so
				// that the next broadcast's cache read does not bring the deleted row back.
				beans.remove(position);
				mAdapter.setDataSetChanged(beans);
				ACacheUtil.saveData(getActivity(), "YuYue_History"+SzApplication.getInstance().getUserBean().getUserId(), beans);
			}
		});
	}
}
