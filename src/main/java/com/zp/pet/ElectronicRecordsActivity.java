/*
 * Lists a user's or doctor's electronic medical records in a paged grid, backed by a local cache.
 * The "type" extra picks the mode: "doctor" loads by doctor id and opens records as editable,
 * while other values load by user id. On start the cached list for that id is read into handler,
 * then the first page is requested from the server 100 ms later. Each successful load or delete
 * writes the whole current list back to the same cache key. Pull to refresh resets page to 1, load
 * more raises it, and a broadcast from the record screen makes onResume reload from page 1.
 */
package com.zp.pet;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.andview.refreshview.XRefreshView;
import com.loopj.android.http.RequestParams;
import com.widget.iosdialog.AlertDialog;
import com.zp.pet.adapter.ElectronicRecordAdapter;
import com.zp.pet.bean.ElectronicRecordBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.fragment.WenZheng_Current;
import com.zp.pet.fragment.WenZheng_History;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.ACacheUtil;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.EmptyLayout;

import java.util.ArrayList;

public class ElectronicRecordsActivity extends BaseActivity implements
		View.OnClickListener {

	public static String Tag = ElectronicRecordsActivity.class.getSimpleName();
	private EmptyLayout emptyLayout = null;
	private XRefreshView mRefreshView = null;
	private GridView mGridView = null;
	private ElectronicRecordAdapter mAdapter = null;
	private ArrayList<ElectronicRecordBean> beans = null;
	/**
	 * Next page to request, starting at 1; page 1 replaces the list and higher pages are appended
	 * to it.
	 */
	private int page = 1;
	/**
	 * Mode from the "type" extra; "doctor" and "pet" are the values the code tests for.
	 */
	private String type = "pet";
	/**
	 * Set by br and cleared in every onResume.
	 */
	private boolean canrefresh = false;

	// Receives the cached record list loaded by ACacheUtil
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message code 0 carries a cached list; a null list, e.g. when nothing is cached
			// yet, leaves an empty list in place of the old one.
			if (msg.what == 0) {
				beans = (ArrayList<ElectronicRecordBean>) msg.obj;
				if (beans != null) {
					MyUtil.setEmptyLayout(emptyLayout,
							MyUtil.ViewType.NORMAL);
					mAdapter.setDataSetChanged(beans);
				} else {
					beans = new ArrayList<ElectronicRecordBean>();
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electronicrecord);
		type = getIntent().getStringExtra("type");
		findViewId();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// canrefresh is only set by the broadcast from the record screen. Clearing it here means
		// one broadcast causes one reload, from the first page.
		if (canrefresh) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					MyUtil.setEmptyLayout(emptyLayout,
							MyUtil.ViewType.LOADING);
					page = 1;
					addData();
				}
			}, 100);
		}
		canrefresh = false;
	}

	private void findViewId() {
		setTopBack();
		setTopTitle("电子病历");
		mGridView = (GridView) findViewById(R.id.gridView);
		IntentFilter ift = new IntentFilter();
		ift.addAction(Tag);
		// The receiver is registered here and unregistered in onDestroy, so the two calls must
		// stay paired.
		registerReceiver(br, ift);
	}

	private void init() {
		beans = new ArrayList<ElectronicRecordBean>();
		mAdapter = new ElectronicRecordAdapter(ctx, beans);
		mGridView.setAdapter(mAdapter);
		initRefresh();
		setEmptyLayoutClickListener();
		initAddData();
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", beans.get(position));
				// Only the doctor mode opens the record as editable; every other mode opens it
				// read-only.
				if (type.equals("doctor")) {
					bundle.putBoolean("canEdit", true);
				} else {
					bundle.putBoolean("canEdit", false);
				}
				MyUtil.startActivityForResult(ctx,
						ElectronicRecordInfoActivity.class, 100, bundle);
			}
		});
		mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Deletion is offered for every type other than "pet", and the long press is
				// consumed either way so no click follows it.
				if (!type.equals("pet")) {
					new AlertDialog(ctx).builder().setTitle("提示")
							.setMsg("是否删除该病历?")
							.setNegativeButton("取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							})
							.setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// position is fixed when the long press happens and is used
									// again on success to remove the row.
									HttpGet(position, beans.get(position)
											.getRecordId());
								}
							}).show();
				}
				return true;
			}
		});
		// Tells both consultation screens to refresh when this screen is set up.
		sendBroadcast(new Intent(WenZheng_Current.Tag).putExtra("refresh",
				"refresh"));
		sendBroadcast(new Intent(WenZheng_History.Tag).putExtra("refresh",
				"refresh"));
	}

	/**
	 * Cache keys differ by mode, "ElectronicRecordBeanD" plus the doctor id versus
	 * "ElectronicRecordBean" plus the user id, so doctor and user lists never overwrite each
	 * other.
	 */
	private void initAddData() {
		if (type.equals("doctor")) {
			ACacheUtil.getData(ctx, "ElectronicRecordBeanD"
					+ SzApplication.getInstance().getUserBean().getDoctor_id(),
					handler);
		} else {
			ACacheUtil.getData(ctx, "ElectronicRecordBean"
					+ SzApplication.getInstance().getUserBean().getUserId(),
					handler);
		}
		// The network load is queued 100 ms after the cache read is started and shows the loading
		// view first.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.LOADING);
				addData();
			}
		}, 100);
	}

	/**
	 * Requests the current page for this mode and merges the result into beans.
	 */
	private void addData() {
		RequestParams paramMap = new RequestParams();
		String url;
		if (type.equals("doctor")) {
			paramMap.put("doctor_id", SzApplication.getInstance().getUserBean()
					.getDoctor_id());
			url = Constant.URL_getcaseListByDoctor;
		} else {
			paramMap.put("user_id", SzApplication.getInstance().getUserBean()
					.getUserId());
			url = Constant.URL_getcaseListByUser;
		}
		paramMap.put("page", page + "");
		DataApi.getInstance().getElectronicRecord(url, paramMap,
				new GetDataInterface<ArrayList<ElectronicRecordBean>>() {

					@Override
					public void returnErrorData() {
						// Undoes the increment from load more, e.g. a failed request for page 3
						// leaves page at 2 so the next load more asks for 3 again; page 1 stays 1.
						if (page > 1) page--;
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						MyUtil.setEmptyLayout(emptyLayout,
								MyUtil.ViewType.NORMAL);
					}

					@Override
					public void returnErrorData(String code, String errorString) {
						if (page > 1) page--;
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						LogUtil.ToastShow(ctx, errorString);
						// The error view appears only when no rows are held; with rows already on
						// screen the list stays and only the toast reports the failure.
						if (beans.size() == 0) {
							MyUtil.setEmptyLayout(emptyLayout,
									MyUtil.ViewType.ERROR);
						} else {
							MyUtil.setEmptyLayout(emptyLayout,
									MyUtil.ViewType.NORMAL);
						}
					}

					@Override
					public void returnData(String code,
							ArrayList<ElectronicRecordBean> data) {
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						// A refresh replaces the list reference with the server's list; later
						// pages append to it, and the full list is then cached.
						if (page == 1) {
							beans = data;
						} else {
							beans.addAll(data);
						}
						mAdapter.setDataSetChanged(beans);
						// An empty result after a refresh shows the empty view, whose button
						// reloads page 1.
						if (beans.size() == 0) {
							MyUtil.setEmptyLayout(emptyLayout,
									MyUtil.ViewType.EMPTY);
						} else {
							MyUtil.setEmptyLayout(emptyLayout,
									MyUtil.ViewType.NORMAL);
						}
						if (type.equals("doctor")) {
							ACacheUtil.saveData(
									ctx,
									"ElectronicRecordBeanD"
											+ SzApplication
													.getInstance()
													.getUserBean().getDoctor_id(),
									beans);
						} else {
							ACacheUtil.saveData(
									ctx,
									"ElectronicRecordBean"
											+ SzApplication
													.getInstance()
													.getUserBean().getUserId(),
									beans);
						}
					}
				});
	}

	private void setEmptyLayoutClickListener() {
		emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
		emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				page = 1;
				addData();
			}
		});
		emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				page = 1;
				addData();
			}
		});
	}

	private void initRefresh() {
		mRefreshView = (XRefreshView) findViewById(R.id.custom_view);
		mRefreshView.setPullRefreshEnable(true);
		mRefreshView.setPullLoadEnable(true);
		mRefreshView.setAutoRefresh(false);
		mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRefresh() {
				// Refresh waits 1000 ms and load more 500 ms before sending the request.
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
						// The page number is raised before the request is sent; a failed load more
						// takes it back.
						page = page + 1;
						addData();
					}
				}, 500);
			}

			@Override
			public void onRelease(float direction) {
			}
		});
	}

	/**
	 * Deletes the record with case_id on the server and, on success, removes the row at position
	 * locally and rewrites the cache without reloading from the server.
	 */
	private void HttpGet(final int position, String case_id) {
		showCatLoading();
		RequestParams paramMap = new RequestParams();
		paramMap.put("case_id", case_id);
		DataApi.getInstance().getDataIsString(Constant.URL_getcaseDel,
				paramMap, new GetDataInterface<String>() {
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
						beans.remove(position);
						mAdapter.setDataSetChanged(beans);
						if (type.equals("doctor")) {
							ACacheUtil.saveData(
									ctx,
									"ElectronicRecordBeanD"
											+ SzApplication
													.getInstance()
													.getUserBean().getDoctor_id(),
									beans);
						} else {
							ACacheUtil.saveData(
									ctx,
									"ElectronicRecordBean"
											+ SzApplication
													.getInstance()
													.getUserBean().getUserId(),
									beans);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(br);
		super.onDestroy();
	}

	// Marks the list for reload on the next resume after a record was edited
	private BroadcastReceiver br = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			canrefresh = true;
		}
	};

}
