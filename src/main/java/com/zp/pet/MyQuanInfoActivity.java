/*
 * Shows the detail page of one pet-circle post and lets the user like it, comment on it, reply to
 * comments, delete their own comments or delete the post. The "type" extra picks where the post
 * comes from. With "0", a list is read from the cache under "MyQuanActivity" plus user_id and the
 * entry at "position" is shown. With any other value, the post comes from the QuanMessageBean
 * passed in the intent. Every server action goes through HttpGet with an integer code. On success,
 * HttpGet changes momentsBean in place, redraws the praise and comment sections, and in mode "0"
 * writes the whole list back to the cache.
 */
package com.zp.pet;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zp.pet.adapter.MyBaseAdapter;
import com.zp.pet.adapter.QuanGridAdapter;
import com.zp.pet.adapter.QuanListAdapter;
import com.zp.pet.adapter.base.GridViewAdapter;
import com.zp.pet.adapter.itembase.impl.OnSoftKeyboardChangeListener;
import com.zp.pet.bean.MomentsBean;
import com.zp.pet.bean.QuanMessageBean;
import com.zp.pet.bean.UserBean;
import com.zp.pet.bean.moments.CommentInfo;
import com.zp.pet.bean.moments.DynamicInfo;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.ACacheUtil;
import com.zp.pet.util.DateUtil;
import com.zp.pet.util.DensityUtil;
import com.zp.pet.util.ImgUtil;
import com.zp.pet.util.InputMethodUtil;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.util.TimeFrindlyUtil;
import com.zp.pet.util.UIHelper;
import com.zp.pet.view.AbScrollView;
import com.zp.pet.view.ClickShowMoreLayout;
import com.zp.pet.view.ForceClickImageView;
import com.zp.pet.view.MyGridView;
import com.zp.pet.view.MyListView;
import com.zp.pet.view.SuperImageView;
import com.zp.pet.view.popup.CommentPopup;
import com.zp.pet.view.popup.DeleteCommentPopup;

import java.util.ArrayList;

/**
 * Handles clicks on the header, images, location, delete and send views, and receives
 * soft-keyboard callbacks so the page can scroll the open input box into view.
 */
