/*
 * Lists pet-care articles for one kind of pet in a pull-to-refresh list, fetching them from the
 * server one page at a time and showing them through AricleAdapter. onCreate wires up the list,
 * the refresh view and the empty layout, then calls initAddData, which shows the loading state and
 * calls addData. The shared page field decides which page addData requests and whether returnData
 * replaces or extends beans. Pulling down resets page to 1 and pulling up increments it.
 * initRefresh must assign mRefreshView before any response arrives, because every callback stops
 * its spinners.
 */
package com.zp.pet;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.loopj.android.http.RequestParams;
import com.zp.pet.adapter.AricleAdapter;
import com.zp.pet.bean.AricleBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.EmptyLayout;

import java.util.ArrayList;

/**
 * 养狗知识 / 养猫知识: the articles of the extra "type" ("dog" or "cat"), paged; a row opens its page.
 */
public class PetAricleActivity extends BaseActivity {
	private EmptyLayout emptyLayout = null;
	private XRefreshView mRefreshView = null;
	private AricleAdapter mAdapter = null;
	private ListView mListView = null;
	/**
	 * The rows on screen. A page-1 response replaces this with a new list object, so the adapter
	 * has to be handed the list again after each load.
	 */
	private ArrayList<AricleBean> beans = null;
	/**
	 * The 1-based page number sent with each request.
	 */
	private int page = 1;
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		type = getIntent().getStringExtra("type");
		setTopBack();
		setTopTitle(type.equals("cat") ? "养猫知识" : "养狗知识");
		mListView = (ListView) findViewById(R.id.listview);
		beans = new ArrayList<AricleBean>();
		mAdapter = new AricleAdapter(ctx, beans);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The tapped row's article id becomes the article_id query parameter, and type "4"
				// picks the article title in WebActivity.
				bundle.putString("url", Constant.URL_getarticleInfo + "?article_id=" + beans.get(position).getAricleId());
				bundle.putString("type", "4");
				MyUtil.startActivity(ctx, WebActivity.class, bundle);
			}
		});
		// Assigns mRefreshView before the first load is posted, so the addData callbacks never
		// find it null.
		initRefresh();
		emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
		View.OnClickListener retry = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A retry starts again from the first page, so a success replaces the whole list.
				page = 1;
				initAddData();
			}
		};
		emptyLayout.setErrorButtonClickListener(retry);
		emptyLayout.setEmptyButtonClickListener(retry);
		initAddData();
	}

	private void initAddData() {
		// Shows the loading state and sends the request 100 ms later, on the thread that created
		// the Handler, which here is the UI thread.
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
		paramMap.put("type", type);
		paramMap.put("page", page + "");
		DataApi.getInstance().getPetAricle(Constant.URL_getPetAricle, paramMap, new GetDataInterface<ArrayList<AricleBean>>() {

			@Override
			public void returnErrorData() {
				// A failure with no details stops both spinners and leaves the rows as they were,
				// with no toast.
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
			}

			@Override
			public void returnErrorData(String code, String errorString) {
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				LogUtil.ToastShow(ctx, errorString);
				// A failed later page keeps the loaded rows visible; the error view with its retry
				// button appears only when nothing is loaded.
				if (beans.size() == 0) {
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.ERROR);
				} else {
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
				}
			}

			@Override
			public void returnData(String code, ArrayList<AricleBean> data) {
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				// Page 1 replaces the list; later pages are appended.
				if (page == 1) {
					beans = data;
				} else {
					beans.addAll(data);
				}
				// Example: page 1 returning 0 items shows EMPTY. Page 3 returning 0 items with 20
				// rows already loaded stays NORMAL.
				if (beans.size() == 0) {
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.EMPTY);
				} else {
					MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
				}
				// The list is passed again because page 1 made beans a different object.
				mAdapter.setDataSetChanged(beans);
			}
		});
	}

	private void initRefresh() {
		mRefreshView = (XRefreshView) findViewById(R.id.custom_view);
		mRefreshView.setPullRefreshEnable(true);
		mRefreshView.setPullLoadEnable(true);
		// Refresh starts only when the user pulls; the first load comes from initAddData.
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
						// Back to the first page, so returnData replaces the list instead of
						// appending to it.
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
						// Incremented before the request, so addData asks for the next page and
						// returnData appends its rows.
						page++;
						addData();
					}
				}, 500);
			}
		});
	}
}
