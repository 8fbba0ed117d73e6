/*
 * init draws an empty list, schedules the server load and asks ACacheUtil for the copy saved under
 * the class name plus the user id. The cached list arrives as message 0 on handler and the server
 * list through the GetDataInterface callbacks, and each replaces beans when it comes. A successful
 * server load saves the new list back under the same key. beans is the one list read by the row
 * clicks and the adapter. url() and open() are protected so a subclass can swap the list address
 * and the row action while keeping the loading, caching and refresh.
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

/**
 * 当前诊断: the doctor's unfinished consultations, those the doctor took up. The names, photos
 * and chat ids are the askers'. A per-user cached copy is shown first, then the server list.
 * WenZhengDoctor_History shows the finished ones the same way.
 */
public class WenZhengDoctor_Current extends BaseFragment {
	public static String Tag = WenZhengDoctor_Current.class.getSimpleName();
	private EmptyLayout emptyLayout = null;
	private XRefreshView mRefreshView = null;
	private ListView mListView = null;
	protected WenZhengAdapter mAdapter = null;
	private ArrayList<WenZhengBean> beans = null;
	private boolean canRefresh = false;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Only message 0 carrying a list is taken; a null obj changes nothing.
			if (msg.what == 0 && msg.obj != null) {
				beans = (ArrayList<WenZhengBean>) msg.obj;
				MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
				mAdapter.setDataSetChanged(beans);
			}
		}
	};

	/** Redraws the rows; a "refresh" extra also reloads on the next onResume. */
	private BroadcastReceiver br = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Rows are redrawn on every broadcast, but only the refresh extra schedules a reload.
			mAdapter.setDataSetChanged(beans);
			if (intent.hasExtra("refresh")) {
				canRefresh = true;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_listview, container, false);
	}

	@Override
	protected void findViewId() {
		mListView = (ListView) getView().findViewById(R.id.listview);
		IntentFilter ift = new IntentFilter();
		// getClass() gives the subclass's name when subclassed, so each screen listens on and
		// caches under its own name, while Tag stays this class's name.
		ift.addAction(getClass().getSimpleName());
		ift.addAction("refreshUnReadNum");
		getActivity().registerReceiver(br, ift);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (canRefresh) {
			canRefresh = false;
			initAddData();
		}
	}

	@Override
	protected void init() {
		setEmptyLayoutClickListener();
		initRefresh();
		beans = new ArrayList<WenZhengBean>();
		mAdapter = new WenZhengAdapter(getActivity(), beans);
		mListView.setAdapter(mAdapter);
		initAddData();
		// The key is the class name followed by the user id, so another user on the same device
		// gets a separate copy; for example, user 42 reads "WenZhengDoctor_Current42".
		ACacheUtil.getData(getActivity(), getClass().getSimpleName() + SzApplication.getInstance().getUserBean().getUserId(), handler);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes beans, the same list last handed to the adapter.
				open(beans.get(position));
			}
		});
	}

	/** The server list of these consultations. */
	protected String url() {
		return Constant.URL_getchatNoFinishByDoctor;
	}

	protected void open(WenZhengBean bean) {
		// An empty chat account opens no chat and only shows a message.
		if (bean.getIM().isEmpty()) {
			LogUtil.ToastShow(getActivity(), "对方账号为空!");
		} else {
			// As when the doctor takes up a question: the chat may write the asker's
			// case record.
			Bundle bundle = new Bundle();
			// userId carries the asker's chat account, while user_id and ask_user_id both carry
			// the asker's user id.
			bundle.putString("userId", bean.getIM());
			bundle.putString("user_id", bean.getUserId());
			bundle.putString("doc_name", bean.getName());
			bundle.putString("doc_img", bean.getHeadimg());
			bundle.putString("ask_user_id", bean.getUserId());
			bundle.putString("showbinli", "showbinli");
			MyUtil.startActivity(getActivity(), ChatActivity.class, bundle);
		}
	}

	private void initAddData() {
		new Handler().postDelayed(new Runnable() {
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
		DataApi.getInstance().getWenZhengChat(url(), paramMap, new GetDataInterface<ArrayList<WenZhengBean>>() {
			@Override
			public void returnErrorData() {
				// Only pull to refresh runs here, because load more is turned off in initRefresh,
				// so stopRefresh is enough.
				mRefreshView.stopRefresh();
				MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
			}

			@Override
			public void returnErrorData(String code, String errorString) {
				mRefreshView.stopRefresh();
				LogUtil.ToastShow(getActivity(), errorString);
				if (beans.size() == 0) {
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.ERROR);
				} else {
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
				}
			}

			@Override
			public void returnData(String code, ArrayList<WenZhengBean> data) {
				mRefreshView.stopRefresh();
				// There is no paging: every answer replaces the whole list.
				beans = data;
				mAdapter.setDataSetChanged(beans);
				if (beans.size() == 0) {
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.EMPTY);
				} else {
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
				}
				// Saved under the same key that init reads, so the next visit starts from this
				// list.
				ACacheUtil.saveData(getActivity(), getClass().getSimpleName() + SzApplication.getInstance().getUserBean().getUserId(), beans);
			}
		});
	}

	private void setEmptyLayoutClickListener() {
		emptyLayout = (EmptyLayout) getView().findViewById(R.id.emptyLayout);
		View.OnClickListener retry = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initAddData();
			}
		};
		emptyLayout.setErrorButtonClickListener(retry);
		emptyLayout.setEmptyButtonClickListener(retry);
	}

	private void initRefresh() {
		mRefreshView = (XRefreshView) getView().findViewById(R.id.custom_view);
		mRefreshView.setPullRefreshEnable(true);
		mRefreshView.setPullLoadEnable(false);
		mRefreshView.setAutoRefresh(false);
		mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRelease(float direction) {
			}

			@Override
			public void onRefresh() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Unlike initAddData, a pull reload does not switch to the loading state;
						// the pull header shows progress instead.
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
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with registerReceiver in findViewId.
		getActivity().unregisterReceiver(br);
		ViewGroup viewGroup = (ViewGroup) getView().getParent();
		viewGroup.removeView(getView());
	}
}
