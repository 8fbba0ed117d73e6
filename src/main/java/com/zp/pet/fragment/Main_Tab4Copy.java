/*
 * Shows a discovery tab: a header with four item buttons and a banner above a list, with
 * pull-to-refresh and load-more. The list holds ImageBean objects made with the no-argument
 * constructor, five at a time, and the banner gets four image URLs, all added in addData. A pull
 * waits 2000 ms and replaces the list with five fresh entries, while load-more waits 300 ms and
 * appends five, so the list grows 5, 10, 15. The last refresh time is kept in a field and restored
 * on the refresh view each time init runs.
 */
package com.zp.pet.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.zp.pet.R;
import com.zp.pet.adapter.Tab4Adapter;
import com.zp.pet.bean.ImageBean;
import com.zp.pet.common.BaseFragment;

import java.util.ArrayList;

public class Main_Tab4Copy extends BaseFragment implements XRefreshView.XRefreshViewListener,View.OnClickListener {

    /**
     * Holds the simple class name, "Main_Tab4Copy".
     */
    public static String Tag = Main_Tab4Copy.class.getSimpleName();

    /**
     * Starts at 0 and is updated after each refresh; init passes it back to
     * restoreLastRefreshTime, so the shown time survives a rebuilt view while this instance lives.
     */
    private long lastRefreshTime;
    private XRefreshView mRefreshView = null;
    private ListView mListView = null;
    private ArrayList<ImageBean> mBeans = null;
    private Tab4Adapter mAdapter = null;
    private View headView = null;

    private PictureFragment pictureFragment = null;
    private ArrayList<ImageBean> mImageBeans = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_tab4copy, container, false);
    }

    @Override
    protected void findViewId() {
        /** 统一设置 头部 的样式 **/
        setTopTitle(getView(), "发现");

        mRefreshView = (XRefreshView) getView().findViewById(R.id.custom_view);
        mListView = (ListView) getView().findViewById(R.id.listview);

        /** 列表头部及其点击监听 **/
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tab4_head, null);

        headView.findViewById(R.id.tv_item1).setOnClickListener(this);
        headView.findViewById(R.id.tv_item2).setOnClickListener(this);
        headView.findViewById(R.id.tv_item3).setOnClickListener(this);
        headView.findViewById(R.id.tv_item4).setOnClickListener(this);

    }

    @Override
    protected void init() {
        /** 初始化下拉刷新动画 **/
        mRefreshView.setPullLoadEnable(true);
        mRefreshView.setPullRefreshEnable(true);
        mRefreshView.setAutoRefresh(false);
        mRefreshView.restoreLastRefreshTime(lastRefreshTime);
        mRefreshView.setXRefreshViewListener(this);

        mBeans = new ArrayList<>();
        mImageBeans = new ArrayList<>();
        // The banner fragment is built with no data and filled in addData through setData, so it
        // must exist before addData runs.
        pictureFragment = new PictureFragment();
        /** 添加图片轮播 **/
        addPictureDisplay();

        mAdapter = new Tab4Adapter(getActivity(), mBeans);

        // addData fills the adapter before the list is attached, and the header is added before
        // setAdapter, the order older ListView versions require for header views.
        addData();
        mListView.addHeaderView(headView);
        mListView.setAdapter(mAdapter);
    }

    /** 添加 图片轮播 **/
    private void addPictureDisplay() {
        // 添加图片轮播、发现
        try {
            // The banner is placed with the activity's fragment manager rather than this
            // fragment's child manager, so the activity owns that transaction.
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.ll_picture, pictureFragment);
            fragmentTransaction.commitAllowingStateLoss();//加载图片 轮播的碎片
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 模拟数据 **/
    private void addData() {
        // Five empty beans go into the list and four banner images into mImageBeans; setData then
        // hands each list to its view.
        for (int i = 0;i < 5; i ++) {
            mBeans.add(new ImageBean());
        }
        mImageBeans.add(new ImageBean("https://img01.sogoucdn.com/net/a/04/link?url=http%3A%2F%2Fi01.pic.sogou.com%2F875c9fb40b041f6c&appid=122"));
        mImageBeans.add(new ImageBean("http://img1.imgtn.bdimg.com/it/u=1887538964,2552017407&fm=206&gp=0.jpg"));
        mImageBeans.add(new ImageBean("http://img2.imgtn.bdimg.com/it/u=2983510366,1335037202&fm=206&gp=0.jpg"));
        mImageBeans.add(new ImageBean("http://img3.imgtn.bdimg.com/it/u=2344234788,3437079577&fm=206&gp=0.jpg"));
        mAdapter.setData(mBeans);
        pictureFragment.setData(mImageBeans);
    }

    @Override
    public void onRefresh() {
        // The Handler belongs to the calling thread's looper; after 2000 ms the list is cleared
        // and refilled with five entries, so a list of 15 after two load-mores drops back to 5.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBeans.clear();
                for (int i = 0;i < 5; i ++) {
                    mBeans.add(new ImageBean());
                }
                mAdapter.setDataSetChanged(mBeans);
                mRefreshView.stopRefresh();
                // The time is read after stopRefresh so the field holds the time of the refresh
                // that just finished.
                lastRefreshTime = mRefreshView.getLastRefreshTime();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // After 300 ms five entries are appended and load-more is ended, so each pull-up adds
        // exactly five rows.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0;i < 5; i ++) {
                    mBeans.add(new ImageBean());
                }
                mAdapter.setDataSetChanged(mBeans);
                mRefreshView.stopLoadMore();
            }
        }, 300);
    }

    @Override
    public void onRelease(float direction) {

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // All four header item cases are empty, so taps on them do nothing.
        switch (v.getId()) {
            case R.id.tv_item1:

                break;
            case R.id.tv_item2:

                break;
            case R.id.tv_item3:

                break;
            case R.id.tv_item4:

                break;
            default:

                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the base teardown, the root view is detached from its parent container.
        ViewGroup viewGroup = (ViewGroup) getView().getParent();
        viewGroup.removeView(getView());
    }
}
