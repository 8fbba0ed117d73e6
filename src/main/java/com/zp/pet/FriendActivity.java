/*
 * Shows the signed-in user's friends as a pinyin-sorted list with a letter side bar and a search
 * box, and lets the user open a chat or delete a friend. A cached list is read first, then addData
 * fetches from the server, fills each user's index letter, sorts, and saves the result to the
 * cache under a key built from the user id. sourceData holds the full fetched list while beans
 * holds the rows shown, which a search narrows and an empty search restores. A broadcast marks the
 * list stale so the next onResume fetches it again.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.loopj.android.http.RequestParams;
import com.widget.iosdialog.AlertDialog;
import com.zp.pet.adapter.FriendAdapter;
import com.zp.pet.bean.UserBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.pinyin.CharacterParser;
import com.zp.pet.pinyin.PinyinComparator;
import com.zp.pet.pinyin.SideBar;
import com.zp.pet.util.ACacheUtil;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;

import java.util.ArrayList;
import java.util.Collections;

@SuppressLint("DefaultLocale")
public class FriendActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Used as a broadcast action name: an intent sent with this action makes this list reload on
	 * its next resume.
	 */
	public static String Tag = FriendActivity.class.getSimpleName();
	
	private XRefreshView mRefreshView = null;
	private ListView mListView = null;
	private FriendAdapter mAdapter = null;
	/**
	 * Rows currently shown; click and long-click positions index into this list, so it must stay
	 * in the adapter's order.
	 */
	private ArrayList<UserBean> beans = null;
	/**
	 * Full sorted list from the last successful fetch, kept apart from beans so a search can be
	 * undone and the cache gets every friend.
	 */
	private ArrayList<UserBean> sourceData = null;
	
	private SideBar mSidBar;
	private EditText searchBox;
	private ImageView clearBtn;
	
	/**
	 * Set by the broadcast receiver and cleared by onResume once it has started a new fetch.
	 */
	private boolean canRefresh = false;

	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend);
		// findViewId must run first, because initData and initView use the list, search box, clear
		// button and side bar it looks up.
		findViewId();
		initData();
		initView();
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bundle = new Bundle();
		    	// Passes the IM id, user id, nickname and avatar of the tapped row to the chat
		    	// screen.
		    	bundle.putString("userId", beans.get(position).getIM());
				bundle.putString("user_id", beans.get(position).getUserId());
		    	bundle.putString("doc_name", beans.get(position).getUser_nick());
		    	bundle.putString("doc_img", beans.get(position).getHeadimg());
				MyUtil.startActivity(ctx, ChatActivity.class, bundle);
			}
			
		});
		
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				
			      new AlertDialog(ctx).builder()
					.setTitle("提示").setMsg("是否删除该好友?")
					.setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					})
					.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The deletion goes by the row's friend_id, and position is handed on
							// so the same row can be removed once the server confirms.
							RequestParams paramMap = new RequestParams();
							paramMap.put("friend_id", beans.get(position).getFriend_id());
							HttpGet(Constant.URL_getdelFriend, paramMap, position);
						}
					}).show();
				// Returning true consumes the long press so the ordinary item click does not also
				// fire.
				return true;
			}
		});	
	}

	private void findViewId() {
		setTopBack();
		setTopTitle("好友列表");
		setTopRightTitle("新的朋友").setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.listview_all_city);
		mSidBar = (SideBar) findViewById(R.id.side_letter_bar);
		clearBtn = (ImageView) findViewById(R.id.iv_search_clearf);
		searchBox = (EditText) findViewById(R.id.et_searchf);
		
		// The receiver listens for both this screen's own Tag action and unread-count refreshes;
		// onDestroy unregisters it.
		IntentFilter ift = new IntentFilter();
		ift.addAction(Tag);
		ift.addAction("refreshUnReadNum");
		registerReceiver(br, ift);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (canRefresh) {
			initAddData();
			canRefresh = false;
		}
		// Redraws the rows on every resume, whether or not a new fetch was started.
		mAdapter.setDataSetChanged(beans);
	}

	private void initData() {
		setTopBack();
		// Runs after findViewId, so this title replaces the one set there.
		setTopTitle("好友消息");
		
		characterParser = CharacterParser.getInstance();
		pinyinComparator = PinyinComparator.getInstance();
		
		beans = new ArrayList<UserBean>();
		
		sourceData = new ArrayList<UserBean>();
		
		mAdapter = new FriendAdapter(ctx, beans);
		// The adapter is given the no-data view to show while the list is empty.
		mAdapter.setEmpty(mListView, findViewById(R.id.tv_nodata));
		mListView.setAdapter(mAdapter);
		
		clearBtn.setOnClickListener(this);
		
		initRefresh();
		initAddData();
		// show the cached friend list until the network result arrives
		ACacheUtil.getData(ctx, "FriendActivity" + SzApplication.getInstance().getUserBean().getUserId(),handler);

	}
	
	private void initAddData() {
		// Waits 100 ms on a main-thread Handler before showing the loading view and starting the
		// fetch, so both happen after onCreate returns.
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run() {
				showCatLoading();
				addData();
			}
		}, 100);
	}
	
	private void initRefresh() {
		mRefreshView = (XRefreshView) findViewById(R.id.custom_view);
		mRefreshView.setPullRefreshEnable(true);
		mRefreshView.setPullLoadEnable(false);
		mRefreshView.setAutoRefresh(false);
		
		mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

			@Override
			public void onRelease(float direction) {
			}
			
			@Override
			public void onRefresh() {
				// After a 1 s delay it refetches and clears the search box; clearing fires the
				// text watcher, which shows the full list again.
				new Handler().postDelayed(new Runnable(){
					@Override
					public void run() {
						addData();	
						searchBox.setText("");
					}
				}, 1000);
			}
			
			@Override
			public void onLoadMore() {
			}
		});
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Message 0 carries a friend list; a null object leaves the current rows
				// untouched, otherwise the list is sorted and replaces beans.
				ArrayList<UserBean> friendList = (ArrayList<UserBean>) msg.obj;
				if (friendList != null) {
					beans = friendList;
					Collections.sort(beans, pinyinComparator);
					mAdapter.setDataSetChanged(beans);
				}
				break;
			default:
				break;
			}
		}

	};
	
	private void HttpGet(String url, RequestParams paramMap, final int position) {
		showCatLoading();

		DataApi.getInstance().getDataIsString(url, paramMap, new GetDataInterface<String>() {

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
				LogUtil.ToastShow(ctx, data);
				// beans.remove(position) returns the removed user, which is then removed from
				// sourceData by equality, so the shown rows, the full list and the cache all lose
				// the same friend. Example: deleting row 2 of a filtered view removes that user
				// wherever it sits in sourceData.
				sourceData.remove(beans.remove(position));
				mAdapter.notifyDataSetChanged();
				ACacheUtil.saveData(ctx, "FriendActivity" +
						SzApplication.getInstance().getUserBean().getUserId(), sourceData);
			}

		});
	}

	private void addData() {
		RequestParams paramMap = new RequestParams();
		paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
		DataApi.getInstance().getFriends(Constant.URL_getfriendList, paramMap, new GetDataInterface<ArrayList<UserBean>>() {
			@Override
			public void returnErrorData() {
				mRefreshView.stopRefresh();
				hideCatLoading();
			}

			@Override
			public void returnErrorData(String code, String errorString) {
				mRefreshView.stopRefresh();
				LogUtil.ToastShow(ctx, errorString);
				hideCatLoading();
			}

			@Override
			public void returnData(String code, ArrayList<UserBean> data) {
				mRefreshView.stopRefresh();
				// filledData sets index letters in place on the fetched list before sorting, since
				// the comparator and side bar rely on them.
				sourceData = filledData(data);
				
				Collections.sort(sourceData, pinyinComparator);
				// beans is cleared and refilled rather than replaced, keeping the same list object
				// for the adapter.
				beans.clear();
				beans.addAll(sourceData);
				mAdapter.setDataSetChanged(beans);
				hideCatLoading();
				ACacheUtil.saveData(ctx, "FriendActivity" +
						SzApplication.getInstance().getUserBean().getUserId(), sourceData);
			}
		});
	}

	// sets each user's index letter from the first pinyin letter of the nickname, "#" otherwise
	@SuppressLint("DefaultLocale")
	private ArrayList<UserBean> filledData(ArrayList<UserBean> lsit) {
		for (int i = 0; i < lsit.size(); i++) {
			String pinyin = MyUtil.getPingYin(lsit.get(i).getUser_nick().trim());
			String sortString = "";
			// An empty pinyin string makes substring throw; the exception is caught and sortString
			// stays empty, which then fails the letter test. Example: a pinyin starting with 'w'
			// gives 'W', one starting with '3' gives '#'.
			try {
				sortString = pinyin.substring(0, 1).toUpperCase();
			} catch (Exception e) {
				e.printStackTrace();
			}			
			if (sortString.matches("[A-Z]")) {
				lsit.get(i).setLetters(sortString.toUpperCase());
			} else {
				lsit.get(i).setLetters("#");
			}
		}
		return lsit;
	}
	
	private void initView() {
		TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
		mSidBar.setTextView(overlay);
		mSidBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// getPositionForSection returns -1 when no row has the touched letter, and the
				// list then stays where it is.
				int position = mAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					mListView.setSelection(position);
				}
			}
		});
		
		searchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String keyw = s.toString().trim();
				// An empty or blank entry hides the clear button and restores all rows from
				// sourceData.
				if (TextUtils.isEmpty(keyw)) {
					clearBtn.setVisibility(View.GONE);
					beans.clear();
					beans.addAll(sourceData);
					mAdapter.setDataSetChanged(beans);
				} else {
					clearBtn.setVisibility(View.VISIBLE);
					filterData(keyw);					
				}
			}
		});
	}

	
	// keeps users whose nickname contains the text or whose pinyin starts with it
	private void filterData(String filterStr){
		
		beans.clear();
		
		for(UserBean bean:sourceData){
			String name = bean.getUser_nick();
			// The nickname match is case-sensitive, while the pinyin match lowercases the entry
			// first, so typing 'ZH' is compared as 'zh'.
			if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString().toLowerCase())){
				beans.add(bean);	
			}
		}
		// Sorting again keeps the filtered rows in the side bar's letter order.
		Collections.sort(beans, pinyinComparator);
		mAdapter.setDataSetChanged(beans);
	}
		
	private BroadcastReceiver br = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Redraws now and sets canRefresh, so the fetch waits for the next onResume.
			mAdapter.setDataSetChanged(beans);
			canRefresh = true;
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_rignttv:
			MyUtil.startActivity(ctx, FriendAddActivity.class);
			break;
		case R.id.iv_search_clearf:
			// Setting empty text fires the watcher, which also hides this button and restores the
			// full list.
			searchBox.setText("");
			clearBtn.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in findViewId.
		unregisterReceiver(br);
		super.onDestroy();
	}
}
