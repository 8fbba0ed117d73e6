/*
 * Shows a paged, pull-to-refresh list of products in one of three modes chosen by the "goods"
 * intent extra: all goods, one shop's goods, or a name search over all goods or within one shop.
 * onCreate reads the extras, then init builds the adapter, wires up the refresh view and the empty
 * layout, schedules the first request and asks ACacheUtil for the list cached under the mode's
 * key, which the handler shows when it arrives. addData builds the request from the mode and the
 * shared page counter. Its callbacks stop the refresh animations, replace or extend beans, set the
 * empty layout and write the list back to the cache. Tapping a row opens ProductInfoActivity for
 * that product, and the top-right icon opens SearchActivity for the current shop.
 */
package com.zp.pet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.loopj.android.http.RequestParams;
import com.zp.pet.adapter.ProductListAdapter;
import com.zp.pet.bean.ProductBean;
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
 * 描述：商品列表
 */
public class ProductListActivity extends BaseActivity implements View.OnClickListener{

	private EmptyLayout emptyLayout = null;
	
	private XRefreshView mRefreshView = null;
	private ListView mListView = null;

	private ProductListAdapter mAdapter = null;
	private ArrayList<ProductBean> beans = null;

	/**商铺id，商铺名字，搜索关键字*/
	private String shop_id = "",shop_name = "",searchkey = "";
	/**
	 * Chooses the mode: "goods" lists everything, "shopgoods" lists shop_id's goods, and any other
	 * value is treated as a search; only "searchgoods" changes the title.
	 */
	private String goods = "goods";
	
	/**
	 * A request for page 1 replaces the list; a request for any later page appends to it. A failed
	 * load more takes it back.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productlist);
		SzApplication.getInstance().addActivity(ctx,1);
		
		// A missing extra keeps its default, so with no extras at all the screen lists all goods.
		if(getIntent().hasExtra("shop_id")){
			shop_id = getIntent().getStringExtra("shop_id");
		}
		if(getIntent().hasExtra("shop_name")){
			shop_name = getIntent().getStringExtra("shop_name");
		}
		if(getIntent().hasExtra("shop_name")){
			shop_name = getIntent().getStringExtra("shop_name");
		}
		if(getIntent().hasExtra("searchkey")){
			searchkey = getIntent().getStringExtra("searchkey");
		}
		if(getIntent().hasExtra("goods")){
			goods = getIntent().getStringExtra("goods");
		}
		
		findViewId();
		init();
	}

	/** 获取控件ID*/
	private void findViewId() {
		setTopBack();
		if(goods.equals("searchgoods")){
			setTopTitle("搜索商品列表");
		}else{
			setTopTitle("商品列表");
		}
		// The icon's click comes back to this activity's onClick, which matches it on
		// R.id.top_rigntimg.
		setTopRightImg(R.drawable.search_whiteicon).setOnClickListener(this);
		mListView = (ListView)findViewById(R.id.listview);
	}

