/*
 * Shows a scrolling feed of posts in a ListView with pull-to-refresh and load-more, under a header
 * with a wall picture and an avatar. The list is first filled from the local cache through the
 * Handler, then from paged server requests in addData, and every successful change is saved back
 * to the same cache key. The adapter calls back into addPraise, cancelPraise, delDynamicId and
 * showInputBox; those send a request through HttpGet with a type code, and only a success reply
 * updates the matching in-memory item. Keyboard callbacks scroll the list so the tapped post or
 * comment sits just above the input bar. findViewId must run before init, and init before
 * onResume, since each uses views the earlier one assigns.
 */
package com.zp.pet.fragment;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.ChangeQuanBgActivity;
import com.zp.pet.MyQuanActivity;
import com.zp.pet.R;
import com.zp.pet.adapter.base.FriendCircleAdapter;
import com.zp.pet.adapter.base.FriendCircleAdapterUtil;
import com.zp.pet.adapter.itembase.impl.DynamicModelImpl;
import com.zp.pet.adapter.itembase.impl.OnSoftKeyboardChangeListener;
import com.zp.pet.bean.MomentsBean;
import com.zp.pet.bean.UserBean;
import com.zp.pet.bean.moments.CommentInfo;
import com.zp.pet.bean.moments.DynamicInfo;
import com.zp.pet.common.BaseFragment;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DPImageOptions;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.ACacheUtil;
import com.zp.pet.util.DateUtil;
import com.zp.pet.util.DensityUtil;
import com.zp.pet.util.InputMethodUtil;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.util.PreferenceUtils;
import com.zp.pet.util.UIHelper;
import com.zp.pet.view.commentwidget.CommentWidget;
import com.zp.pet.view.popup.DeleteCommentPopup;

import java.util.ArrayList;

// 哈客圈
public class Tab4_HaKeQuan extends BaseFragment implements View.OnClickListener,DynamicModelImpl,OnSoftKeyboardChangeListener{
	
	public static String Tag = Tab4_HaKeQuan.class.getSimpleName();
	private XRefreshView mRefreshView = null;
	private ListView mListView = null;
	/**
	 * 数据存储
	 */
	private ArrayList<MomentsBean> beans  = null;
	
	/**
	 * Inflated in init and added as a list header, so list positions are shifted by
	 * getHeaderViewsCount relative to indexes in beans.
	 */
	private View friendCircleHeader = null;
	private FriendCircleAdapter mAdapter = null;
	/**
	 * 当前点击的position，用于局部刷新
	 */
	private int currentDynamicPos = 0;
	
	private ImageView friend_wall_pic = null;
	private ImageView friend_avatar = null;
	
