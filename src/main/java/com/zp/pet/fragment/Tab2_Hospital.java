/*
 * Shows a paged list of hospitals, filtered by city, the user's coordinates and two dropdown
 * choices, and opens a hospital's detail screen when a row is tapped. Every load goes through
 * initAddData, which sends the current city, page, doctor filter and sort choice, then either
 * replaces the list (page 1) or appends to it, and caches the result. Pull-to-refresh, load-more,
 * the empty-layout buttons, the popups and a broadcast all change the shared page, cityName,
 * sItem1 or sItem2 fields before calling it. init relies on the views that findViewId looks up.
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
import com.zp.pet.HosipitalInfoActivity;
import com.zp.pet.PickerCityActivity;
import com.zp.pet.R;
import com.zp.pet.adapter.HosipitalAdapter;
import com.zp.pet.bean.HosipitalBean;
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
import java.util.List;

/**** 附近医院 **/
public class Tab2_Hospital extends BaseFragment implements View.OnClickListener {

	/**
	 * Also used as the broadcast action the receiver listens for, so senders must use this class's
	 * simple name as the action.
	 */
	public static String Tag = Tab2_Hospital.class.getSimpleName();

	private EmptyLayout emptyLayout = null;
	private XRefreshView mRefreshView = null;
	private HosipitalAdapter mAdapter = null;
	private ListView mListView = null;
	private ArrayList<HosipitalBean> beans = null;
	private TextView tv_city = null, tv_doctor = null, tv_tuijian = null;
	private MtitlePopupWindow popupWindow1 = null, popupWindow2 = null,
			popupWindow3 = null;
	/**
	 * Selected indexes into items1 and items2; they are sent as doctor_type and type, so 0 means
	 * the first label of each list.
	 */
	private int sItem1 = 0, sItem2 = 0;
	private List<String> items1 = null, items2 = null;

