/*
 * Shows the signed-in user's saved delivery addresses, and in "choose" mode returns the tapped
 * address to the caller. On resume the list is first read from a per-user cache, which the handler
 * applies, and on create it is fetched from the server after a short delay. Each successful fetch
 * or delete writes the current list back to that same cache key, so the cache holds the last list
 * shown. Row buttons from the adapter either open the edit screen or send a delete request.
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
import com.loopj.android.http.RequestParams;
import com.zp.pet.adapter.AddressAdapter;
import com.zp.pet.adapter.MyBaseAdapter;
import com.zp.pet.bean.AddressBean;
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
 * 地址管理
 */
public class AddressManageActivity extends BaseActivity implements
        View.OnClickListener {
    private EmptyLayout emptyLayout = null;
    private XRefreshView mRefreshView = null;
    private ListView mListView = null;
    private AddressAdapter mAdapter = null;
    private ArrayList<AddressBean> beans = null;
    /**
     * Decides whether a fetch replaces the list (1) or appends to it (above 1); it is not sent to
     * the server.
     */
    private int page = 1;

    /**
     * Set from the "type" extra; only "choose" changes what a row tap does.
     */
    private String type = "";

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (msg.obj != null) {
                    // A cache hit replaces the list and shows it at once, before the server reply
                    // arrives.
                    beans = ((ArrayList<AddressBean>) msg.obj);
                    MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
                    mAdapter.setDataSetChanged(beans);
                } else {
                    // On a cache miss the adapter keeps whatever it already holds.
                    beans = new ArrayList<AddressBean>();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addressmanage);
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
        }

        findViewId();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cache key is "AddressBean" followed by the user id, the same key addData and HttpGet
        // save under.
        ACacheUtil.getData(ctx, "AddressBean"
                + SzApplication.getInstance().getUserBean().getUserId(),
                handler);
    }

    private void findViewId() {
        setTopBack();
        setTopTitle("收货地址管理");
        setTopRightImg(R.drawable.address_add).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.listview);
    }

    private void init() {
        // Starts empty so the adapter has a list before any data arrives.
        beans = new ArrayList<AddressBean>();
        mAdapter = new AddressAdapter(ctx, beans);
        mListView.setAdapter(mAdapter);

        // initRefresh and setEmptyLayoutClickListener assign mRefreshView and emptyLayout, so they
        // must run before initAddData, whose delayed task and callbacks use both.
        initRefresh();
        setEmptyLayoutClickListener();
        initAddData();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Outside "choose" mode a row tap does nothing.
                if (type.equals("choose")) {
                    Intent intent = new Intent();
                    // The caller gets the AddressBean under "bean" and RESULT_OK; the screen then
                    // closes.
                    intent.putExtra("bean", beans.get(position));
                    setResult(RESULT_OK, intent);
                    MyUtil.finishActivity(ctx);
                }
            }
        });
        mAdapter.setOnItemClickListener(new MyBaseAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int which, int position, String... values) {
                // which 0 opens the edit screen with the bean and its position; which 1 deletes
                // using the id the adapter passes in values[0].
                if (which == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", beans.get(position));
                    bundle.putInt("position", position);
                    MyUtil.startActivity(ctx, AddressAddActivity.class, bundle);
                } else if (which == 1) {
                    RequestParams paramMap = new RequestParams();
                    paramMap.put("address_id", values[0]);
                    HttpGet(Constant.URL_getaddressDel, paramMap, position);
                }
            }
        });
    }

    private void initAddData() {
        // The 100 ms delay posts the loading state and request after the current layout work.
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
        paramMap.put("user_id", SzApplication.getInstance().getUserBean()
                .getUserId());
        // Only user_id is sent, so every page request asks for the same full list.
        DataApi.getInstance().getAddressList(Constant.URL_getaddressList,
                paramMap, new GetDataInterface<ArrayList<AddressBean>>() {

                    @Override
                    public void returnErrorData() {
                        mRefreshView.stopRefresh();
                        mRefreshView.stopLoadMore();
                        // Without a code or message the layout goes back to normal even if the
                        // list is empty.
                        MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
                    }

                    @Override
                    public void returnErrorData(String code, String errorString) {
                        mRefreshView.stopRefresh();
                        mRefreshView.stopLoadMore();
                        LogUtil.ToastShow(ctx, errorString);
                        // An error with a message shows the error page only when there is nothing
                        // to show; otherwise the old rows stay.
                        if (beans.size() == 0) {
                            MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.ERROR);
                        } else {
                            MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
                        }
                    }

                    @Override
                    public void returnData(String code,
                                           ArrayList<AddressBean> data) {
                        mRefreshView.stopRefresh();
                        mRefreshView.stopLoadMore();
                        if (page == 1) {
                            // Page 1 swaps in the returned list; a later page appends, e.g. 3 rows
                            // plus 3 returned gives 6.
                            beans = data;
                        } else {
                            beans.addAll(data);
                        }
                        mAdapter.setDataSetChanged(beans);
                        if (beans.size() == 0) {
                            MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.EMPTY);
                        } else {
                            MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
                        }
                        // Saving here keeps the cache in line with the list the user now sees.
                        ACacheUtil.saveData(ctx, "AddressBean"
                                        + SzApplication.getInstance().getUserBean()
                                        .getUserId(), beans);
                    }
                });
    }

    /**
     * position is fixed when the delete button is tapped and is removed from the local list only
     * after the server confirms.
     */
    private void HttpGet(String url, RequestParams paramMap, final int position) {
        showCatLoading();
        DataApi.getInstance().getDataIsString(url, paramMap,
                new GetDataInterface<String>() {

                    @Override
                    public void returnErrorData() {
                        hideCatLoading();
                    }

                    @Override
                    public void returnErrorData(String code, String errorString) {
                        hideCatLoading();
                        LogUtil.ToastShow(ctx, errorString);
                    }

                    @Override
                    public void returnData(String code, String data) {
                        hideCatLoading();
                        // The server's success text is shown to the user as is.
                        LogUtil.ToastShow(ctx, data);
                        beans.remove(position);
                        mAdapter.setDataSetChanged(beans);
                        if (beans.size() == 0) {
                            MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.EMPTY);
                        } else {
                            MyUtil.setEmptyLayout(emptyLayout, MyUtil.ViewType.NORMAL);
                        }
                        ACacheUtil.saveData(ctx, "AddressBean"
                                        + SzApplication.getInstance().getUserBean()
                                        .getUserId(), beans);
                    }
                });
    }

    private void setEmptyLayoutClickListener() {
        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both retry buttons reset to page 1 so the reload replaces the list instead of
                // appending.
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

    private void initRefresh() {
        mRefreshView = (XRefreshView) findViewById(R.id.custom_view);
        mRefreshView.setPullRefreshEnable(true);
        // Only pull-to-refresh is enabled; pull-to-load is switched off here.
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
                        // A refresh waits one second, then reloads page 1.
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
                        // Load-more bumps page, so the reply is appended to the current list.
                        page++;
                        addData();
                    }
                }, 500);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_rigntimg:
                // Opening the add screen with no bundle, unlike the edit path, which passes a bean
                // and position.
                MyUtil.startActivity(ctx, AddressAddActivity.class);
                break;
        }
    }
}
