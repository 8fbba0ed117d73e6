/*
 * Lists consultation entries fetched page by page from URL_getchatNoLink, with pull-to-refresh and
 * load-more. The list is also filled from a per-user cache delivered through the handler. Tapping
 * a row's action (which 0) sends a request to URL_getreplyChat; on success it opens ChatActivity
 * for that row and drops the row from the list. The fetch callbacks, the refresh listener and the
 * retry buttons all share the page counter, the beans list and the EmptyLayout state.
 */
package com.zp.pet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.loopj.android.http.RequestParams;
import com.zp.pet.adapter.MyBaseAdapter;
import com.zp.pet.adapter.WenZhengListAdapter;
import com.zp.pet.bean.WenZhengBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.ACacheUtil;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.EmptyLayout;

import java.util.ArrayList;

public class WenZhengListActivity extends BaseActivity implements View.OnClickListener {
	public static String Tag = WenZhengListActivity.class.getSimpleName();
	private EmptyLayout emptyLayout = null;
	private XRefreshView mRefreshView = null;
	private WenZhengListAdapter mAdapter = null;
	private ListView mListView = null;
	private ArrayList<WenZhengBean> beans=null;
	/**
	 * Holds the one-based page of the last request: page 1 replaces the list, and higher pages
	 * append to it.
	 */
	private int page=1;
	/**
	 * onResume reloads once when this is true, clearing it first so that later resumes do not
	 * repeat the reload.
	 */
	private boolean canRefresh=false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wenzhenglist);
		findViewId();
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (canRefresh) {
			canRefresh=false;
			initAddData();
		}
	}

	private void findViewId() {
		setTopBack();
		setTopTitle("问诊列表");
		mListView=(ListView) findViewById(R.id.listview);
	}

	private void init() {
		beans = new ArrayList<WenZhengBean>();
		// The adapter receives the initial empty list; because beans is later reassigned, new
		// lists reach the adapter through setDataSetChanged.
		mAdapter = new WenZhengListAdapter(ctx, beans);
		mListView.setAdapter(mAdapter);
		initRefresh();
		// Besides setting listeners, this also assigns emptyLayout, so it must run before the
		// cache handler or initAddData's delayed runnable touch it.
		setEmptyLayoutClickListener();
		// The cache key is the class name plus the user id, the same key saveData uses after a
		// successful fetch, so each user reads only their own cached list.
		ACacheUtil.getData(ctx, "WenZhengListActivity"+SzApplication.getInstance().getUserBean().getUserId(), handler);
		initAddData();
		mAdapter.setOnItemClickListener(new MyBaseAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(int which, int position, String... text) {
				switch (which) {
				case 0:
					// A row with an empty IM account, or whose IM equals the user's own mobile
					// number, is refused with a toast and no request is sent.
					if (beans.get(position).getIM().isEmpty()) {
						LogUtil.ToastShow(ctx, "对方账号为空！");
					}else if (beans.get(position).getIM().equals(SzApplication.getInstance().getUserBean().getMobile())) {
						LogUtil.ToastShow(ctx, "不能回答自己发的问题！");
					}else {
						// text[0] is sent as user_id and text[1] as chat_id, so the adapter must
						// pass them in that order.
						RequestParams paramMap=new RequestParams();
						paramMap.put("to_user_id", SzApplication.getInstance().getUserBean().getUserId());
						paramMap.put("chat_id", text[1]);
						paramMap.put("user_id", text[0]);
						HttpGet(Constant.URL_getreplyChat, paramMap, position);
					}
					break;

				default:
					break;
				}
			}
		});
	}

	private void initAddData() {
		// Shows the loading state and requests the current page after a 100 ms delay. page is not
		// reset here, so callers that want a fresh list set it to 1 first.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.LOADING);
				addData();
			}
		}, 100);
	
	}

	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The what-0 message carries the cached list; a null list leaves the screen and
				// the adapter unchanged.
				ArrayList<WenZhengBean> arrayList=(ArrayList<WenZhengBean>) msg.obj;
				if (arrayList != null) {
					beans = arrayList;
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
					mAdapter.setDataSetChanged(beans);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * position is the row index at click time. Its bean is taken then, so the delayed runnable
	 * opens and removes that bean even if the list changed meanwhile.
	 */
	private void HttpGet(String url,RequestParams paramMap,final int position) {
		final WenZhengBean bean = beans.get(position);
		showLoading();
		DataApi.getInstance().getDataIsString(url, paramMap, new GetDataInterface<String>() {
			@Override
			public void returnErrorData() {
				hideLoading();
			}
			@Override
			public void returnErrorData(String code, String errorString) {
				hideLoading();
				LogUtil.ToastShow(ctx, errorString);
			}
			@Override
			public void returnData(String code, String data) {
				hideLoading();
				LogUtil.ToastShow(ctx, data);
				
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Bundle bundle=new Bundle();
						LogUtil.Mylog("------IM--------" + bean.getIM());
						// ChatActivity is keyed by the IM account that was checked as non-empty at
						// click time; showbinli is passed as a fixed flag value.
						bundle.putString("userId", bean.getIM());
						bundle.putString("doc_name", bean.getName());
						bundle.putString("doc_img", bean.getHeadimg());
						bundle.putString("ask_user_id", bean.getUserId());
						bundle.putString("showbinli", "showbinli");
						MyUtil.startActivity(ctx, ChatActivity.class,bundle);

					    beans.remove(bean);
						mAdapter.setDataSetChanged(beans);
						if (beans.size() == 0) {
							MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.EMPTY);
						}else {
							MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
						}
					}
				}, 500);

			}
		});
	}

	private void addData() {
		RequestParams paramMap=new RequestParams();
		paramMap.put("page", page + "");
		paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
		DataApi.getInstance().getWenZhengList(Constant.URL_getchatNoLink, paramMap, new GetDataInterface<ArrayList<WenZhengBean>>() {

			@Override
			public void returnErrorData() {
				// A failed load-more rolls page back so that the next attempt asks for the same
				// page again. For example, if page 3 fails, page returns to 2 and the next
				// load-more requests 3 again; page 1 never drops below 1.
				if (page > 1) page--;
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				// The no-argument error always shows NORMAL, unlike the coded error, which shows
				// ERROR when the list is empty.
				MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
			}

			@Override
			public void returnErrorData(String code, String errorString) {
				if (page > 1) page--;
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				LogUtil.ToastShow(ctx, errorString);
				if (beans.size() == 0) {
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.ERROR);
				}else {
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
				}
			}

			@Override
			public void returnData(String code, ArrayList<WenZhengBean> data) {
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				// Page 1 replaces the list object with the response, and later pages append to it.
				if (page == 1) {
					beans = data;
				} else {
					beans.addAll(data);
				}
				
				if (beans.size() == 0) {
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.EMPTY);
				}else {
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
				}
				mAdapter.setDataSetChanged(beans);
				// Only the page just received is cached, so after a load-more the cache holds that
				// page alone rather than the whole list.
				ACacheUtil.saveData(ctx,"WenZhengListActivity"+SzApplication.getInstance().getUserBean().getUserId(), data);
			}
		});
	
	}

	private void initRefresh() {
		mRefreshView = (XRefreshView) findViewById(R.id.custom_view);
		mRefreshView.setPullRefreshEnable(true);
		// 设置是否可以上拉加载
		mRefreshView.setPullLoadEnable(true);
		// 设置是否自动刷新
		mRefreshView.setAutoRefresh(false);
		mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRelease(float direction) {
			}

			@Override
			public void onRefresh() {
				// Refresh waits 1 s and load-more 0.5 s before requesting. page changes only
				// inside these runnables and when a load more fails.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						page=1;
						addData();
					}
				},1000);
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


	/**
	 * Both retry buttons restart from page 1 through the same delayed load.
	 */
	private void setEmptyLayoutClickListener() {
		emptyLayout=(EmptyLayout) findViewById(R.id.emptyLayout);
		emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View view) {
				page=1;
				initAddData();
			}
		});
		emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    page=1;
				initAddData();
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
