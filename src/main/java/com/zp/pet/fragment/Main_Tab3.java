/*
 * Shows the shop tab: an image banner, a grid of hot products and a grid of hot shops, each backed
 * by a list that the load paths replace. Loading first asks ACacheUtil for data stored under
 * "Main_Tab3", which comes back through the handler as message 0, and then requests the same data
 * from the server with the user's id. A server success fills the three views the same way and
 * writes the result back under that key for the next cache read. Pull-to-refresh repeats only the
 * server request, and item clicks open detail screens using ids from the lists last shown. init
 * relies on the views looked up in findViewId, so that step has to run first.
 */
package com.zp.pet.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.andview.refreshview.XRefreshView;
import com.loopj.android.http.RequestParams;
import com.zp.pet.ProductBuyCarListActivity;
import com.zp.pet.ProductInfoActivity;
import com.zp.pet.ProductListActivity;
import com.zp.pet.R;
import com.zp.pet.ShopListActivity;
import com.zp.pet.ShopProductListActivity;
import com.zp.pet.adapter.ProductGridAdapter;
import com.zp.pet.adapter.ProductShopAdapter;
import com.zp.pet.bean.ImageBean;
import com.zp.pet.bean.ProductBean;
import com.zp.pet.bean.ShopBean;
import com.zp.pet.bean.data.MainTab3DataBean;
import com.zp.pet.common.BaseFragment;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.ACacheUtil;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.MyGridView;

import java.util.ArrayList;

public class Main_Tab3 extends BaseFragment implements View.OnClickListener{

    /**
     * Pull-to-refresh container; every server callback in addData calls stopRefresh on it, so the
     * refresh animation ends on success and on both kinds of failure.
     */
    private XRefreshView mRefreshView = null;
    /**
     * Created in addPictureDisplay with an empty list; both the cache handler and the server
     * success call setData on it, so it must exist before initAddData runs, which init's order
     * ensures.
     */
    private PictureFragment pictureFragment = null;
    private ArrayList<ImageBean> imageBeans = null;//轮播数据

    private MyGridView mGridView = null;
    private ArrayList<ProductBean> mProductBeans = null;
    private ProductGridAdapter mProductPAdapter;