	/**
	 * One-based page of the feed. Page 1 replaces the list and higher pages append; refresh resets
	 * it to 1, load-more raises it, and a failed request lowers it again but never below 1.
	 */
	private int page = 1;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (msg.obj != null) {
					// Replaces the list reference, so a later load-more page is appended to the
					// cached list object.
					beans = (ArrayList<MomentsBean>) msg.obj;
					mAdapter.setDataSetChanged(beans);
				}
			}
		};
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_tab4_hakequan,container, false);
	}

	@Override
	protected void findViewId() {
		// ADJUST_PAN pans the window rather than resizing it, which the scroll offsets below rely
		// on; STATE_HIDDEN keeps the keyboard closed on entry.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mListView = (ListView) getView().findViewById(R.id.listview);
		mInputLayout = (LinearLayout) getView().findViewById(R.id.ll_input);
		mInputBox = (EditText) getView().findViewById(R.id.ed_input);
		mSend = (TextView) getView().findViewById(R.id.btn_send);
	}
	
	@Override
	public void onResume() {
		// Runs on every resume, so changes made in the activities opened from the header images
		// show up on return; friend_wall_pic and friend_avatar must already exist from init.
		ACacheUtil.getData(getActivity(), "Tab4_HaKeQuan", handler);
		ImageLoader.getInstance().displayImage(SzApplication.getInstance().getUserBean().getJournalimg(), friend_wall_pic, DPImageOptions.getDefaultOption(R.drawable.default_imgwrite, false));
		ImageLoader.getInstance().displayImage(SzApplication.getInstance().getUserBean().getHeadimg(), friend_avatar, DPImageOptions.getDefaultOption(R.drawable.default_feature_front_image, false));
		super.onResume();
	}

	@Override
	protected void init() {
		mSend.setOnClickListener(this);
		//监听键盘高度变化
        UIHelper.observeSoftKeyboard(getActivity(), this);
		friendCircleHeader = LayoutInflater.from(getActivity()).inflate(R.layout.hakequanitem_header, null, false);
		friend_wall_pic = (ImageView)friendCircleHeader.findViewById(R.id.friend_wall_pic);
		friend_avatar = (ImageView)friendCircleHeader.findViewById(R.id.friend_avatar);
		// Added before setAdapter, which list views on older platform versions require.
		mListView.addHeaderView(friendCircleHeader);
		friend_wall_pic.setOnClickListener(this);
		friend_avatar.setOnClickListener(this);

		beans = new ArrayList<MomentsBean>(); //存储数据
		mAdapter = FriendCircleAdapterUtil.getAdapter(getActivity(), beans,this);
		mListView.setAdapter(mAdapter);

        // initRefresh must come before initData, because the callbacks in addData call stopRefresh
        // and stopLoadMore on mRefreshView.
        initRefresh();
        initData();
		
		// While the input bar is open, the first touch on the list only closes it and the
		// keyboard, and returns true so the touch does not also scroll or click an item.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mInputLayout.getVisibility() == View.VISIBLE) {
					mInputLayout.setVisibility(View.GONE);
					InputMethodUtil.hideInputMethod(mInputBox);
					return true;
				}
				return false;
			}
		});
		mDeleteCommentPopup = new DeleteCommentPopup(getActivity());
		// Uses the comment and position saved by showInputBox; the local comment is removed only
		// when the server reports success (type 4).
		mDeleteCommentPopup.setOnDeleteCommentClickListener(new DeleteCommentPopup.OnDeleteCommentClickListener() {

			@Override
			public void onDelClick(View v) {
				if (mCommentWidget != null) {
					CommentInfo commentInfo = mCommentWidget.getData();
					RequestParams paramMap = new RequestParams();
					paramMap.put("reply_id", commentInfo.commentId);
					HttpGet(Constant.URL_getJournalReplyDel, paramMap, 4,currentDynamicPos,commentInfo);
					mDeleteCommentPopup.dismiss();
				}
			}
		});
		ACacheUtil.getData(getActivity(), "Tab4_HaKeQuan", handler);
	}

	
	/**
	 * 
	 * initData:初始化的时候加载数据. <br/>
	 * void
	 */
	private void initData(){
		// Loads whatever page is current, which is 1 on first entry.
		addData();
	}
	
	
	/**
	 * 
	 * addData:添加数据到适配器中. <br/>
	 * void
	 */
	private void addData() {
		RequestParams paramMap = new RequestParams();
		paramMap.put("page", page + "");
		DataApi.getInstance().getMomentsBean(Constant.URL_getJournalList,
				paramMap, new GetDataInterface<ArrayList<MomentsBean>>() {

					@Override
					public void returnErrorData() {
						// Undoes the increment made in onLoadMore. For example, if page 3 fails,
						// page goes back to 2, so the next load-more asks for 3 again.
						if (page > 1) page--;
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
					}

					@Override
					public void returnErrorData(String code, String errorString) {
						if (page > 1) page--;
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						LogUtil.ToastShow(getActivity(), errorString);
					}

					@Override
					public void returnData(String code,
							ArrayList<MomentsBean> data) {
						mRefreshView.stopRefresh();
						mRefreshView.stopLoadMore();
						// The stored list then holds every page loaded so far, so the cache keeps
						// the same content.
						if (page == 1) {
						       beans  = data;
						} else {
							beans.addAll(data);
						}
						ACacheUtil.saveData(getActivity(), "Tab4_HaKeQuan", beans);
						mAdapter.setDataSetChanged(beans);
					}

				});
	}
	

	/**
	 * 
	 * initRefresh:初始化XRefreshView. <br/>
	 * void
	 */
	private void initRefresh(){
		
		mRefreshView = (XRefreshView) getView().findViewById(
				R.id.custom_view);
		mRefreshView.setPullRefreshEnable(true);
		mRefreshView.setPullLoadEnable(true);
		// Auto refresh is off because init already starts the first load through initData.
		mRefreshView.setAutoRefresh(false);

		mRefreshView
				.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

					@Override
					public void onRelease(float direction) {

					}

					@Override
					public void onRefresh() {
						// Runs on the UI thread after a 1000 ms delay, then reloads from page 1.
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
						// The load-more path waits 500 ms before requesting the next page.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								// The page number is advanced before the request; a failed load more
								// takes it back.
								page = page + 1;
								addData();
							}
						}, 500);
					}
				});
		
	}

	@Override
	public void onClick(View v) {
		// The same empty Bundle is passed to either header activity.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		    case R.id.btn_send://发送评论
		    	// The new comment is built locally but added to the post only in HttpGet type 3,
		    	// after the server replies; mDynamicInfo comes from the last showInputBox call.
		    	String content = mInputBox.getText().toString().trim();
		    	mInputLayout.setVisibility(View.GONE);
		    	InputMethodUtil.hideInputMethod(mInputBox);
		    	RequestParams paramMap = new RequestParams();
		    	paramMap.put("reply_user_id", SzApplication.getInstance().getUserBean().getUserId());
		    	paramMap.put("journal_id", mDynamicInfo.dynamicId);
		        paramMap.put("content", content);
		        CommentInfo commentInfo = new CommentInfo();
				commentInfo.candelete = true;
				commentInfo.content = content;
				commentInfo.createTime = DateUtil.getCurrentTime();
				commentInfo.userA = SzApplication.getInstance().getUserBean();
		        // A reply is addressed to the author of the tapped comment (its userA), who
		        // becomes userB; a direct comment sends an empty to_user_id and no userB.
		        if (mCommentWidget != null) {
					paramMap.put("to_user_id", mCommentWidget.getData().userA.getUserId());
					commentInfo.userB =  mCommentWidget.getData().userA;
				} else {//直接评论
					commentInfo.userB = null;
					paramMap.put("to_user_id", "");
				}
		        mInputBox.setText("");
		        // The position was captured in showInputBox, not at send time.
		        HttpGet(Constant.URL_getJournalReply, paramMap, 3,currentDynamicPos,commentInfo);
			break;
		case R.id.friend_wall_pic:
                MyUtil.startActivity(getActivity(), ChangeQuanBgActivity.class, bundle);
			break;
		case R.id.friend_avatar:
			MyUtil.startActivity(getActivity(), MyQuanActivity.class, bundle);
		    break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the fragment's root view from its parent container after the base teardown.
		ViewGroup parent = (ViewGroup) getView().getParent();
		parent.removeView(getView());
	}

	/**
	 * 点赞
	 */
	@Override
	public void addPraise(int currentDynamicPos, String userid, String dynamicid) {
		// The request is sent only if the adapter has an item at this position; type 0 marks the
		// post as praised on success.
		MomentsBean bean = mAdapter.getItem(currentDynamicPos);
		if (bean != null) {
			RequestParams paramMap = new RequestParams();
			paramMap.put("user_id", userid);
			paramMap.put("journal_id", dynamicid);
			HttpGet(Constant.URL_getJournalPraise, paramMap, 0,currentDynamicPos,null);
		}
	}

	/**
	 * 取消赞
	 */
	@Override
	public void cancelPraise(int currentDynamicPos, String userid, String dynamicid) {
		MomentsBean bean = mAdapter.getItem(currentDynamicPos);
		if (bean != null) {
			RequestParams paramMap = new RequestParams();
			paramMap.put("user_id", userid);
			paramMap.put("journal_id", dynamicid);
			// Type 1 clears the praise on success.
			HttpGet(Constant.URL_getJournalPraiseDel, paramMap, 1,currentDynamicPos,null);
		}
	}

	/**
	 * 删除动态
	 */
	@Override
	public void delDynamicId(int currentDynamicPos, String dynamicid, String userid) {
		MomentsBean bean = mAdapter.getItem(currentDynamicPos);
		if (bean != null) {
			RequestParams paramMap = new RequestParams();
			paramMap.put("user_id", userid);
			paramMap.put("journal_id", dynamicid);
			// Type 5 removes the whole post from the list on success.
			HttpGet(Constant.URL_getJournalDel, paramMap, 5,currentDynamicPos,null);
		}
	}

	/**
	 * The comment tapped in showInputBox, or null when the post itself was tapped; it decides the
	 * reply target, the delete action and which offset calculation is used.
	 */
	private CommentWidget mCommentWidget;
	/**
	 * Restored into the input box by showInputBox when it is non-empty.
	 */
	private String draftStr;
	/**
	 * 评论的动态数据
	 */
	private DynamicInfo mDynamicInfo;
	/**
	 * 评论输入框
	 */
	private EditText mInputBox;
	/**
	 * 发送评论
	 */
	private TextView mSend;
	/**
	 * 输入框布局
	 */
	private LinearLayout mInputLayout;
	
	/**
	 * 删除评论
	 */
	private DeleteCommentPopup mDeleteCommentPopup;
	/**
	 * Saves the position, comment and post first, so the delete popup and send button act on them
	 * later. Tapping your own comment opens the delete popup and returns without showing the
	 * input. Tapping another user's comment sets a reply hint; tapping the post clears the hint.
	 */
	@Override
	public void showInputBox(int currentDynamicPos, CommentWidget commentWidget,DynamicInfo dynamicInfo) {
		this.currentDynamicPos = currentDynamicPos;
		mCommentWidget = commentWidget;
		mDynamicInfo = dynamicInfo;
		mInputBox.setHint("");
		if (commentWidget != null) {
			CommentInfo commentinfo = commentWidget.getData();
			if (commentinfo.userA.getUserId().equals(SzApplication.getInstance().getUserBean().getUserId())) {
				mDeleteCommentPopup.showPopupWindow();
				return;
			}
			mInputBox.setHint("回复" + commentinfo.userA.getUser_nick());
		}
		if (!TextUtils.isEmpty(draftStr)) {
			mInputBox.setText(draftStr);
			mInputBox.setSelection(draftStr.length());
		}
		//显示输入框窗口
		mInputLayout.setVisibility(View.VISIBLE);
		//显示键盘
		InputMethodUtil.showInputMethod(mInputBox);
	} 

	

	/**
	 * Photo taps from the adapter cause no action in this fragment.
	 */
	@Override
	public void showPhoto(ArrayList<String> photoAddress,ArrayList<Rect> originViewBounds, int curSelectedPos) {
		
	}
	
	/**
	 * 获取数据
	 * 
	 * @param url
	 *            :请求地址
	 * @param paramMap
	 *            :请求参数
	 */
	private void HttpGet(String url, RequestParams paramMap, final int type,final int mCurrentDynamicPos,final  CommentInfo commentInfo) {
		// Type codes: 0 praise, 1 cancel praise, 3 add comment, 4 delete comment, 5 delete post.
		// An error only shows a toast; each success edits beans, refreshes the adapter and saves
		// the cache.
		DataApi.getInstance().getDataIsString(url, paramMap,
				new GetDataInterface<String>() {

					@Override
					public void returnErrorData() {
					}

					@Override
					public void returnErrorData(String code, String errorString) {
						LogUtil.ToastShow(getActivity(), errorString);
					}

					@Override
					public void returnData(String code, String data) {
						// Marks the post praised and appends the current user to praiseList,
						// creating the list when it is null.
						if (type == 0) {
							MomentsBean bean = mAdapter.getItem(mCurrentDynamicPos);
							if (bean != null) {
								bean.dynamicInfo.praiseState = 1;
								if (bean.praiseList != null) {
									bean.praiseList.add(SzApplication.getInstance().getUserBean());
								} else {
									ArrayList<UserBean> praiseList = new ArrayList<UserBean>();
									praiseList.add(SzApplication.getInstance().getUserBean());
									bean.praiseList = praiseList;
								}
								
							}
							beans.set(mCurrentDynamicPos, bean);
							mAdapter.setDataSetChanged(beans);
						} else if (type == 1) {
							MomentsBean bean = mAdapter.getItem(mCurrentDynamicPos);
							if (bean != null) {
								// Marks the post unpraised and drops praiseList entries whose user
								// id matches the current user.
								bean.dynamicInfo.praiseState = 0;
								if (bean.praiseList != null) {
									for(int i =0;i<bean.praiseList.size();i++){
										if (bean.praiseList.get(i).getUserId().equals(SzApplication.getInstance().getUserBean().getUserId())) {
											bean.praiseList.remove(i);
										}
									}
								}
							}
							beans.set(mCurrentDynamicPos, bean);
							mAdapter.setDataSetChanged(beans);
						} else if (type == 3) {
							MomentsBean bean = mAdapter.getItem(mCurrentDynamicPos);
							if (bean != null) {
								// The server's reply text becomes the comment id, so the delete
								// request can later send it as reply_id.
								commentInfo.commentId = data;
								bean.commentList.add(commentInfo);
							}
							beans.set(mCurrentDynamicPos, bean);
							mAdapter.setDataSetChanged(beans);
						} else if (type == 4) {
							MomentsBean bean = mAdapter.getItem(mCurrentDynamicPos);
							if (bean != null) {
								// Removes by equals(), using the object held by the tapped comment
								// widget.
								bean.commentList.remove(commentInfo);
							}
							beans.set(mCurrentDynamicPos, bean);
							mAdapter.setDataSetChanged(beans);
						} else if (type == 5) {
							// Removes by the position captured when the request was sent.
							beans.remove(mCurrentDynamicPos);
							mAdapter.setDataSetChanged(beans);
						}
						ACacheUtil.saveData(getActivity(), "Tab4_HaKeQuan", beans);
					}

				});
	}

  //屏幕高度
  private int screenHeight = 0;
  //状态栏高度
  private int statusBarHeight = 0;
  /**
   * Set to true by the first keyboard callback; that first callback is otherwise ignored.
   */
  private boolean HanCreateView = false;
	@Override
	public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
		if (HanCreateView) {
			//保存键盘高度
			int perKeyBoardHeight = (Integer) PreferenceUtils.INSTANCE.getSharedPreferenceData("KeyBoardHeight", 0);
			if (perKeyBoardHeight < softKeybardHeight){
				PreferenceUtils.INSTANCE.setSharedPreferenceData("KeyBoardHeight", softKeybardHeight);
			}
			//计算listview需要偏移的距离
			int offset = calculateListViewOffset(currentDynamicPos, mCommentWidget,softKeybardHeight);
			//设置listview偏移
			int pos = currentDynamicPos + mListView.getHeaderViewsCount();
			// The offset is the distance from the list's top to the item's top after scrolling.
			mListView.smoothScrollToPositionFromTop(pos, offset);
		} else {
			//第一次回调不处理
			HanCreateView = true;
		}
	}
	
	
	/**
	 * 
	 * calculateListViewoffset:计算监听偏移的offset. <br/>
	 * int
	 * @param currentDynamicPos
	 * @param commentWidget
	 * @param keyBoardHeight
	 * @return
	 */
	private int calculateListViewOffset(int currentDynamicPos,CommentWidget commentWidget,int keyBoardHeight){
		// Screen and status bar heights are read once and reused; 0 means not yet read.
		if (screenHeight == 0) {
			screenHeight = DensityUtil.getScreenHeight(getActivity());
		}
		if (statusBarHeight == 0) {
			statusBarHeight = DensityUtil.getStatusHeight(getActivity());
		}
		int result;
		if(commentWidget==null){
			// Instead of the measured keyboard height, a fixed 100 dp is used for a post and 70 dp
			// for a comment.
			result = getOffsetOfDynamic(currentDynamicPos, DensityUtil.dip2px(getActivity(),100));
		}else{
			result= getOffsetOfComment(currentDynamicPos, commentWidget, DensityUtil.dip2px(getActivity(),70));
		}
		return result;
	}
	/**
	 * 点击的是动态item
	 * 
	 * @param currentDynamicPos
	 * @param keyBoardHeight
	 * @return
	 */
	private int getOffsetOfDynamic(int currentDynamicPos, int keyBoardHeight) {
		if (mListView == null) {
			return 0;
		}
		//第一个可见item的位置
		int firstItemPos = mListView.getFirstVisiblePosition();
		//点击的position对应的view
		View currentDynamicItem = mListView.getChildAt(currentDynamicPos - firstItemPos + mListView.getHeaderViewsCount());
		int dynamicItemHeight = 0;
		if(currentDynamicItem!=null){
			dynamicItemHeight = currentDynamicItem.getHeight();
		}
		// The space left above the keyboard and input bar. With a 1920 px screen, 300 px for the
		// keyboard and a 150 px bar, this is 1470; a 600 px item gives an offset of 870, so the
		// item ends at 1470.
		int contentHeight = screenHeight - keyBoardHeight - mInputLayout.getHeight();
		//只需要移动的距离
		return -(dynamicItemHeight - contentHeight);
	}

	/**
	 * 点击的是评论item
	 * 
	 * @param currentDynamicPos
	 * @param commentWidget
	 * @param keyBoardHeight
	 * @return
	 */
	private int getOffsetOfComment(int currentDynamicPos,CommentWidget commentWidget,
			int keyBoardHeight) {
		int result = 0;
		//界面内容的高度
		int contentHeight = screenHeight - keyBoardHeight
				- mInputLayout.getHeight();
		try {
			//获取评论区域
			LinearLayout parent = (LinearLayout) commentWidget.getParent();
			LinearLayout praiseAndCommentParent = (LinearLayout) parent.getParent();
			RelativeLayout originParent = (RelativeLayout) praiseAndCommentParent.getParent();
			//item的top
			int originParentTop = originParent.getTop();
			//点赞评论集合的top
			int praiseAndCommentParentTop = praiseAndCommentParent.getTop();
			//评论区域的top
			int parentTop = parent.getTop();
			// Adds a 50 dp margin so the comment ends that far above the input bar.
			int currentCommentBottom = commentWidget.getBottom() + DensityUtil.dp2px(getActivity(), 50);
			// Adds the tops of the nested parents to get the comment's bottom measured from the
			// list item's position.
			int currentCommentOffset = originParentTop + praiseAndCommentParentTop + parentTop +currentCommentBottom ;
			result = currentCommentOffset - contentHeight;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Negated so the offset equals contentHeight minus the comment's bottom. For example, with
		// a bottom of 900 and contentHeight 1470, the item top goes to 570 and the comment ends at
		// 1470.
		return -result;
	}
	
	
}
