/*
 * Builds the like/comment menu for one post and places it beside the tapped button. The caller
 * sets the post with setDynamicInfo and the listener, then calls showPopupWindow, which picks the
 * like label from the post's praiseState and positions the window from its measured size. A tap on
 * either entry closes the window first and then hands the post to the listener.
 */
package com.zp.pet.view.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zp.pet.R;
import com.zp.pet.bean.moments.DynamicInfo;

/**
 * The like / comment menu that opens to the left of a post's comment button. The like entry reads
 * "取消" when the post is already liked. A tap closes the menu and reports it with the post.
 */
public class CommentPopup extends PopupWindow implements View.OnClickListener {
	private TextView tv_like;
	/**
	 * The post the menu acts on; while it is null the like entry reads "赞" and listeners receive
	 * null.
	 */
	private DynamicInfo mDynamicInfo;
	private OnCommentPopupClickListener mListener;

	public CommentPopup(Activity context) {
		super(context);
		View popupView = LayoutInflater.from(context).inflate(R.layout.popup_comment, null);
		setContentView(popupView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A background drawable is set so that touching outside the window dismisses it.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		tv_like = (TextView) popupView.findViewById(R.id.tv_like);
		tv_like.setOnClickListener(this);
		popupView.findViewById(R.id.tv_comment).setOnClickListener(this);
	}

	public void setDynamicInfo(DynamicInfo info) {
		mDynamicInfo = info;
	}

	public void setOnCommentPopupClickListener(OnCommentPopupClickListener listener) {
		mListener = listener;
	}

	/**
	 * Shows the menu with its right edge at the anchor's left, centred on the anchor's height.
	 */
	public void showPopupWindow(ImageView anchor) {
		// The label is read at show time, so calling setDynamicInfo after showing does not relabel
		// an open menu.
		tv_like.setText(mDynamicInfo != null && mDynamicInfo.praiseState == 1 ? "取消" : "赞");
		View content = getContentView();
		// The window has no layout yet, so it is measured here; x is the anchor's left minus the
		// menu width and y centres it, e.g. an anchor at (600, 400) that is 40 high and a 300×60
		// menu give (300, 390).
		content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int[] location = new int[2];
		anchor.getLocationInWindow(location);
		showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - content.getMeasuredWidth(),
				location[1] + (anchor.getHeight() - content.getMeasuredHeight()) / 2);
	}

	@Override
	public void onClick(View v) {
		// Dismissed before the listener check, so the menu closes even when no listener is set.
		dismiss();
		if (mListener == null) {
			return;
		}
		if (v.getId() == R.id.tv_like) {
			mListener.onLikeClick(v, mDynamicInfo);
		} else {
			// Any view other than the like entry counts as the comment entry.
			mListener.onCommentClick(v, mDynamicInfo);
		}
	}

	public interface OnCommentPopupClickListener {
		void onLikeClick(View v, DynamicInfo info);

		void onCommentClick(View v, DynamicInfo info);
	}
}
