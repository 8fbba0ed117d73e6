/*
 * Shows a paged list of doctors filtered by city, doctor level and sort order, with
 * pull-to-refresh and load-more. Cached doctor and level lists are read through ACacheUtil and
 * delivered to a Handler, which fills the list and the level menu. Each successful network page is
 * written back to that cache. The three header rows open a city picker or one of two dropdown
 * menus, and a menu choice resets page to 1 and reloads. A broadcast carrying a "city" extra
 * records the new city and sets reFresh, so the next onResume reloads from page 1.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.loopj.android.http.RequestParams;
import com.zp.pet.DoctorInfoActivity;
import com.zp.pet.PickerCityActivity;
import com.zp.pet.R;
import com.zp.pet.adapter.DoctorAdapter;
import com.zp.pet.bean.DoctorBean;
import com.zp.pet.bean.LevelBean;
import com.zp.pet.common.BaseFragment;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.ACacheUtil;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.EmptyLayout;
import com.zp.pet.view.MtitlePopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tab2_Doctor extends BaseFragment implements View.OnClickListener {
	/**
	 * Also used as the broadcast action that this fragment listens on for city changes.
	 */
	public static String Tag = Tab2_Doctor.class.getSimpleName();
	private EmptyLayout emptyLayout = null;

	private XRefreshView mRefreshView = null;
	private DoctorAdapter mAdapter = null;
	private ListView mListView = null;
	private ArrayList<DoctorBean> beans = null;
	private TextView tv_city = null, tv_doctor = null, tv_tuijian = null;
	private MtitlePopupWindow popupWindow1 = null, popupWindow2 = null,
			popupWindow3 = null;

	/**
	 * sItem1 is the selected row of the level menu (popupWindow2), and sItem2 the selected row of
	 * the sort menu (popupWindow3); sItem2 is also sent as the "type" request parameter.
	 */
	private int sItem1 = 0, sItem2 = 0;
	private List<String> items1 = null, items2 = null;
	private ArrayList<LevelBean> levelBeans = null;
	/**
	 * "0" matches row 0 of the level menu, meaning no level filter.
	 */
	private String level_id = "0";
	/**
	 * The 1-based page sent to the server; every reload sets it back to 1, and load-more
	 * increments it.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_tab2_doctor, container, false);
	}

	@Override
	protected void findViewId() {
		mListView = (ListView) getView().findViewById(R.id.listview);
		tv_city = (TextView) getView().findViewById(R.id.tv_city);
		tv_doctor = (TextView) getView().findViewById(R.id.tv_doctor);
		tv_tuijian = (TextView) getView().findViewById(R.id.tv_tuijian);

		getView().findViewById(R.id.ll_layout1).setOnClickListener(this);
		getView().findViewById(R.id.ll_layout2).setOnClickListener(this);
		getView().findViewById(R.id.ll_layout3).setOnClickListener(this);

		IntentFilter ift = new IntentFilter();
		ift.addAction(Tag);
		// Paired with unregisterReceiver in onDestroyView.
		getActivity().registerReceiver(br, ift);
	}

	@Override
	public void onResume() {
		// reFresh is set only by the city broadcast and is cleared here, so the city change
		// triggers one reload.
		if (reFresh) {
			page = 1;
			initAddData();
		}
		reFresh = false;
		super.onResume();
	}

	@Override
	protected void init() {
		items1 = new ArrayList<String>();
		items2 = new ArrayList<String>();
		beans = new ArrayList<DoctorBean>();

		levelBeans = new ArrayList<LevelBean>();
		popupWindow1 = new MtitlePopupWindow(getActivity());
		popupWindow2 = new MtitlePopupWindow(getActivity());
		popupWindow3 = new MtitlePopupWindow(getActivity());

		mAdapter = new DoctorAdapter(getActivity(), beans);
		mListView.setAdapter(mAdapter);

		initRefresh();

		// levelBeans is still empty at this point, so the level menu holds only its first row
		// until handler message 1 rebuilds it.
		initData();

		setPopupListener();
		setEmptyLayoutClickListener();
		initAddData();
		 // Set after initAddData is called, but the request runs from a task delayed by 100 ms, so
		 // addData still sees this city.
		 cityName = SzApplication.getInstance().getUserBean().getLocalCity();

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("doctor_id", beans.get(position).getDocId());
				MyUtil.startActivity(getActivity(), DoctorInfoActivity.class, bundle);
			}
		});
		// The cached doctor list comes back as message what 0 and the level list as what 1.
		ACacheUtil.getData(getActivity(), "DoctorBean", handler);
		ACacheUtil.getData(getActivity(), "LevelBean", handler, 1);
		
		tv_city.setText(cityName);
	}

	private void initAddData() {
		// Shows the loading layout and requests the current page after 100 ms; all menu and retry
		// reloads go through here.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.LOADING);
				addData();
			}
		}, 100);
	}

	private void setEmptyLayoutClickListener() {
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

	private void addData() {
		RequestParams paramMap = new RequestParams();
		paramMap.put("city_name", cityName);
		paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
		paramMap.put("longitude", SzApplication.getInstance().getUserBean().getLocal_lng());
		paramMap.put("latitude", SzApplication.getInstance().getUserBean().getLocal_lat());
		paramMap.put("page", page + "");
		paramMap.put("doctor_level_id", level_id);
		paramMap.put("type", sItem2 + "");
		DataApi.getInstance().getDoctorList(Constant.URL_getoctorList, paramMap,
				new GetDataInterface<ArrayList<DoctorBean>>() {

					@Override
					public void returnErrorData() {
						// Undoes the increment from onLoadMore so the same page is retried; e.g.
						// page 3 fails, page drops back to 2, and the next load-more asks for 3
						// again.
						if (page > 1) page--;
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						// This variant always returns to the normal layout, even if the list is
						// empty.
						MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
					}

					@Override
					public void returnErrorData(String code, String errorString) {
						if (page > 1) page--;
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();

						LogUtil.ToastShow(getActivity(), errorString);
						// The error layout is shown only when nothing is loaded; otherwise
						// existing rows stay visible and only the toast reports the failure.
						if (beans.size() == 0)
							MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.ERROR);
						else
							MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
					}

					@Override
					public void returnData(String code,
							ArrayList<DoctorBean> data) {
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						// Page 1 replaces the list with the returned one, and later pages append
						// to it.
						if (page == 1)
							beans = data;
						else
							beans.addAll(data);
						mAdapter.setDataSetChanged(beans);
						if (beans.size() == 0){
							MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.EMPTY);}
						else
							MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
						
						// The whole accumulated list is cached, so the cache holds every page
						// loaded so far.
						ACacheUtil.saveData(getActivity(), "DoctorBean", beans);
					}
				});
	}

	private void initRefresh() {
		mRefreshView = (XRefreshView) getView().findViewById(R.id.custom_view);
		mRefreshView.setPullRefreshEnable(true);
		mRefreshView.setPullLoadEnable(true);
		mRefreshView.setAutoRefresh(false);
		mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

			@Override
			public void onRelease(float direction) {

			}

			@Override
			public void onRefresh() {

				// Pull-to-refresh reloads page 1 after 1000 ms; load-more below waits 500 ms.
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

	private void setPopupListener() {
		popupWindow2
				.setOnPopupWindowClickListener(new MtitlePopupWindow.OnPopupWindowClickListener() {
					@Override
					public void onPopupWindowItemClick(int position) {
						// Row 0 is the no-filter row, and row n maps to levelBeans.get(n - 1),
						// which relies on initData building items1 in the same order.
						if (position == 0)
							level_id = "0";
						else
							level_id = levelBeans.get(position - 1)
									.getLevel_id();
						tv_doctor.setText(items1.get(position));
						sItem1 = position;
						page = 1;
						initAddData();
					}
				});
		popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				tv_doctor.setSelected(false);
			}
		});
		popupWindow3
				.setOnPopupWindowClickListener(new MtitlePopupWindow.OnPopupWindowClickListener() {

					@Override
					public void onPopupWindowItemClick(int position) {
						// The selected index is sent as "type" by addData, so sort rows must stay
						// in this order.
						tv_tuijian.setText(items2.get(position));
						sItem2 = position;
						page = 1;
						initAddData();
					}
				});
		popupWindow3.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				tv_tuijian.setSelected(false);
			}
		});
	}

	private void initData() {
		items1.clear();
		items2.clear();
		// This first row pairs with level_id "0" in the level menu listener.
		items1.add("全部");

		// Null level entries are dropped, so menu row i + 1 is levelBeans.get(i).
		levelBeans.removeAll(Collections.singleton(null));
		for (int i = 0; i < levelBeans.size(); i++) {
			items1.add(levelBeans.get(i).getLevel_name());
		}

		items2.add("智能推荐");
		items2.add("距离最近");
		items2.add("评分最高");
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// A cached list is shown only when it has entries; a null or empty result is
				// replaced so later calls to addAll and size do not fail.
				beans = (ArrayList<DoctorBean>) msg.obj;
				if (beans != null && beans.size() > 0) {
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
					mAdapter.setDataSetChanged(beans);
				} else
					beans = new ArrayList<DoctorBean>();
			} else if (msg.what == 1) {
				// A null cache result becomes an empty list, and the menus are rebuilt with the
				// cached levels.
				levelBeans = (ArrayList<LevelBean>) msg.obj;
				if (levelBeans == null)
					levelBeans = new ArrayList<LevelBean>();
				initData();
			}
		}
	};

	private boolean reFresh = false;

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.ll_layout1:
			bundle.putString("type", "3");
			MyUtil.startActivity(getActivity(), PickerCityActivity.class, bundle);
			break;
		case R.id.ll_layout2:
			tv_doctor.setSelected(true);
			// Passing the current selection lets the menu reopen with the active row marked.
			popupWindow2.changeData(items1, sItem1);
			popupWindow2.showAsDropDown(v, 0, 2);
			break;
		case R.id.ll_layout3:
			tv_tuijian.setSelected(true);
			popupWindow3.changeData(items2, sItem2);
			popupWindow3.showAsDropDown(v, 0, 2);
			break;

		default:

			break;
		}
	}

	private String cityName = "";
	private BroadcastReceiver br = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts without a "city" extra are ignored; the reload itself waits for onResume.
			if (intent.hasExtra("city")) {
				cityName = intent.getStringExtra("city");
				tv_city.setText(cityName);
				page = 1;
				reFresh = true;
			}
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(br);
		// Detaches the root view from its parent after the receiver is released.
		ViewGroup parent = (ViewGroup) getView().getParent();
		parent.removeView(getView());
	}
}
