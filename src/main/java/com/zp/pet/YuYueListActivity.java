/*
 * Shows the appointments for the signed-in user's doctor id, first from a per-user cache and then
 * from the server. init wires up the adapter, pull-to-refresh and the empty layout, asks
 * ACacheUtil for the cached list through handler, and then schedules addData. Pull-to-refresh and
 * the empty layout's buttons call addData again. The cache handler and the network callbacks both
 * write the shared beans field, so whichever delivers last decides what the adapter shows. Each
 * successful response is written back under the same cache key, so the next visit starts from it.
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
import com.zp.pet.adapter.YuYueListAdapter;
import com.zp.pet.bean.YuYueBean;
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

/**
 * 预约列表
 * 可刷新版本
 *
 */
public class YuYueListActivity extends BaseActivity implements View.OnClickListener {
    public static String Tag = YuYueListActivity.class.getSimpleName();
    private EmptyLayout emptyLayout = null;

    private XRefreshView mRefreshView = null;
    private YuYueListAdapter mAdapter = null;
    private ListView mListView = null;

    /**
     * Current rows. Each cache hit or server response replaces this list whole rather than
     * appending to it, and its size decides whether a failure shows ERROR or keeps NORMAL.
     */
    private ArrayList<YuYueBean> beans = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the listview, custom_view and emptyLayout ids, because all three
        // are looked up below.
        setContentView(R.layout.activity_wenzhenglist);
        findViewId();
        init();

    }

    private void findViewId() {
        setTopBack();
        setTopTitle("被预约列表");
        mListView = (ListView) findViewById(R.id.listview);

    }

    private void init() {
        // Starts empty so that the adapter and the size checks in the error callbacks have a
        // non-null list before any data arrives.
        beans = new ArrayList<YuYueBean>();
        mAdapter = new YuYueListAdapter(ctx, beans);
        mListView.setAdapter(mAdapter);

        // initRefresh and setEmptyLayoutClickListener must run before addData can call back,
        // because every addData callback uses mRefreshView and emptyLayout.
        initRefresh();
        setEmptyLayoutClickListener();
        // The cache key is the class name plus the user id, so user 42 reads and writes
        // "YuYueListActivity42" and accounts on one device keep separate lists.
        ACacheUtil.getData(ctx, "YuYueListActivity" + SzApplication.getInstance().getUserBean().getUserId(), handler);
        initAddData();
    }

    private void initAddData() {// 开始自动刷新
        // The 100 ms post lets onCreate return before LOADING is shown and the request starts. The
        // retry buttons reuse this same path.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.LOADING);//emptyLayout's Type
                addData();
            }
        }, 100);
    }

    private void addData() {
        RequestParams paramMap = new RequestParams();
        // The request is keyed by the profile's doctor id, while the cache key uses the user id.
        paramMap.put("doctor_id", SzApplication.getInstance().getUserBean().getDoctor_id());
        DataApi.getInstance().getYuYueListDoctor(Constant.URL_getgetMyDoctor, paramMap, new GetDataInterface<ArrayList<YuYueBean>>() {
            @Override
            public void returnErrorData() {
                // A failure without a message stops both refresh animations. It shows ERROR only
                // if nothing, cached or earlier, is on screen; otherwise the existing rows stay
                // visible.
                mRefreshView.stopRefresh();
                mRefreshView.stopLoadMore();
                MyUtil.setEmptyLayout(emptyLayout, beans.size() == 0 ? MyUtil.ViewType.ERROR : MyUtil.ViewType.NORMAL);
            }

            @Override
            public void returnErrorData(String code, String errorString) {
                mRefreshView.stopRefresh();
                mRefreshView.stopLoadMore();
                // A server-reported error is toasted first, then the same rule applies: ERROR when
                // beans is empty, NORMAL when rows are shown.
                LogUtil.ToastShow(ctx, errorString);

                if (beans.size() == 0) {
                    MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.ERROR);
                } else {
                    MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
                }

            }

            @Override
            public void returnData(String code, ArrayList<YuYueBean> data) {
                mRefreshView.stopRefresh();
                mRefreshView.stopLoadMore();

                // The response replaces beans rather than merging into it, so rows gone from the
                // server also vanish here. An empty response shows the EMPTY state.
                beans = data;
                mAdapter.setDataSetChanged(beans);
                if (beans.size() == 0) {
                    MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.EMPTY);
                } else {
                    MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
                }
                // The list is saved only after success, so a failed request never overwrites the
                // cached list.
                ACacheUtil.saveData(ctx, "YuYueListActivity" + SzApplication.getInstance().getUserBean().getUserId(), beans);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // A what of 0 is treated as a cache hit carrying the stored list in obj. A null obj
            // leaves the current list and the layout state untouched.
            if (msg.what == 0) {
                ArrayList<YuYueBean> temp = (ArrayList<YuYueBean>) msg.obj;
                if (temp != null) {
                    beans = temp;
                    MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
                    mAdapter.setDataSetChanged(beans);
                }

            }
        }

        ;
    };

    private void initRefresh() {
        mRefreshView = (XRefreshView) findViewById(R.id.custom_view);
        mRefreshView.setPullRefreshEnable(true);
        // Only pull-down refresh is on. Load-more and auto refresh are off, so onLoadMore stays
        // empty and the list is always fetched whole.
        mRefreshView.setPullLoadEnable(false);
        mRefreshView.setAutoRefresh(false);
        mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // The refetch waits 1000 ms, and the refresh header stays visible until an addData
                // callback calls stopRefresh.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addData();
                    }
                }, 1000);
            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    /**
     * empty layout事件
     */
    private void setEmptyLayoutClickListener() {
        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        // Both the error button and the empty button retry through initAddData, which shows
        // LOADING before requesting.
        emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initAddData();
            }
        });

        emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initAddData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The switch has only a default branch, so any click routed here does nothing.
        switch (v.getId()) {

            default:
                break;
        }
    }

}