	/**初始化*/
	private void init() {
		beans = new ArrayList<ProductBean>();
		mAdapter = new ProductListAdapter(ctx, beans);
		mListView.setAdapter(mAdapter);
		
		// Both must be set up before the first request, because initAddData and addData's
		// callbacks use mRefreshView and emptyLayout.
		initRefresh();
		setEmptyLayoutClickListener();
		initAddData();
		// The key is built the same way as in returnData, so each mode, shop id and search term
		// has its own cached list.
		if(goods.equals("goods")){
			ACacheUtil.getData(ctx, "ProductListActivitym", handler);
		}else if(goods.equals("shopgoods")){
			ACacheUtil.getData(ctx, "ProductListActivity"+shop_id, handler);
		}else{
			ACacheUtil.getData(ctx, "ProductListActivityByName"+searchkey, handler);
		}
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// position indexes beans, so beans must be the list the adapter was last given;
				// every place that replaces beans also calls setDataSetChanged(beans).
				bundle.putString("good_id", beans.get(position).getProductId());
				MyUtil.startActivity(ctx, ProductInfoActivity.class, bundle);
			}
		});
	}
	
	/**初始化请求网络数据*/
	private void initAddData(){
		// The Handler is created on the main thread, so after 100 ms the loading state and the
		// request run there, once the current setup has returned.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.LOADING);
				addData();
			}
		}, 100);
	}
	
	/**请求网络数据*/
	private void addData(){
		String url = "";
		RequestParams paramMap = new RequestParams();
		// Every branch sends page; a search also sends good_name, and adds seller_id only when a
		// shop id was passed, so an empty shop_id searches all goods.
		if(goods.equals("goods")){
			url = Constant.URL_getgoodsListMore;
			paramMap.put("page", page+"");
		}else if(goods.equals("shopgoods")){
			url = Constant.URL_getgoodsListByShop;
			paramMap.put("shop_id", shop_id);
			paramMap.put("page", page+"");
		}else{
			if(shop_id.isEmpty()){
				//搜索全部
				url = Constant.URL_getselectGoodsLikeName;
				paramMap.put("page", page+"");
				paramMap.put("good_name", searchkey);
			}else{
				//搜索当前店铺
				url = Constant.URL_getselectGoodsByUserIdLikeName;
				paramMap.put("page", page+"");
				paramMap.put("good_name", searchkey);
				paramMap.put("seller_id", shop_id);
			}
		}
		
		DataApi.getInstance().getShopProductList(url, paramMap, new GetDataInterface<ArrayList<ProductBean>>() {
			
			@Override
			public void returnErrorData() {
				// Example: a load more moves page from 2 to 3; if it fails, page goes back to 2,
				// so the next pull-up asks for page 3 again. Page 1 is never lowered. This
				// callback shows no message.
				if(page > 1) page--;
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.NORMAL);
			}
			
			@Override
			public void returnErrorData(String code, String errorString) {
				if(page > 1) page--;
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				LogUtil.ToastShow(ctx, errorString);
				// With nothing loaded, the error view and its retry button are shown; otherwise
				// the rows already on screen stay visible.
				if(beans.size() == 0)
					MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.ERROR);
				else
					MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.NORMAL);
			}
			
			@Override
			public void returnData(String code, ArrayList<ProductBean> data) {
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				// Page 1 swaps beans for the returned list instead of clearing it, which is why
				// the adapter is handed the new reference below.
				if(page == 1){
					beans = data;
				}else{
					beans.addAll(data);
				}
				// The empty view's button reloads from page 1.
				if(beans.size() == 0)
					MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.EMPTY);
				else
					MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.NORMAL);
				mAdapter.setDataSetChanged(beans);
				// The whole list is stored, under the same key init reads from.
				if(goods.equals("goods")){
					ACacheUtil.saveData(ctx, "ProductListActivitym", beans);
				}else if(goods.equals("shopgoods")){
					ACacheUtil.saveData(ctx, "ProductListActivity"+shop_id, beans);
				}else{
					ACacheUtil.saveData(ctx, "ProductListActivityByName"+searchkey, beans);
				}
			}
		});
	}
	
	/**接收读取到的缓存数据*/
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 0:
				// Message 0 carries the cached list; a null object leaves the current list and
				// layout as they are.
				ArrayList<ProductBean> mbeans = (ArrayList<ProductBean>) msg.obj;
				if(mbeans != null){
					MyUtil.setEmptyLayout(emptyLayout,MyUtil.ViewType.NORMAL);
					// Both this and a page-1 reply replace beans, so whichever arrives later
					// decides what is shown.
					beans = mbeans;
					mAdapter.setDataSetChanged(beans);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**设置emptyLayout各种状态下的监听事件*/
	private void setEmptyLayoutClickListener(){
        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);

		emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons restart at page 1 through initAddData, which also shows the loading
				// state.
				page = 1;
				initAddData();
			}
		});
		emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				page = 1;
				initAddData();
			}});
	}
	
	/** 初始化下拉刷新的设置*/
	private void initRefresh() {
		mRefreshView = (XRefreshView) findViewById(R.id.custom_view);
		// Pull down refreshes and pull up loads more; auto refresh is off, and the first page
		// comes from initAddData.
		mRefreshView.setPullRefreshEnable(true);
		mRefreshView.setPullLoadEnable(true);
		mRefreshView.setAutoRefresh(false);
		mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {				
			@Override
			public void onRelease(float direction) {				
			}
			
			@Override
			public void onRefresh() {
				// A refresh sets page to 1 after one second, so its reply replaces the list; a
				// load more raises page after half a second, so its reply is appended.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						page = 1;
						addData();
					}
				}, 1000);
			}
			
			@Override
			public void onLoadMore() {
				new Handler().postDelayed(new Runnable() {public void run() {page++;addData();}}, 500);
			}
		});
	}

	/**按键监听*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_rigntimg:
			Bundle bundle = new Bundle();
			// Both are passed on as they stand, so they are empty strings when no shop extras were
			// given.
			bundle.putString("mSellerId", shop_id);
			bundle.putString("mSellerName", shop_name);
			MyUtil.startActivity(ctx,SearchActivity.class,bundle);
			break;
		default:
			break;
		}
	}
}