	/**
	 * One-based page sent with each request; when it is 1 the response replaces the list instead
	 * of being appended to it.
	 */
	private int page = 1;
	private String cityName = "";
	/**
	 * Set by a city broadcast so the reload waits until the fragment resumes rather than running
	 * while it is hidden.
	 */
	private boolean reFresh = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_tab2_hospital, container,
				false);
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

		// 注册广播
		IntentFilter ift = new IntentFilter();
		// Registered here and unregistered in onDestroyView, so each created view pairs one
		// registration with one unregistration.
		ift.addAction(Tag);
		getActivity().registerReceiver(br, ift);
	}

	@Override
	public void onResume() {
		// The flag is cleared whether or not a reload ran, so one city change causes at most one
		// reload.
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

		// The adapter gets this list now, but a page-1 response replaces the reference, which is
		// why every update also passes the list through setDataSetChanged.
		beans = new ArrayList<HosipitalBean>();
		popupWindow1 = new MtitlePopupWindow(getActivity());
		popupWindow2 = new MtitlePopupWindow(getActivity());
		popupWindow3 = new MtitlePopupWindow(getActivity());

		mAdapter = new HosipitalAdapter(getActivity(), beans);
		mListView.setAdapter(mAdapter);

		// The filter labels must exist before either popup is shown, because item clicks index
		// into them.
		initData();

		initRefresh();
		setPopupListener();
		setEmptyLayoutClickListener();
		cityName = SzApplication.getInstance().getUserBean().getLocalCity();
		tv_city.setText(cityName);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// The click position indexes beans directly, so beans must stay the same list the
				// adapter was last given.
				bundle.putString("hospital_id", beans.get(position).getHosId());
				MyUtil.startActivity(getActivity(),
						HosipitalInfoActivity.class, bundle);
			}
		});
	}

	// 加载医院列表数据
	private void initAddData() {
		RequestParams paramMap = new RequestParams();
		paramMap.put("city_name", cityName);
		paramMap.put("longitude", SzApplication.getInstance().getUserBean()
				.getLocal_lng());
		paramMap.put("latitude", SzApplication.getInstance().getUserBean()
				.getLocal_lat());
		paramMap.put("page", page + "");
		paramMap.put("doctor_type", sItem1 + "");
		paramMap.put("type", sItem2 + "");

		DataApi.getInstance().getHosipital(Constant.URL_getHospitalList,
				paramMap, new GetDataInterface<ArrayList<HosipitalBean>>() {

					@Override
					public void returnErrorData() {
						// Undoes the increment made by onLoadMore, so a retry asks for the same
						// page again; page 1 is never reduced below 1.
						if (page > 1) page--;
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();

						// This failure path only restores the normal layout and shows no error
						// view, even when the list is empty.
						MyUtil.setEmptyLayout(emptyLayout,
								MyUtil.ViewType.NORMAL);
					}

					@Override
					public void returnErrorData(String code, String errorString) {
						if (page > 1) page--;
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();

						LogUtil.ToastShow(getActivity(), errorString);
						// The error view appears only when there is nothing to show; existing rows
						// stay visible with just a toast.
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
							ArrayList<HosipitalBean> data) {
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						// Example: page 1 returns 10 hospitals, so the list holds 10; loading page
						// 2 with 10 more gives 20.
						if (page == 1) {
							beans = data;
						} else {
							beans.addAll(data);
						}

						mAdapter.setDataSetChanged(beans);

						if (beans.size() == 0) {
							MyUtil.setEmptyLayout(emptyLayout,
									MyUtil.ViewType.EMPTY);
						} else {
							MyUtil.setEmptyLayout(emptyLayout,
									MyUtil.ViewType.NORMAL);
						}
						// The saved list is what the handler reads back when a type broadcast
						// arrives.
						ACacheUtil.saveData(getActivity(), "HosipitalBean",
								beans);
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
				// The one-second delay runs the reload on the main thread after the pull gesture
				// has finished.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						page = 1;
						initAddData();
					}
				}, 1000);
			}

			@Override
			public void onLoadMore() {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// The page number advances before the request is sent and a failed load takes
						// it back; a refresh or filter change sets it back to 1.
						page++;
						initAddData();
					}
				}, 500);
			}
		});
	}

	private void setEmptyLayoutClickListener() {
		emptyLayout = (EmptyLayout) getView().findViewById(R.id.emptyLayout);
		emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Both retry buttons restart from the first page with the current filters.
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

	private BroadcastReceiver br = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A city extra is checked first, so an intent carrying both city and type extras is
			// handled only as a city change.
			if (intent.hasExtra("city")) {
				page = 1;
				cityName = intent.getStringExtra("city");
				tv_city.setText(cityName);
				reFresh = true;
			} else if (intent.hasExtra("type")) {
				// Shows the loading view at once, fills the list from the cache, and then replaces
				// it with a fresh page-1 request.
				MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.LOADING);

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

						ACacheUtil.getData(getActivity(), "HosipitalBean",
								handler);
						page = 1;
						initAddData();
					}
				}, 500);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message code 0 carries the cached list; a null or empty result becomes a new empty
			// list, so later size checks and addAll calls have a list to work on.
			if (msg.what == 0) {
				beans = (ArrayList<HosipitalBean>) msg.obj;
				if (beans != null && beans.size() > 0) {
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
					mAdapter.setDataSetChanged(beans);
				} else {
					beans = new ArrayList<HosipitalBean>();
				}
			}
		}
	};

	private void setPopupListener() {

		// 全部按钮下拉框
		popupWindow2
				.setOnPopupWindowClickListener(new MtitlePopupWindow.OnPopupWindowClickListener() {

					@Override
					public void onPopupWindowItemClick(int position) {
						tv_doctor.setText(items1.get(position));
						// The label and the stored index change together, so the next request and
						// the next popup opening both use the new choice.
						sItem1 = position;
						page = 1;
						MyUtil.setEmptyLayout(emptyLayout,
								MyUtil.ViewType.LOADING);
						// The short delay lets the loading view appear before the request starts.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								initAddData();
							}
						}, 100);
					}
				});
		popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Clears the highlight set in onClick when this popup opened.
				tv_doctor.setSelected(false);
			}
		});
		popupWindow3
				.setOnPopupWindowClickListener(new MtitlePopupWindow.OnPopupWindowClickListener() {

					@Override
					public void onPopupWindowItemClick(int position) {
						tv_tuijian.setText(items2.get(position));
						sItem2 = position;
						page = 1;
						MyUtil.setEmptyLayout(emptyLayout,
								MyUtil.ViewType.LOADING);
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								initAddData();
							}
						}, 100);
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
		items1.add("全部");
		items1.add("已入驻医生");

		items2.add("智能推荐");
		items2.add("距离最近");
		items2.add("评分最高");
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.ll_layout1:
			// The picker is opened with type "2". A new city reaches this fragment through a
			// broadcast with a city extra, which sets reFresh so that onResume reloads the list.
			bundle.putString("type", "2");
			MyUtil.startActivity(getActivity(), PickerCityActivity.class,
					bundle);
			break;
		case R.id.ll_layout2:
			tv_doctor.setSelected(true);
			// The popup is refilled on each opening with the current index, so the list it shows
			// matches the stored choice.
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

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Matches the registration in findViewId; the root view is then detached from its parent.
		getActivity().unregisterReceiver(br);
		ViewGroup parent = (ViewGroup) getView().getParent();
		parent.removeView(getView());
	}
}
