/*
 * Lets the user search goods, across all shops or within one shop named in the intent, and keeps
 * past keywords in a cache under the key "SearchActivity". onResume asks ACacheUtil to load that
 * list and deliver it to the handler with what 0, which replaces beans and refreshes the list,
 * footer and empty state. A search moves the keyword to the top of the history, saves it and opens
 * ProductListActivity. The footer's clear button wipes both the in-memory list and the cache.
 */
package com.zp.pet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.zp.pet.adapter.SearchAdapter;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.SzApplication;
import com.zp.pet.util.ACacheUtil;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.EmptyLayout;
import com.zp.pet.view.MyEditText;

import java.util.ArrayList;

/**
 * <b>功能：</b>搜索<br>
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

	public static String Tag = SearchActivity.class.getSimpleName();
	private EmptyLayout emptyLayout = null;
	private XRefreshView mRefreshView = null;
	private ListView mListView = null;
	private SearchAdapter mAdapter = null;
	/**
	 * Search history, newest first; replaced as a whole when the cache delivers data.
	 */
	private ArrayList<String> beans = null;
	private View mClearLayout = null;
	private MyEditText mEditText = null;
	/**
	 * Empty means all shops; both the title and the shop_id passed on follow from this.
	 */
	private String mSellerId = "";
	private String mSellerName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SzApplication.getInstance().addActivity(ctx, 1);
		setContentView(R.layout.activity_search);
		if (getIntent().hasExtra("mSellerId")) {
			mSellerId = getIntent().getStringExtra("mSellerId");
		}
		if (getIntent().hasExtra("mSellerName")) {
			mSellerName = getIntent().getStringExtra("mSellerName");
		}
		findViewId();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so keywords saved before opening ProductListActivity appear on
		// return.
		ACacheUtil.getData(ctx, "SearchActivity", handler);
	}

	private void findViewId() {
		setTopBack();
		if (mSellerName.isEmpty()) {
			setTopTitle("所有商铺搜索商品");
		} else {
			setTopTitle(mSellerName + "搜索商品");
		}
		mListView = (ListView) findViewById(R.id.listview);
		findViewById(R.id.search_to).setOnClickListener(this);
		mEditText = (MyEditText) findViewById(R.id.edit_text);
	}

	private void init() {
		beans = new ArrayList<String>();
		mAdapter = new SearchAdapter(ctx, beans);
		mListView.setAdapter(mAdapter);
		setEmptyLayoutClickListener();
		initRefresh();
		// Inflated once and added or removed as the footer by dataSetChangedFootViewIsShow.
		mClearLayout = LayoutInflater.from(ctx).inflate(R.layout.layout_clearhistory, null);
		mClearLayout.findViewById(R.id.layout_clear).setOnClickListener(this);
		// 设置ListView子条目点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a history entry searches it again, which also moves it to the top.
				goSearch(beans.get((int) id));
			}
		});

		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only hides the keyboard on Enter; returning false leaves the default editor
				// handling in place and starts no search.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					hideInputIME(v);
				}
				return false;
			}
		});
	}

	private void goSearch(String keyword) {
		// The box is cleared before validation, so a blank attempt also empties it.
		mEditText.setText("");
		if (keyword.trim().isEmpty()) {
			LogUtil.ToastShow(ctx, "搜索不能为空!");
		} else {
			// Remove then insert at 0 keeps keywords unique and most recent first, e.g. [a, b, c]
			// after searching b becomes [b, a, c].
			beans.remove(keyword);
			beans.add(0, keyword);
			ACacheUtil.saveData(ctx, "SearchActivity", beans);
			Bundle bundle = new Bundle();
			bundle.putString("shop_id", mSellerId);
			bundle.putString("goods", "searchgoods");
			bundle.putString("shop_name", mSellerName);
			bundle.putString("searchkey", keyword);
			MyUtil.startActivity(ctx, ProductListActivity.class, bundle);
		}
	}

	/**
	 * 
	 * 功能： 设置显示footview
	 */
	private void dataSetChangedFootViewIsShow() {
		if (beans.size() > 0) {
			// The footer count check keeps the clear footer from being added twice across repeated
			// reloads.
			if (mListView.getFooterViewsCount() == 0) {
				mListView.addFooterView(mClearLayout);
			}
			MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
		} else {
			if (mListView.getFooterViewsCount() > 0) {
				mListView.removeFooterView(mClearLayout);
			}
			MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.EMPTY);
		}
		// beans is passed again because the handler may have replaced the list object the adapter
		// was built with.
		mAdapter.setDataSetChanged(beans);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ArrayList<String> data = (ArrayList<String>) msg.obj;
				// A null result leaves the current history and views unchanged.
				if (data != null) {
					beans = data;
					dataSetChangedFootViewIsShow();
				}
			}
		}
	};

	private void initRefresh() {
		mRefreshView = (XRefreshView) findViewById(R.id.custom_view);
		// Pull refresh, load more and auto refresh are all off, so the view only wraps the list.
		mRefreshView.setPullRefreshEnable(false);
		mRefreshView.setPullLoadEnable(false);
		mRefreshView.setAutoRefresh(false);
	}

	private void setEmptyLayoutClickListener() {
		emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
		emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ACacheUtil.getData(ctx, "SearchActivity", handler);
			}
		});
		emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ACacheUtil.getData(ctx, "SearchActivity", handler);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_clear:
			// Clears memory and cache before refreshing, so the footer is removed and the empty
			// state shows.
			beans.clear();
			ACacheUtil.remove(ctx, "SearchActivity");
			dataSetChangedFootViewIsShow();
			break;
		case R.id.search_to:
			hideInputIME(v);
			goSearch(mEditText.getText().toString());
			break;
		default:
			break;
		}
	}
}
