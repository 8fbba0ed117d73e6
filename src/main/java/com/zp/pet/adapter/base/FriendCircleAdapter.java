/*
 * Binds each MomentsBean to a dynamic_item_with_img row showing author, text, time, place, images,
 * likes and comments. Rows are recycled, so every call sets each visibility both ways and rebuilds
 * the listeners and comment views from the bean at that position. Actions go to the screen's
 * DynamicModelImpl together with the row position. One CommentPopup is shared by all rows and
 * re-pointed at the tapped post on each tap. A single image uses one ImageView and several use
 * GridViewAdapter; boundsOf passes their screen rectangles to showPhoto.
 */
package com.zp.pet.adapter.base;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.FriendInfoActivity;
import com.zp.pet.R;
import com.zp.pet.WebActivity;
import com.zp.pet.adapter.MyBaseAdapter;
import com.zp.pet.adapter.QuanGridAdapter;
import com.zp.pet.adapter.ViewHolder;
import com.zp.pet.adapter.itembase.impl.DynamicModelImpl;
import com.zp.pet.bean.MomentsBean;
import com.zp.pet.bean.moments.CommentInfo;
import com.zp.pet.bean.moments.DynamicInfo;
import com.zp.pet.common.DPImageOptions;
import com.zp.pet.common.SzApplication;
import com.zp.pet.util.MyUtil;
import com.zp.pet.util.TimeFrindlyUtil;
import com.zp.pet.view.ClickShowMoreLayout;
import com.zp.pet.view.MyGridView;
import com.zp.pet.view.SuperImageView;
import com.zp.pet.view.commentwidget.CommentWidget;
import com.zp.pet.view.popup.CommentPopup;

import java.util.ArrayList;

/**
 * The circle posts: author, text, images, place, likes and comments. Liking, commenting, deleting
 * and showing photos are left to the screen through DynamicModelImpl, with the post's position.
 */
public class FriendCircleAdapter extends MyBaseAdapter<MomentsBean> {
	private DynamicModelImpl mModel;
	/**
	 * One popup for the whole list; its post and click listener are replaced on every
	 * comment-button tap.
	 */
	private CommentPopup mCommentPopup;

	public FriendCircleAdapter(Activity context, ArrayList<MomentsBean> beans, DynamicModelImpl model) {
		super(context, beans);
		mModel = model;
		mCommentPopup = new CommentPopup(context);
	}