public class MyQuanInfoActivity extends BaseActivity implements View.OnClickListener, OnSoftKeyboardChangeListener {
	private AbScrollView sv_layout = null;
	private SuperImageView avatar = null;
	private TextView nick = null;
	private TextView create_time = null;
	private ClickShowMoreLayout item_text_field = null;
	private MyGridView item_grid = null;
	private MyGridView prise_grid = null;
	private ForceClickImageView img_single = null;
	private LinearLayout comment_praise_layout = null;
	private ImageView img_prise = null;
	private ImageView img_comment = null;
	private View divider = null;
	private QuanGridAdapter mPriseAdapter = null;
	private QuanListAdapter mCommentAdapter = null;
	private MyListView comment_listview = null;
	/**
	 * Display width of the single image, set in onLoadingComplete; it is at most maxWidth.
	 */
	int width = 0;
	/**
	 * Index of the shown post inside mBeans, used only in mode "0" both for reading it and for
	 * writing it back.
	 */
	private int mPosition = -1;
	private String user_id = "";
	/**
	 * "0" means cache mode; any other value means the post arrives inside a QuanMessageBean.
	 */
	private String mType = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myquaninfo);
		SzApplication.getInstance().addActivity(ctx, 2);
		mType = getIntent().getStringExtra("type");
		if (mType.equals("0")) {
			user_id = getIntent().getStringExtra("user_id");
			mPosition = getIntent().getIntExtra("position", -1);
		} else {
			user_id = getIntent().getStringExtra("user_id");
			// messageBean is read only in the non-"0" branch of init.
			messageBean = (QuanMessageBean) getIntent().getSerializableExtra(
					"bean");
		}
		// findViewId must run before init, because init's touch listener and rendering use views
		// that findViewId looks up.
		findViewId();
		init();
	}

	private void findViewId() {
		setTopBack();
		setTopTitle("详情");
		sv_layout = (AbScrollView) findViewById(R.id.sv_layout);
		avatar = (SuperImageView) findViewById(R.id.avatar);
		nick = (TextView) findViewById(R.id.nick);
		create_time = (TextView) findViewById(R.id.create_time);
		location = (TextView) findViewById(R.id.location);
		delete = (TextView) findViewById(R.id.delete);
		item_text_field = (ClickShowMoreLayout) findViewById(R.id.item_text_field);
		item_grid = (MyGridView) findViewById(R.id.item_grid);
		prise_grid = (MyGridView) findViewById(R.id.prise_grid);
		img_single = (ForceClickImageView) findViewById(R.id.img_single);
		commentImage = (ImageView) findViewById(R.id.comment_press);
		commentButton = (FrameLayout) findViewById(R.id.comment_button);
		content = (RelativeLayout) findViewById(R.id.content);
		comment_praise_layout = (LinearLayout) findViewById(R.id.comment_praise_layout);
		img_prise = (ImageView) findViewById(R.id.img_prise);
		img_comment = (ImageView) findViewById(R.id.img_comment);
		divider = findViewById(R.id.divider);
		comment_listview = (MyListView) findViewById(R.id.comment_listview);
		mInputLayout = (LinearLayout) findViewById(R.id.ll_input);
		mInputBox = (EditText) findViewById(R.id.ed_input);
		mSend = (TextView) findViewById(R.id.btn_send);

		avatar.setOnClickListener(this);
		nick.setOnClickListener(this);
		delete.setOnClickListener(this);
		location.setOnClickListener(this);
		mSend.setOnClickListener(this);
		img_single.setOnClickListener(this);
		commentButton.setOnClickListener(this);

		mDeleteCommentPopup = new DeleteCommentPopup(ctx);
		mDeleteCommentPopup
				.setOnDeleteCommentClickListener(new DeleteCommentPopup.OnDeleteCommentClickListener() {

					@Override
					public void onDelClick(View v) {
						// commentPosition was set by the comment list's item listener just before
						// this popup was shown, so it points at the tapped comment.
						final CommentInfo commentInfo = momentsBean.commentList
								.get(commentPosition);
						RequestParams paramMap = new RequestParams();
						paramMap.put("reply_id", commentInfo.commentId);
						// The same CommentInfo object goes to the callback, so code 4 can remove
						// exactly that entry from commentList.
						HttpGet(Constant.URL_getJournalReplyDel, paramMap, 4,
								commentInfo);
						mDeleteCommentPopup.dismiss();
					}
				});

		// Opens the image viewer with every URL of the post, starting at the tapped index.
		item_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (momentsBean != null) {
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("strings",
							momentsBean.content.imgurl);
					bundle.putInt("index", position);
					MyUtil.startActivityNotAnim(ctx,
							ViewPagerExampleActivity.class, bundle);
				}
			}
		});
	}

	private CommentPopup mCommentPopup;
	private DeleteCommentPopup mDeleteCommentPopup;
	/**
	 * Width-to-height ratio of the single-image area; init derives it from maxWidth and maxHeight.
	 */
	private float ratio;
	private TextView delete;
	private TextView location;
	protected FrameLayout commentButton;
	protected ImageView commentImage;
	private RelativeLayout content;
	private int maxHeight;
	private int maxWidth;
	/**
	 * The full cached list in mode "0"; the post is one element of it, and the list is saved back
	 * whole.
	 */
	private ArrayList<MomentsBean> mBeans = null;

	private void init() {
		mCommentPopup = new CommentPopup(ctx);
		UIHelper.observeSoftKeyboard(ctx, this);
		// For example, a 1080 px screen where dip2px(90) gives 270 yields maxWidth 810. If
		// dip2px(175) gives 525, then ratio is 810 / 525 ≈ 1.54.
		if (maxWidth == 0)
			maxWidth = DensityUtil.getScreenWidth(ctx)
					- DensityUtil.dip2px(ctx, 90);
		if (maxHeight == 0)
			maxHeight = DensityUtil.dip2px(ctx, 175);
		ratio = (float) maxWidth / maxHeight;
		sv_layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch while the input bar is open saves the trimmed draft, hides the bar and
				// keyboard, and returns true so the scroll view does not also handle that touch.
				boolean b = false;
				if (mInputLayout.getVisibility() == View.VISIBLE) {
					draftStr = mInputBox.getText().toString().trim();
					mInputLayout.setVisibility(View.GONE);
					InputMethodUtil.hideInputMethod(mInputBox);
					b = true;
				}
				return b;
			}
		});

		if (mType.equals("0")) {
			// In mode "0" the post is rendered later, when the handler receives message 0 with the
			// cached list.
			ACacheUtil.getData(ctx, "MyQuanActivity" + user_id, handler);
		} else {
			// In message mode the post is available at once and is rendered directly.
			momentsBean = messageBean.getMomentsBean();
			setValue(momentsBean);
		}
	}

	/**
	 * Redraws only the praise and comment sections. It relies on setValue having already created
	 * mPriseAdapter and mCommentAdapter.
	 */
	private void setValue2(MomentsBean bean) {
		setPriseCommentVisibleable(bean);
		mPriseAdapter.setDataSetChanged(bean.praiseList);
		mCommentAdapter.setDataSetChanged(bean.commentList);
	}

	/**
	 * Fills the whole page from the bean. It also rebuilds both adapters and their click
	 * listeners, so it runs once per loaded post.
	 */
	private void setValue(final MomentsBean bean) {
		avatar.loadImageDefault(bean.userBean.getHeadimg());
		nick.setText(bean.userBean.getUser_nick());
		item_text_field.setText(bean.content.textField + "");
		create_time
				.setText(TimeFrindlyUtil.getTimeString(bean.dynamicInfo.createTime));
		if (bean.dynamicInfo.candelete) {
			delete.setVisibility(View.VISIBLE);
		} else {
			delete.setVisibility(View.GONE);
		}
		if (!bean.content.address.isEmpty()) {
			// The location row shows only when the address is non-empty and both lat and lng are
			// non-empty and not "0".
			if (!bean.content.lat.equals("0")
					&& !bean.content.lng.equals("0")
					&& !bean.content.lat.isEmpty()
					&& !bean.content.lng.isEmpty()) {
				location.setVisibility(View.VISIBLE);
				location.setText(bean.content.address);
			} else {
				location.setVisibility(View.GONE);
			}
		} else {
			location.setVisibility(View.GONE);
		}
		// One image uses the scaled single view. Two or more use the grid: exactly 4 gives a 2×2
		// layout, other counts use 3 columns. No images hides the whole content block.
		if (bean.content.imgurl.size() == 1) {

			content.setVisibility(View.VISIBLE);
			item_grid.setVisibility(View.GONE);
			img_single.setVisibility(View.VISIBLE);
			setSingleImg(bean.content.imgurl.get(0));
		} else if (bean.content.imgurl.size() > 1) {
			img_single.setVisibility(View.GONE);
			item_grid.setVisibility(View.VISIBLE);
			content.setVisibility(View.VISIBLE);
			mGridViewAdapter = new GridViewAdapter(ctx, bean.content.imgurl);
			item_grid.setAdapter(mGridViewAdapter);
			if (bean.content.imgurl.size() == 4) {
				item_grid.setNumColumns(2);
			} else {
				item_grid.setNumColumns(3);
			}

			mGridViewAdapter.reSetData(bean.content.imgurl);
		} else {
			content.setVisibility(View.GONE);
		}

		setPriseCommentVisibleable(bean);

		mPriseAdapter = new QuanGridAdapter(ctx, bean.praiseList);
		prise_grid.setAdapter(mPriseAdapter);
		mCommentAdapter = new QuanListAdapter(ctx, bean.commentList);
		comment_listview.setAdapter(mCommentAdapter);
		mCommentAdapter
				.setOnItemClickListener(new MyBaseAdapter.OnItemClickListener() {

					@Override
					public void onItemClick(int which, int position,
							String... str) {
						// which 0 is a tap on a comment row. str[1] and str[2] carry that
						// comment's user id and name, which become the reply target.
						if (which == 0) {
							commenttype = 1;
							commentPosition = position;
							touserid = str[1];
							tousername = str[2];
							// Tapping your own comment offers deletion instead of opening a reply.
							if (touserid.equals(SzApplication.getInstance()
									.getUserBean().getUserId())) {
								mDeleteCommentPopup.showPopupWindow();
							} else {
								mInputBox.setHint("回复" + tousername);

								// The integer in str[0] sets the later scroll. With a 1920 px
								// screen, str[0] = 1200 and 6 dp = 18 px, offset is -(1920 - 1200
								// - 18) = -702.
								offset = -(DensityUtil
										.getScreenHeight(ctx)
										- MyUtil.stringtoInteger(str[0]) - DensityUtil
											.dip2px(ctx, 6));

								mInputLayout.setVisibility(View.VISIBLE);

								InputMethodUtil.showInputMethod(mInputBox);
							}
						} else if (which == 1) {
							Bundle bundle = new Bundle();
							bundle.putString("user_id", str[0]);
							MyUtil.startActivity(ctx, FriendInfoActivity.class,
									bundle);
						}

					}
				});

		prise_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps at or beyond the end of praiseList do nothing.
				if (position < momentsBean.praiseList.size()) {
					Bundle bundle = new Bundle();
					bundle.putString("user_id",
							momentsBean.praiseList.get(position).getUserId());
					MyUtil.startActivity(ctx, FriendInfoActivity.class, bundle);
				}
			}
		});
	}

	/**
	 * Each of the two sections hides when its list is empty. The shared container hides when both
	 * lists are empty. The divider shows only when both lists have entries.
	 */
	private void setPriseCommentVisibleable(MomentsBean mBean) {
		divider.setVisibility(View.GONE);
		if (mBean.praiseList.size() == 0) {
			img_prise.setVisibility(View.GONE);
			prise_grid.setVisibility(View.GONE);
			comment_praise_layout.setVisibility(View.VISIBLE);
		} else {
			img_prise.setVisibility(View.VISIBLE);
			prise_grid.setVisibility(View.VISIBLE);
		}
		if (mBean.commentList.size() == 0) {
			img_comment.setVisibility(View.GONE);
			comment_listview.setVisibility(View.GONE);
			comment_praise_layout.setVisibility(View.VISIBLE);
		} else {
			img_comment.setVisibility(View.VISIBLE);
			comment_listview.setVisibility(View.VISIBLE);
		}

		// This check runs after the two checks above, so it overrides the VISIBLE they may have
		// set when both lists are empty.
		if (mBean.commentList.size() == 0 && mBean.praiseList.size() == 0) {
			comment_praise_layout.setVisibility(View.GONE);
		}

		if (mBean.commentList.size() != 0 && mBean.praiseList.size() != 0) {
			comment_praise_layout.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		}
	}

	private void setSingleImg(String imgUrl) {
		if (!TextUtils.isEmpty(imgUrl))
			ImageLoader.getInstance().displayImage(imgUrl, img_single,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap bitmap) {
							// The width is capped at maxWidth, and the height is width × ratio. A
							// 1200 px bitmap with maxWidth 810 and ratio 1.54 gives 810 × 1247; a
							// 500 px bitmap gives 500 × 770.
							if (bitmap.getWidth() >= maxWidth)
								width = maxWidth;
							else
								width = bitmap.getWidth();
							// A scaling failure is only printed, so the page keeps whatever image
							// the view already holds.
							try {
								img_single.setImageBitmap(ImgUtil
										.ScaleBitmap(bitmap, width,
												(int) (width * ratio)));
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					});
	}

	@Override
	public void onClick(View v) {
		RequestParams paramMap;
		Bundle bundle = null;
		switch (v.getId()) {
		case R.id.img_single:
			if (momentsBean != null) {
				bundle = new Bundle();
				bundle.putStringArrayList("strings", momentsBean.content.imgurl);
				bundle.putInt("index", 0);
				MyUtil.startActivityNotAnim(ctx,
						ViewPagerExampleActivity.class, bundle);
			}
			break;
		case R.id.location:
			if (momentsBean != null) {
				String lat = momentsBean.content.lat;
				String lng = momentsBean.content.lng;
				bundle = new Bundle();
				// Opens a map geocoder page for the post's coordinates in WebActivity.
				bundle.putString("url", "http://apis.map.qq.com/uri/v1/geocoder?referer=哈客&coord="+lat+","+lng);
				bundle.putString("type", "1");
				MyUtil.startActivity(ctx, WebActivity.class, bundle);
			}
			break;
		case R.id.delete:
			if (momentsBean != null) {
				paramMap = new RequestParams();
				paramMap.put("user_id", user_id);
				paramMap.put("journal_id", momentsBean.dynamicInfo.dynamicId);
				// Code 5 deletes the whole post; on success the page closes.
				HttpGet(Constant.URL_getJournalDel, paramMap, 5, null);
			}
			break;
		case R.id.comment_button: {
			if (momentsBean != null) {
				// The popup receives the post's DynamicInfo; onLikeClick then reads praiseState
				// from it.
				mCommentPopup.setDynamicInfo(momentsBean.dynamicInfo);
				mCommentPopup
						.setOnCommentPopupClickListener(mPopupClickListener);
				mCommentPopup.showPopupWindow(commentImage);
			}
			break;
		}
		case R.id.avatar:
		case R.id.nick:
			if (momentsBean != null) {
				bundle = new Bundle();
				bundle.putString("user_id", momentsBean.userBean.getUserId());
				MyUtil.startActivity(ctx, FriendInfoActivity.class, bundle);
			}
			break;
		case R.id.btn_send:

			// The comment is built locally before the request. If the server accepts it, the
			// object is added to commentList with the returned id, so the list updates without a
			// reload.
			if (momentsBean != null) {
				String content = mInputBox.getText().toString().trim();
				mInputLayout.setVisibility(View.GONE);
				InputMethodUtil.hideInputMethod(mInputBox);
				paramMap = new RequestParams();
				paramMap.put("reply_user_id", SzApplication.getInstance()
						.getUserBean().getUserId());
				paramMap.put("journal_id", momentsBean.dynamicInfo.dynamicId);
				paramMap.put("content", content);

				final CommentInfo commentInfo = new CommentInfo();
				commentInfo.candelete = true;
				commentInfo.content = content;
				commentInfo.createTime = DateUtil.getCurrentTime();
				commentInfo.userA = SzApplication.getInstance().getUserBean();
				// A non-empty touserid means a reply. userB is then taken from the author of the
				// comment at commentPosition, which must still be the tapped row.
				if (!touserid.isEmpty()) {
					paramMap.put("to_user_id", touserid);
					commentInfo.userB = momentsBean.commentList.get(
							commentPosition).userA;
				} else {
					commentInfo.userB = null;
					paramMap.put("to_user_id", "");
				}
				// The box is cleared before the request, so a failed send loses the typed text.
				mInputBox.setText("");
				HttpGet(Constant.URL_getJournalReply, paramMap, 3, commentInfo);
			}
			break;
		}
	}

	private GridViewAdapter mGridViewAdapter;

	/**
	 * Likes or unlikes based on the current praiseState: 0 sends code 0 (like), 1 sends code 1
	 * (unlike), and any other value sends nothing.
	 */
	private CommentPopup.OnCommentPopupClickListener mPopupClickListener = new CommentPopup.OnCommentPopupClickListener() {

		@Override
		public void onLikeClick(View v, DynamicInfo info) {
			RequestParams paramMap;
			switch (info.praiseState) {
			case 0:
				if (momentsBean != null) {
					paramMap = new RequestParams();
					paramMap.put("user_id", SzApplication.getInstance()
							.getUserBean().getUserId());
					paramMap.put("journal_id",
							momentsBean.dynamicInfo.dynamicId);
					HttpGet(Constant.URL_getJournalPraise, paramMap, 0, null);
				}
				break;
			case 1:
				if (momentsBean != null) {
					paramMap = new RequestParams();
					paramMap.put("user_id", SzApplication.getInstance()
							.getUserBean().getUserId());
					paramMap.put("journal_id",
							momentsBean.dynamicInfo.dynamicId);
					HttpGet(Constant.URL_getJournalPraiseDel, paramMap, 1, null);
				}
				break;
			}

		}

		@Override
		public void onCommentClick(View v, DynamicInfo info) {
			// A top-level comment clears the reply target, so btn_send sends an empty to_user_id
			// and sets no userB.
			commenttype = 0;
			touserid = "";
			tousername = "";
			mInputBox.setHint("");

			// Here offset is positive: the bottom of the scroll view plus the bottom of the input
			// layout, used by the next keyboard callback.
			offset = sv_layout.getBottom() + mInputLayout.getBottom();
			mInputLayout.setVisibility(View.VISIBLE);
			// The keyboard is requested 50 ms after the input layout is made visible, not at the
			// same moment.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					InputMethodUtil.showInputMethod(mInputBox);
				}
			}, 50);
		}

	};

	/**
	 * An empty string marks a top-level comment; a user id marks a reply to that user.
	 */
	private String touserid = "";
	private String tousername = "";
	private QuanMessageBean messageBean = null;

	/**
	 * Set to 0 for a new comment and 1 for a reply.
	 */
	private int commenttype = 0;
	private int commentPosition = 0;
	private String draftStr;
	private LinearLayout mInputLayout;
	private EditText mInputBox;
	private TextView mSend;
	private MomentsBean momentsBean = null;

	private boolean HanCreateView = false;

	@Override
	public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
		// the first callback comes from creating the view and is skipped
		if (HanCreateView == false) {
			HanCreateView = true;
		} else {
			// Scrolls by offset plus keyboard height. With offset -702 and an 800 px keyboard, the
			// page moves down 98 px.
			sv_layout.scrollBy(0, offset + softKeybardHeight);
		}
	}

	private int offset = 0;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 carries the cached list. A null or empty list, or a position past its end,
			// shows a toast and closes the page.
			if (msg.what == 0) {
				mBeans = (ArrayList<MomentsBean>) msg.obj;
				if (mBeans == null || mBeans.size() == 0
						|| mPosition >= mBeans.size()
						|| mBeans.get(mPosition) == null) {
					LogUtil.ToastShow(ctx, "暂无数据!");
					MyUtil.finishActivity(ctx);
				} else {
					momentsBean = mBeans.get(mPosition);
					setValue(momentsBean);
				}
			}
		}

	};

	/**
	 * Codes: 0 like, 1 unlike, 3 add comment, 4 delete comment, 5 delete post. commentInfo is used
	 * only by 3 and 4. On failure with a message, only a toast is shown and nothing local changes.
	 */
	private void HttpGet(String url, RequestParams paramMap, final int type,
			final CommentInfo commentInfo) {
		DataApi.getInstance().getDataIsString(url, paramMap,
				new GetDataInterface<String>() {

					@Override
					public void returnErrorData() {

					}

					@Override
					public void returnErrorData(String code, String errorString) {
						LogUtil.ToastShow(ctx, errorString);
					}

					@Override
					public void returnData(String code, String data) {
						if (type == 0) {
							// After a like, the current user is appended to praiseList; the list
							// is created if it was null.
							momentsBean.dynamicInfo.praiseState = 1;
							if (momentsBean.praiseList != null)
								momentsBean.praiseList.add(SzApplication
										.getInstance().getUserBean());
							else {
								ArrayList<UserBean> praiseList = new ArrayList<UserBean>();
								praiseList.add(SzApplication.getInstance()
										.getUserBean());
								momentsBean.praiseList = praiseList;
							}
							setValue2(momentsBean);
						} else if (type == 1) {
							momentsBean.dynamicInfo.praiseState = 0;
							if (momentsBean.praiseList != null) {
								// Removes praiseList entries whose user id equals the current
								// user's.
								for (int i = 0; i < momentsBean.praiseList
										.size(); i++) {
									if (momentsBean.praiseList.get(i)
											.getUserId()
											.equals(SzApplication.getInstance()
													.getUserBean().getUserId()))
										momentsBean.praiseList.remove(i);
								}
							}
							setValue2(momentsBean);
						} else if (type == 3) {
							// The response data is stored as the new comment's id.
							commentInfo.commentId = data;
							momentsBean.commentList.add(commentInfo);
							setValue2(momentsBean);
						} else if (type == 4) {
							momentsBean.commentList.remove(commentInfo);
							setValue2(momentsBean);
						}
						// In mode "0", code 5 drops the post from the cached list, saves the list
						// and closes the page. Every other code puts the edited post back at
						// mPosition and saves the list.
						if (mType.equals("0")) {
							if (type == 5) {
								mBeans.remove(mPosition);
								ACacheUtil.saveData(ctx, "MyQuanActivity"
										+ user_id, mBeans);
								MyUtil.finishActivity(ctx);
							} else {
								mBeans.set(mPosition, momentsBean);
								ACacheUtil.saveData(ctx, "MyQuanActivity"
										+ user_id, mBeans);
							}
						} else {
							// In message mode nothing is cached; only a deleted post closes the
							// page.
							if (type == 5) {
								MyUtil.finishActivity(ctx);
							}
						}
					}
				});
	}

}
