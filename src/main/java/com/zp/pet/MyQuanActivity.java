/*
 * Shows a paged feed of moments for one user: the logged-in user by default, or another user whose
 * id, nick and UserBean come in the intent. A header view with a cover image and an avatar sits
 * above the list. Cached data from ACacheUtil goes through the handler into the adapter, while
 * addData fetches pages from the server, caches the merged list under "MyQuanActivity"+user_id and
 * shows it. When the feed is the logged-in user's own, a placeholder entry with dynamicType 8 is
 * kept first, and tapping it opens SendHaKeQuanActivity. A broadcast with action Tag marks the
 * list stale, and the next onResume reloads page 1.
 */
package com.zp.pet;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.adapter.MyQuanAdapter;
import com.zp.pet.bean.MomentsBean;
import com.zp.pet.bean.UserBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DPImageOptions;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.ACacheUtil;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;

import java.util.ArrayList;

/**
 * 我的圈子
 *
 */
public class MyQuanActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Broadcast action registered in findViewId; receiving it makes the next onResume reload from
	 * page 1.
	 */
	public static String Tag = MyQuanActivity.class.getSimpleName();
	private XRefreshView mRefreshView = null;
	private ListView mListView = null;
	private ArrayList<MomentsBean> beans = null;
	private MyQuanAdapter mAdapter = null;
	private View friendCircleHeader = null;
	private ImageView friend_wall_pic = null, friend_avatar = null;

	/**
	 * 1-based page sent to the server; onLoadMore raises it before the request, and the error
	 * callbacks lower it again but never below 1.
	 */
	private int page = 1;
	private String user_id = "";
	private String user_nick = "";
	private UserBean userBean = null;
	/**
	 * Set only by br and cleared in onResume after the reload is started.
	 */
	private boolean canRefresh = false;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0 && msg.obj != null){
				beans = (ArrayList<MomentsBean>) msg.obj;
				mAdapter.setDataSetChanged(beans);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myquan);
		SzApplication.getInstance().addActivity(ctx, 2);
		// Defaults to the logged-in user; a "user_id" extra overrides it, and every own-feed check
		// compares against the logged-in id again.
		user_id = SzApplication.getInstance().getUserBean().getUserId();
		if(getIntent().hasExtra("user_id")){
			user_id = getIntent().getStringExtra("user_id");
		}
		if(getIntent().hasExtra("user_nick")){
			user_nick = getIntent().getStringExtra("user_nick");
		}
		if(getIntent().hasExtra("userBean")){
			userBean = (UserBean) getIntent().getSerializableExtra("userBean");
		}
		findViewId();
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// After a broadcast the list is emptied and, for the own feed, the placeholder is re-added
		// before page 1 is requested; page was already set to 1 by br. Without a broadcast the
		// cached list is simply shown again.
		if(canRefresh){
			beans.clear();
			if(user_id.equals(SzApplication.getInstance().getUserBean().getUserId()) && beans.size() == 0){
				MomentsBean bean = new MomentsBean();
				// Creation time in whole seconds since the epoch, stored as a string.
				bean.dynamicInfo.createTime = System.currentTimeMillis()/1000 + "";
				bean.dynamicInfo.dynamicType = 8;
				bean.content.imgurl.add("drawable://" + R.drawable.photo_quanzi);
				beans.add(0, bean);
			}
			addData();
			canRefresh = false;
		}else{
			ACacheUtil.getData(ctx, "MyQuanActivity"+user_id, handler);
		}
		
		// For the own feed the header is redrawn from the current logged-in user on every resume,
		// so changes to that user's images show on return.
		if(user_id.equals(SzApplication.getInstance().getUserBean().getUserId())){
			ImageLoader.getInstance().displayImage(SzApplication.getInstance().getUserBean().getJournalimg(), friend_wall_pic, DPImageOptions.getDefaultOption(R.drawable.default_imgwrite, false));
			ImageLoader.getInstance().displayImage(SzApplication.getInstance().getUserBean().getHeadimg(), friend_avatar, DPImageOptions.getDefaultOption(R.drawable.default_feature_front_image2, R.drawable.default_feature_front_image,false));
		}
	}
	private void findViewId() {
		setTopBack();
		if(user_id.equals(SzApplication.getInstance().getUserBean().getUserId())){
			setTopTitle("我的圈子");
		}else{
			setTopTitle(user_nick);
		}
		
		// Inflated without a parent; it is attached to the list in init.
		friendCircleHeader = LayoutInflater.from(ctx).inflate(R.layout.hakequanitem_header, null,false);
		friend_wall_pic = (ImageView) friendCircleHeader.findViewById(R.id.friend_wall_pic);
		friend_avatar = (ImageView) friendCircleHeader.findViewById(R.id.friend_avatar);
		mListView = (ListView) findViewById(R.id.listview);
		
		friend_wall_pic.setOnClickListener(this);
		friend_avatar.setOnClickListener(this);
		
		IntentFilter ift = new IntentFilter();
		ift.addAction(Tag);
		// Registered here and unregistered in onDestroy.
		registerReceiver(br, ift);
	}
	private void init() {
		beans = new ArrayList<MomentsBean>();
		
		
		// The list was just created, so only the user check matters here.
		if(user_id.equals(SzApplication.getInstance().getUserBean().getUserId()) && beans.size() == 0){
			MomentsBean bean = new MomentsBean();
			bean.dynamicInfo.createTime = System.currentTimeMillis()/1000 + "";
			bean.dynamicInfo.dynamicType = 8;
			bean.content.imgurl.add("drawable://" + R.drawable.photo_quanzi);
			beans.add(0, bean);
		}
		
		mAdapter = new MyQuanAdapter(ctx, beans);
		// The header is added before setAdapter, which older Android versions require for ListView
		// headers.
		mListView.addHeaderView(friendCircleHeader);
		mListView.setAdapter(mAdapter);
		initRefresh();
		initaddData();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the header view reports a negative id
				if (id >= 0) {
					// id indexes beans directly, so the own-feed placeholder at index 0 opens the
					// posting screen instead of the detail screen.
					if(beans.get((int)id).dynamicInfo.dynamicType == 8){
						MyUtil.startActivity(ctx, SendHaKeQuanActivity.class);
					}else{
						Bundle bundle = new Bundle();
						// The detail screen gets the tapped index and whose feed it is.
						bundle.putInt("position", (int)id);
						bundle.putString("user_id", user_id);
						bundle.putString("type", "0");
						MyUtil.startActivity(ctx, MyQuanInfoActivity.class, bundle);
					}
				}
			}
		});
		// Shows the cached list for this user while the request from initaddData is pending.
		ACacheUtil.getData(ctx, "MyQuanActivity"+user_id, handler);
	}
	private void initaddData() {
		// A passed userBean supplies the header images for someone else's feed; otherwise the
		// logged-in user's images are used.
		if(userBean!=null){
			ImageLoader.getInstance().displayImage(userBean.getJournalimg(), friend_wall_pic, DPImageOptions.getDefaultOption(R.drawable.default_imgwrite, false));
			ImageLoader.getInstance().displayImage(userBean.getHeadimg(), friend_avatar, DPImageOptions.getDefaultOption(R.drawable.default_feature_front_image2, R.drawable.default_feature_front_image,false));
		}else{
			ImageLoader.getInstance().displayImage(SzApplication.getInstance().getUserBean().getJournalimg(), friend_wall_pic, DPImageOptions.getDefaultOption(R.drawable.default_imgwrite, false));
			ImageLoader.getInstance().displayImage(SzApplication.getInstance().getUserBean().getHeadimg(), friend_avatar, DPImageOptions.getDefaultOption(R.drawable.default_feature_front_image2, R.drawable.default_feature_front_image,false));
		}
		addData();
	}
	/**
	 * Requests the current page for user_id. On success page 1 replaces beans with the returned
	 * list, adding the placeholder for the own feed, while later pages are appended; both refresh
	 * indicators are stopped on every outcome.
	 */
	private void addData(){
		RequestParams paramMap = new RequestParams();
		paramMap.put("page", page + "");
		paramMap.put("user_id", user_id);
		DataApi.getInstance().getMomentsBean(Constant.URL_getJournalUserList, paramMap, new GetDataInterface<ArrayList<MomentsBean>>() {
			
			@Override
			public void returnErrorData() {
				// Undoes the increment made by onLoadMore so a retry asks for the same page; for
				// example, a failed page 3 sets page back to 2.
				if (page > 1) page--;
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
			}
			
			@Override
			public void returnErrorData(String code, String errorString) {
				if (page > 1) page--;
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				LogUtil.ToastShow(ctx, errorString);
			}
			
			// code 为状态码，data 为解析出的数据
			@Override
			public void returnData(String code, ArrayList<MomentsBean> data) {
				mRefreshView.stopRefresh();
				mRefreshView.stopLoadMore();
				if(page == 1){
					// beans now refers to the returned list itself, so the placeholder is inserted
					// into it.
					beans = data;
					if(user_id.equals(SzApplication.getInstance().getUserBean().getUserId())){
						MomentsBean bean = new MomentsBean();
						bean.dynamicInfo.createTime = System.currentTimeMillis()/1000 + "";
						bean.dynamicInfo.dynamicType = 8;
						bean.content.imgurl.add("drawable://" + R.drawable.photo_quanzi);
						beans.add(0, bean);
					}
				}else{
					beans.addAll(data);
				}
				// The cache holds everything loaded so far, placeholder included, so a later read
				// restores the full list.
				ACacheUtil.saveData(ctx, "MyQuanActivity"+user_id, beans);
				mAdapter.setDataSetChanged(beans);
			}
		});
	}
	private void initRefresh() {
		mRefreshView = (XRefreshView) findViewById(R.id.custom_view);
		mRefreshView.setPullRefreshEnable(true);
		mRefreshView.setPullLoadEnable(true);
		// No automatic pull; the first load comes from initaddData.
		mRefreshView.setAutoRefresh(false);
		mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			
			@Override
			public void onRelease(float direction) {
				
			}
			
			@Override
			public void onRefresh() {
				// After one second the list restarts from page 1.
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
				// Waits 500 ms; page is incremented before the request, so page 2 follows page 1; a
				// failed load more takes it back.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						page++ ;
						addData();
					}

				}, 500);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friend_wall_pic:
			// Only the owner may change the cover; clicks on the avatar reach the default case and
			// do nothing.
			if(user_id.equals(SzApplication.getInstance().getUserBean().getUserId())){
				MyUtil.startActivity(ctx, ChangeQuanBgActivity.class);
			}
			break;

		default:
			break;
		}
		
	}
	private BroadcastReceiver br = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Nothing is reloaded here; onResume does it once the screen is visible again.
			page = 1; 
			canRefresh = true;
		}
	};
	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in findViewId.
		unregisterReceiver(br);
		super.onDestroy();
	}
}