	/** The post at position, or null when there is none. */
	@Override
	public MomentsBean getItem(int position) {
		return position < getCount() ? beans.get(position) : null;
	}

	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dynamic_item_with_img, parent, false);
		}
		final MomentsBean bean = beans.get(position);
		SuperImageView avatar = ViewHolder.get(convertView, R.id.avatar);
		TextView nick = ViewHolder.get(convertView, R.id.nick);
		ClickShowMoreLayout item_text_field = ViewHolder.get(convertView, R.id.item_text_field);
		View content = ViewHolder.get(convertView, R.id.content);
		final MyGridView item_grid = ViewHolder.get(convertView, R.id.item_grid);
		final ImageView img_single = ViewHolder.get(convertView, R.id.img_single);
		TextView location = ViewHolder.get(convertView, R.id.location);
		TextView create_time = ViewHolder.get(convertView, R.id.create_time);
		TextView delete = ViewHolder.get(convertView, R.id.delete);
		View comment_button = ViewHolder.get(convertView, R.id.comment_button);
		final ImageView comment_press = ViewHolder.get(convertView, R.id.comment_press);
		View comment_praise_layout = ViewHolder.get(convertView, R.id.comment_praise_layout);
		MyGridView prise_grid = ViewHolder.get(convertView, R.id.prise_grid);
		View divider = ViewHolder.get(convertView, R.id.divider);
		LinearLayout comment_layout = ViewHolder.get(convertView, R.id.comment_layout);

		// bean.userBean, bean.content and bean.dynamicInfo are dereferenced without checks, so
		// each post must carry all three.
		avatar.loadImageDefault(bean.userBean.getHeadimg());
		nick.setText(bean.userBean.getUser_nick());
		item_text_field.setText(bean.content.textField);
		create_time.setText(TimeFrindlyUtil.getTimeString(bean.dynamicInfo.createTime));
		delete.setVisibility(bean.dynamicInfo.candelete ? View.VISIBLE : View.GONE);
		// As on the post's own page, the place shows only with an address and a set lat and lng.
		if (!bean.content.address.isEmpty() && !bean.content.lat.isEmpty() && !bean.content.lng.isEmpty()
				&& !bean.content.lat.equals("0") && !bean.content.lng.equals("0")) {
			location.setVisibility(View.VISIBLE);
			location.setText(bean.content.address);
		} else {
			location.setVisibility(View.GONE);
		}

		// Example: 0 urls hide the whole image block, 1 shows only img_single, 4 give a 2-column
		// grid and 5 a 3-column grid.
		final ArrayList<String> imgurl = bean.content.imgurl;
		content.setVisibility(imgurl.size() > 0 ? View.VISIBLE : View.GONE);
		img_single.setVisibility(imgurl.size() == 1 ? View.VISIBLE : View.GONE);
		item_grid.setVisibility(imgurl.size() > 1 ? View.VISIBLE : View.GONE);
		if (imgurl.size() == 1) {
			ImageLoader.getInstance().displayImage(imgurl.get(0), img_single,
					DPImageOptions.getDefaultOption(R.drawable.default_feature_front_image, false));
		} else if (imgurl.size() > 1) {
			// Four images use a 2x2 grid, other counts 3 columns.
			item_grid.setNumColumns(imgurl.size() == 4 ? 2 : 3);
			// A new GridViewAdapter is made on every bind, so a recycled row never shows the
			// previous post's images.
			item_grid.setAdapter(new GridViewAdapter(context, imgurl));
		}
		img_single.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A single image sends one rectangle and selected index 0.
				mModel.showPhoto(imgurl, boundsOf(img_single), 0);
			}
		});
		item_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// The grid sends one rectangle per child cell, in child order, along with the
				// tapped cell's position.
				mModel.showPhoto(imgurl, boundsOf(item_grid), pos);
			}
		});

		// The likes and the comments share one box, with a divider only when both are there.
		comment_praise_layout.setVisibility(bean.praiseList.size() + bean.commentList.size() > 0 ? View.VISIBLE : View.GONE);
		prise_grid.setVisibility(bean.praiseList.size() > 0 ? View.VISIBLE : View.GONE);
		divider.setVisibility(bean.praiseList.size() > 0 && bean.commentList.size() > 0 ? View.VISIBLE : View.GONE);
		// A fresh adapter per bind, as with the images, so the like grid always shows this post's
		// praiseList.
		prise_grid.setAdapter(new QuanGridAdapter(context, bean.praiseList));
		prise_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				openUser(bean.praiseList.get(pos).getUserId());
			}
		});
		// Clears the comments left by whichever post this recycled row showed before, then adds
		// this post's comments.
		comment_layout.removeAllViews();
		for (CommentInfo info : bean.commentList) {
			final CommentWidget widget = new CommentWidget(context);
			widget.setCommentText(info);
			widget.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passing the tapped widget lets the screen treat the input as a reply to that
					// comment.
					mModel.showInputBox(position, widget, bean.dynamicInfo);
				}
			});
			comment_layout.addView(widget);
		}

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read at click time, so it uses whoever is signed in when the tap happens.
				final String myId = SzApplication.getInstance().getUserBean().getUserId();
				switch (v.getId()) {
				case R.id.avatar:
				case R.id.nick:
					openUser(bean.userBean.getUserId());
					break;
				case R.id.location:
					Bundle bundle = new Bundle();
					// Builds the map page url from the post's lat and lng; type "1" gives the
					// place title in WebActivity.
					bundle.putString("url", "http://apis.map.qq.com/uri/v1/geocoder?referer=哈客&coord="
							+ bean.content.lat + "," + bean.content.lng);
					bundle.putString("type", "1");
					MyUtil.startActivity((Activity) context, WebActivity.class, bundle);
					break;
				case R.id.delete:
					mModel.delDynamicId(position, bean.dynamicInfo.dynamicId, myId);
					break;
				case R.id.comment_button:
					mCommentPopup.setDynamicInfo(bean.dynamicInfo);
					mCommentPopup.setOnCommentPopupClickListener(new CommentPopup.OnCommentPopupClickListener() {
						@Override
						public void onLikeClick(View v, DynamicInfo info) {
							// praiseState 0 adds a like, and any other value removes it.
							if (info.praiseState == 0) {
								mModel.addPraise(position, myId, info.dynamicId);
							} else {
								mModel.cancelPraise(position, myId, info.dynamicId);
							}
						}

						@Override
						public void onCommentClick(View v, DynamicInfo info) {
							mModel.showInputBox(position, null, info);
						}
					});
					// The popup is anchored to comment_press.
					mCommentPopup.showPopupWindow(comment_press);
					break;
				}
			}
		};
		// A single listener serves all five views and switches on the tapped view's id.
		avatar.setOnClickListener(listener);
		nick.setOnClickListener(listener);
		location.setOnClickListener(listener);
		delete.setOnClickListener(listener);
		comment_button.setOnClickListener(listener);
		return convertView;
	}

	/**
	 * Opens FriendInfoActivity with the given id as "user_id"; used for the author and for each
	 * liker.
	 */
	private void openUser(String userId) {
		Bundle bundle = new Bundle();
		bundle.putString("user_id", userId);
		MyUtil.startActivity((Activity) context, FriendInfoActivity.class, bundle);
	}

	/** The on-screen bounds of the view, or of each child when it is a grid. */
	private static ArrayList<Rect> boundsOf(View view) {
		ArrayList<Rect> bounds = new ArrayList<Rect>();
		// A grid gives one rectangle per laid-out child; any other view gives just its own
		// rectangle. getGlobalVisibleRect fills in only the visible part.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				Rect rect = new Rect();
				group.getChildAt(i).getGlobalVisibleRect(rect);
				bounds.add(rect);
			}
		} else {
			Rect rect = new Rect();
			view.getGlobalVisibleRect(rect);
			bounds.add(rect);
		}
		return bounds;
	}
}
