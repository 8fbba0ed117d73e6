/*
 * Shows the points-mall goods in a paged grid under a header image, with pull-to-refresh and
 * load-more. init first shows the cached list, delivered as handler message 0, then after 100 ms
 * loads page 1 through DataApi. A successful response replaces or extends beans, pushes it to the
 * adapter, sets the empty layout and saves the list back to the cache. page is shared by refresh,
 * load-more, the retry buttons and the error callbacks. A broadcast with action Tag sets
 * canrefresh, so the next onResume reloads from page 1.
 */
package com.zp.pet;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.andview.refreshview.XRefreshView;
import com.loopj.android.http.RequestParams;
import com.zp.pet.adapter.MallIntegralAdapter;
import com.zp.pet.bean.MallBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.ACacheUtil;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.EmptyLayout;
import com.zp.pet.view.HeaderGridView;

import java.util.ArrayList;

/**
 * 功  能:积分商城
 */
public class MallIntegralActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Also used as the broadcast action that marks this screen for a reload.
     */
    public static String Tag = MallIntegralActivity.class.getSimpleName();

    private EmptyLayout emptyLayout = null;
    private XRefreshView mRefreshView = null;
    private HeaderGridView mGridView = null;
    private ImageView iv_image = null;

    private MallIntegralAdapter mAdapter = null;
    /**
     * Replaced by the cached list and by every page-1 response, so the adapter is handed the
     * current list through setDataSetChanged each time.
     */
    private ArrayList<MallBean> beans = null;

    /**
     * Pages start at 1. Page 1 replaces the list; higher pages are appended. A failed load more
     * takes it back.
     */
    private int page = 1;
    /**
     * Set by br and used once in onResume, which always clears it afterwards.
     */
    private boolean canrefresh = false;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Message 0 carries the cached list from ACacheUtil.getData; a null obj means no cache
            // and leaves the screen unchanged.
            if (msg.what == 0) {
                if (msg.obj != null) {
                    beans = (ArrayList<MallBean>) msg.obj;
                    MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
                    mAdapter.setDataSetChanged(beans);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mallintegral);
        findViewId();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pending reload restarts at page 1 after 100 ms with the loading view shown.
        if (canrefresh) {
            new Handler().postDelayed(new Runnable() {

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
        setTopTitle("积分商城");
        // The right title opens the exchange records.
        setTopRightTitle("兑换记录").setOnClickListener(this);
        mGridView = (HeaderGridView) findViewById(R.id.gridView);

        IntentFilter ift = new IntentFilter();
        ift.addAction(Tag);
        // From API 33 the receiver is not exported, so only broadcasts from inside the app set
        // canrefresh.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(br, ift, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(br, ift);
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // Starts empty, so the adapter and the item click handler have a list before any data
        // arrives.
        beans = new ArrayList<MallBean>();
        View view = LayoutInflater.from(ctx).inflate(R.layout.layout_interral,
                null);
        iv_image = (ImageView) view.findViewById(R.id.iv_image);
        mAdapter = new MallIntegralAdapter(ctx, beans);
        // The header holds iv_image, which opens a web page with the user's id appended.
        mGridView.addHeaderView(view);
        mGridView.setAdapter(mAdapter);
        setEmptyLayoutClickListener();
        initRefresh();
        initAddData();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle bundle = new Bundle();
                // Passes the tapped item's product id to the detail screen under "good_id".
                bundle.putString("good_id", beans.get((int) id).getProductId());
                MyUtil.startActivity(ctx, MallIntegralInfoActivity.class,
                        bundle);
            }
        });
        iv_image.setOnClickListener(this);
    }

    private void initAddData() {
        // Reads the cache under the same key that returnData saves to.
        ACacheUtil.getData(ctx, "MallIntegralActivity", handler);
        // The network load follows 100 ms later with the loading view shown.
        new Handler().postDelayed(new Runnable() {

            public void run() {
                MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.LOADING);
                addData();
            }
        }, 100);
    }

    private void addData() {
        RequestParams paramMap = new RequestParams();
        // Sends the current page number as a string.
        paramMap.put("page", page + "");

        DataApi.getInstance().getMallIntegral(Constant.URL_getexchangeGoodsList,
                paramMap, new GetDataInterface<ArrayList<MallBean>>() {

                    @Override
                    public void returnErrorData() {
                        // The list is left unchanged; the error view shows only when it is empty.
                        if (page > 1) page--;
                        // Both indicators are stopped, since either a refresh or a load more may
                        // have started this request.
                        mRefreshView.stopRefresh();
                        mRefreshView.stopLoadMore();
                        MyUtil.setEmptyLayout(emptyLayout,
                                beans.size() == 0 ? MyUtil.ViewType.ERROR : MyUtil.ViewType.NORMAL);
                    }

                    @Override
                    public void returnErrorData(String code, String errorString) {
                        // Undoes the load-more step, e.g. a failed page 3 sets page back to 2, so
                        // the next load more asks for page 3 again; page 1 never drops below 1.
                        if (page > 1) page--;
                        mRefreshView.stopRefresh();
                        mRefreshView.stopLoadMore();
                        LogUtil.ToastShow(ctx, errorString);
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
                                           ArrayList<MallBean> data) {
                        mRefreshView.stopRefresh();
                        mRefreshView.stopLoadMore();
                        // Page 1 replaces the list with the response; later pages are appended,
                        // e.g. 10 items then 10 more gives 20.
                        if (page == 1) {
                            beans = data;
                        } else {
                            beans.addAll(data);
                        }
                        mAdapter.setDataSetChanged(beans);
                        // An empty result shows the empty view, with a button that reloads page 1.
                        if (beans.size() == 0) {
                            MyUtil.setEmptyLayout(emptyLayout,
                                    MyUtil.ViewType.EMPTY);
                        } else {
                            MyUtil.setEmptyLayout(emptyLayout,
                                    MyUtil.ViewType.NORMAL);
                        }
                        // The whole accumulated list is cached, so the cache can hold several
                        // pages.
                        ACacheUtil.saveData(ctx, "MallIntegralActivity", beans);
                    }
                });
    }

    /**
     * 刷新错误页面点击事件
     */
    private void setEmptyLayoutClickListener() {
        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retrying from the error view always restarts at page 1.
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

    /**
     * 初始化刷新部分
     */
    private void initRefresh() {
        mRefreshView = (XRefreshView) findViewById(R.id.custom_view);
        // 是否开启下拉刷新功能
        mRefreshView.setPullRefreshEnable(true);
        // 是否开启上拉加载功能
        mRefreshView.setPullLoadEnable(true);
        // No automatic refresh; the first load comes from initAddData.
        mRefreshView.setAutoRefresh(false);
        mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onRefresh() {
                // Refresh waits 1000 ms and then reloads from page 1.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        page = 1;
                        addData();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        // page goes up before the request; returnErrorData takes it back if the
                        // load fails.
                        page += 1;
                        addData();
                    }
                }, 500);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_rignttv:
                MyUtil.startActivity(ctx, MallIntegralRecordActivity.class);
                break;
            case R.id.iv_image:
                Bundle bundle = new Bundle();
                bundle.putString("type", "6");
                // Opens WebActivity with type "6" and the lottery URL followed by the user's id.
                bundle.putString("url", Constant.URL_getchoujiang
                        + SzApplication.getInstance().getUserBean().getUserId());
                MyUtil.startActivity(ctx, WebActivity.class, bundle);
                break;
            default:
                break;
        }

    }

    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only sets the flag; the reload waits until the next onResume.
            canrefresh = true;
        }
    };

    @Override
    protected void onDestroy() {
        // The receiver registered in findViewId is removed before super.onDestroy.
        unregisterReceiver(br);
        super.onDestroy();
    }

}