    private MyGridView mGridViewShop = null;
    private ArrayList<ShopBean> mShopBeans = null;
    private ProductShopAdapter mShopAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_tab3, container, false);
    }

    @Override
    protected void findViewId() {
        /** 统一设置 头部 的样式 **/
        setTopTitle(getView(),"商城");
        setTopRightTitle(getView(), "购物车").setOnClickListener(this);

        mGridView = (MyGridView) getView().findViewById(R.id.noScrollgridview);
        mGridViewShop = (MyGridView) getView().findViewById(R.id.noScrollgridview3);

        getView().findViewById(R.id.tv_more).setOnClickListener(this);
        getView().findViewById(R.id.tv_moreshop).setOnClickListener(this);
    }
    @Override
    protected void init() {

        /** 初始化下拉刷新动画 **/
        initRefresh();

        //热销商品
        mProductBeans = new ArrayList<>();
        // The adapters start with these empty lists; later data arrives through setDataSetChanged,
        // which also receives the new list assigned to the field.
        mProductPAdapter = new ProductGridAdapter(getActivity(),mProductBeans);
        mGridView.setAdapter(mProductPAdapter);

        //热门商家
        mShopBeans = new ArrayList<>();
        mShopAdapter = new ProductShopAdapter(getActivity(),mShopBeans);
        mGridViewShop.setAdapter(mShopAdapter);

        /** 添加图片轮播 **/
        addPictureDisplay();
        // 加载显示数据
        initAddData();


        /** GridView 的 Item 点击监听 **/
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is looked up in mProductBeans, which the load paths reassign to the
                // same list they pass to the adapter, so a click indexes the list currently shown.
                Bundle bundle = new Bundle();
                bundle.putString("good_id",mProductBeans.get(position).getProductId());
                MyUtil.startActivity(getActivity(), ProductInfoActivity.class,bundle);
            }
        });
        mGridViewShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("shop_id",mShopBeans.get(position).getShopId());
                bundle.putString("shop_name",mShopBeans.get(position).getShopName());
                MyUtil.startActivity(getActivity(), ShopProductListActivity.class,bundle);
            }
        });
    }


    /** 接收缓存中的数据并显示 **/
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            // Only message 0 is handled; a null bean leaves the loading indicator showing until
            // the server request ends it, since every callback in addData hides it.
            if (msg.what == 0){
                MainTab3DataBean mDataBean = (MainTab3DataBean) msg.obj;
                if (mDataBean != null){
                    hideCatLoading();
                    // The cache path fills the same three views as a network success, which
                    // arrives after it and stays on screen.
                    pictureFragment.setData(imageBeans = mDataBean.getImageBeans());
                    mProductPAdapter.setDataSetChanged(mProductBeans = mDataBean.getmProductBeans());
                    mShopAdapter.setDataSetChanged(mShopBeans = mDataBean.getmShopBeans());
                }
            }
        };
    };

    /** 初始化 并且 自动刷新数据 **/
    private void initAddData() {
        // The cache read comes before the network request, so cached data can appear first while
        // the request is still running, and the server's data always lands last.
        showCatLoading();
        ACacheUtil.getData(getActivity(), "Main_Tab3",handler);
        addData();
    }

    private void addData() {
        RequestParams paramMap = new RequestParams();
        // getUserBean() must return a non-null bean here, because its user id is read without a
        // check.
        paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
        DataApi.getInstance().getMainTab3Data(Constant.URL_getgoodsFirst,paramMap, new GetDataInterface<MainTab3DataBean>() {
            @Override
            public void returnErrorData() {
                mRefreshView.stopRefresh();
                hideCatLoading();
            }

            @Override
            public void returnErrorData(String code, String errorString) {
                mRefreshView.stopRefresh();
                hideCatLoading();
                LogUtil.ToastShow(getActivity(),errorString);
            }

            @Override
            public void returnData(String code, MainTab3DataBean data) {
                mRefreshView.stopRefresh();
                hideCatLoading();
                pictureFragment.setData(imageBeans = data.getImageBeans());
                mProductPAdapter.setDataSetChanged(mProductBeans = data.getmProductBeans());
                mShopAdapter.setDataSetChanged(mShopBeans = data.getmShopBeans());

                // Saved only after a success, so the cache always holds the last good server
                // result and a failed request never overwrites it.
                ACacheUtil.saveData(getActivity(), "Main_Tab3", data);
            }
        });
    }


    /** xRefreshView 的初始化 **/
    private void initRefresh() {
        mRefreshView = (XRefreshView) getView().findViewById(R.id.custom_view);
        // Load-more is turned off, which is why onLoadMore and onRelease below are left empty.
        mRefreshView.setPullLoadEnable(false);
        mRefreshView.setPullRefreshEnable(true);
        mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // After a 1000 ms delay, a pull sends the "reLoginEMClient" broadcast and then
                // requests the data again, unless the tab has left its activity meanwhile.
                mRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) return;
                        getActivity().sendBroadcast(new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION").putExtra("reLoginEMClient",""));
                        addData();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRelease(float direction) {

            }

        });
    }

    /** 添加 图片轮播 **/
    private void addPictureDisplay() {
        // 添加图片轮播
        try {
            // The banner starts with an empty list and is filled later through setData; an
            // exception here is printed and swallowed, so the rest of init still runs.
            imageBeans = new ArrayList<>();
            pictureFragment = new PictureFragment(imageBeans);
            // The banner is added with the child manager of this fragment, so it lives in this view.
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.layout_branner2, pictureFragment);
            // commitAllowingStateLoss lets the transaction go through even if the fragment's state
            // has already been saved, at the cost of losing it on restore.
            fragmentTransaction.commitAllowingStateLoss();//加载图片 轮播的碎片
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // One bundle serves every case: the product list gets a "goods" flag, the shop list gets
        // it empty, and the cart screen is started without it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_more://更多热销商品
                bundle.putString("goods","goods");
                MyUtil.startActivity(getActivity(), ProductListActivity.class,bundle);
                break;
            case R.id.tv_moreshop://更多热门商家
                MyUtil.startActivity(getActivity(), ShopListActivity.class,bundle);
                break;
            case R.id.top_rignttv://购物车
                MyUtil.startActivity(getActivity(), ProductBuyCarListActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the base teardown, the root view is detached from its parent so the container no
        // longer holds it.
        ViewGroup viewGroup = (ViewGroup) getView().getParent();
        viewGroup.removeView(getView());
    }
}
