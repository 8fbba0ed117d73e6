/*
 * Presents a pick list of job titles, loaded only from the local cache entry "LevelBean", and
 * returns the chosen item to the caller. init sets up an empty adapter; 100 ms later it shows the
 * loading state and asks ACacheUtil to deliver the cached list to handler as message 0. Tapping a
 * row puts that bean in the result intent under "levelbean" with RESULT_OK and closes the screen.
 * There is no network request, and refresh and the empty/error buttons do nothing.
 */
package com.zp.pet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.zp.pet.adapter.LevelAdapter;
import com.zp.pet.bean.LevelBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.util.ACacheUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.EmptyLayout;

import java.util.ArrayList;

public class LevelActivity extends BaseActivity implements View.OnClickListener {

	private EmptyLayout emptyLayout = null;
	private XRefreshView mRefreshView = null;

	private ListView mListView = null;
	private LevelAdapter mAdapter = null;
	private ArrayList<LevelBean> beans = null;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The layout is switched back to normal even when the cache held nothing. A null
				// list is swapped for an empty one so later reads of beans do not hit null, but in
				// that case the adapter keeps its original list.
				MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
				beans = (ArrayList<LevelBean>) msg.obj;
				if (beans != null) {
					mAdapter.setDataSetChanged(beans);
				} else {
					beans = new ArrayList<LevelBean>();
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_level);
		findViewId();
		init();
	}

	private void findViewId() {
		setTopBack();
		setTopTitle("选择职称");
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// position indexes beans directly, which holds because the handler gave the
				// adapter this same list.
				intent.putExtra("levelbean", beans.get(position));
				setResult(RESULT_OK, intent);// 返回码
				MyUtil.finishActivity(ctx);
			}
		});
	}

	private void init() {
		beans = new ArrayList<LevelBean>();
		mAdapter = new LevelAdapter(ctx, beans);
		mListView.setAdapter(mAdapter);
		initRefresh();
		setEmptyLayoutClickListener();
		initAddData();
	}

	private void initAddData() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.LOADING);
				ACacheUtil.getData(ctx, "LevelBean", handler);
			}
		}, 100);
	}

	private void setEmptyLayoutClickListener() {
		emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
		emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	private void initRefresh() {
		mRefreshView = (XRefreshView) findViewById(R.id.custom_view);
		// 设置是否可以下拉刷新
		mRefreshView.setPullRefreshEnable(false);
		// 设置是否可以上拉刷新
		mRefreshView.setPullLoadEnable(false);
		// 设置上拉刷新是否自动连接判断是否滑到底部
		mRefreshView.setAutoRefresh(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
}
