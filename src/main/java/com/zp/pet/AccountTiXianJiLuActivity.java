/*
 * Paged list of withdrawal records for the cached user's doctor id. It supports pull-to-refresh
 * and load-more, and an EmptyLayout switches between loading, error, empty and normal states.
 * Every load goes through addData, which sends the shared page counter. Page 1 replaces the list
 * and later pages append to it. Each callback stops both the refresh and the load-more indicators,
 * whichever one started the request.
 */
package com.zp.pet;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.loopj.android.http.RequestParams;
import com.zp.pet.adapter.TiXianAdapter;
import com.zp.pet.bean.TiXianBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.EmptyLayout;

import java.util.ArrayList;

/**
 * --------------------------------------
 * 类怎么用  提现列表
 * --------------------------------------
 */
public class AccountTiXianJiLuActivity extends BaseActivity implements View.OnClickListener {

    public static String Tag = AccountTiXianJiLuActivity.class.getSimpleName();

    private EmptyLayout emptyLayout   = null;
    private XRefreshView mRefreshView = null;

    private TiXianAdapter             mAdapter;
    private ListView                  mListView;
    /**
     * The list the adapter shows. A page-1 response replaces this reference, and later pages
     * append to it.
     */
    private ArrayList<TiXianBean> beans = null;
    /**
     * Pages start at 1. Pull refresh and both retry buttons reset it to 1, and load more
     * increments it; a failed load more takes it back.
     */
    private int page = 1;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        findViewId();
        init();
    }

    private void findViewId() {
        setTopBack();
        setTopTitle("提现明细");
        mListView = (ListView)findViewById(R.id.listview);
    }

    /**
     * emptyLayout and mRefreshView are both looked up here before initAddData, because the delayed
     * load and its callbacks use them.
     */
    private void init() {
        beans = new ArrayList<>();
        mAdapter = new TiXianAdapter(ctx, beans);
        mListView.setAdapter(mAdapter);
        initRefresh();
        setEmptyLayoutClickListener();
        initAddData();
    }

    private void initAddData() {
        // Posts the first load 100 ms later on the main thread. It shows the loading state, then
        // requests the current page.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.LOADING);
                addData();
            }
        }, 100);
    }

    private void addData() {
        RequestParams paramMap = new RequestParams();
        // The page number is sent as a string, together with the doctor id from the cached user.
        paramMap.put("page", page + "");
        paramMap.put("doctor_id",SzApplication.getInstance().getUserBean().getDoctor_id());
        DataApi.getInstance()
                .getTiXian(Constant.URL_getrewardTakeList, paramMap, new GetDataInterface<ArrayList<TiXianBean>>() {
                    @Override public void returnErrorData() {
                        // Load-more raises page before sending, so a failure undoes that rise and
                        // the next load-more asks for the same page again. For example, a failed
                        // page 2 goes back to 1. Page 1 is never lowered.
                        if (page > 1) page--;
                        mRefreshView.stopRefresh();
                        mRefreshView.stopLoadMore();
                        // The error view appears only when nothing is loaded yet. Otherwise the
                        // rows already shown stay visible.
                        MyUtil.setEmptyLayout(emptyLayout, beans.size() == 0 ? MyUtil.ViewType.ERROR : MyUtil.ViewType.NORMAL);
                    }

                    @Override public void returnErrorData(String code, String errorString) {
                        if (page > 1) page--;
                        mRefreshView.stopRefresh();
                        mRefreshView.stopLoadMore();
                        LogUtil.ToastShow(ctx, errorString);
                        if (beans.size() == 0) {
                            MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.ERROR);
                        } else {
                            MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
                        }
                    }

                    @Override public void returnData(String code, ArrayList<TiXianBean> data) {
                        mRefreshView.stopRefresh();
                        mRefreshView.stopLoadMore();
                        // For example, with 20 rows loaded, a page-3 response of 10 rows makes 30.
                        // A page-1 response replaces everything with the returned list.
                        if (page == 1) beans = data;
                        else beans.addAll(data);
                        // The empty view is chosen only when the whole list has no rows, so an
                        // empty later page keeps the normal view.
                        if (beans.size() == 0) {
                            MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.EMPTY);
                        } else {
                            MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
                        }
                        // Hands the current reference to the adapter, which matters after a page-1
                        // response has replaced beans.
                        mAdapter.setDataSetChanged(beans);
                    }
                });
    }

    /**
     * 初始化刷新控件
     */
    private void initRefresh() {
        mRefreshView = (XRefreshView) findViewById(R.id.custom_view);
        // 设置是否可以下拉刷新
        mRefreshView.setPullRefreshEnable(true);
        // 设置是否可以上拉加载
        mRefreshView.setPullLoadEnable(true);
        // 设置自动刷新(开始加载数据)
        mRefreshView.setAutoRefresh(false);
        // 设置刷新监听
        mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override public void onRelease(float direction) {
            }

            @Override public void onRefresh() {
                // A pull refresh waits 1000 ms, then starts again from page 1.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        page = 1;
                        addData();
                    }
                }, 1000);

            }

            @Override public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        // Raises the page before the request; the error callbacks lower it again
                        // if the load fails.
                        page++;
                        addData();
                    }
                }, 500);
            }
        });
    }

    private void setEmptyLayoutClickListener() {
        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The error and empty retry buttons both restart from page 1 and show the loading
                // state again through initAddData.
                page = 1;
                initAddData();
            }
        });
        emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                page = 1;
                initAddData();
            }
        });
    }

    @Override public void onClick(View v) {

        switch (v.getId()) {

            default:
                break;
        }
    }

}
