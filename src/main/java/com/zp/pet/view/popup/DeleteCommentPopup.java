/*
 * Shows a full-width confirmation sheet at the bottom of the activity's window for deleting a
 * comment. The delete entry only calls the listener and leaves closing to it, while any other tap
 * dismisses the popup. The activity passed in is kept because showing needs its decor view as the
 * parent.
 */
package com.zp.pet.view.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zp.pet.R;

/**
 * Asks at the bottom of the screen whether to delete one's own comment. "删除" is reported to the
 * listener, which closes the popup; "取消" just closes it.
 */
public class DeleteCommentPopup extends PopupWindow implements View.OnClickListener {
	private Activity mContext;
	private OnDeleteCommentClickListener mListener;

	public DeleteCommentPopup(Activity context) {
		super(context);
		mContext = context;
		View popupView = LayoutInflater.from(context).inflate(R.layout.popup_delete_comment, null);
		setContentView(popupView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A background drawable is set so that touching outside the window dismisses it.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		popupView.findViewById(R.id.tv_del).setOnClickListener(this);
		popupView.findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	public void setOnDeleteCommentClickListener(OnDeleteCommentClickListener listener) {
		mListener = listener;
	}

	public void showPopupWindow() {
		// Gravity.BOTTOM with zero offsets pins the sheet to the bottom edge of the window.
		showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_del) {
			// With no listener set, tapping delete does nothing and the sheet stays open.
			if (mListener != null) {
				mListener.onDelClick(v);
			}
		} else {
			dismiss();
		}
	}

	public interface OnDeleteCommentClickListener {
		void onDelClick(View v);
	}
}
