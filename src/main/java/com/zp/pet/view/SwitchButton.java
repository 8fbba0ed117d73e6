/*
 * The view listens to its own clicks. onClick flips mState through setState, which redraws, and
 * then tells the listener. onDraw paints the track and the knob from mState and the view's current
 * size.
 */
package com.zp.pet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track, green when on and grey when off, with a white knob at the
 * on or off end. A tap flips it and reports the new state; setState only sets it.
 */
public class SwitchButton extends View implements View.OnClickListener {
	/**
	 * Starts off. setState changes it without calling the listener.
	 */
	private boolean mState = false;
	private OnChangeListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The view is its own click listener; a later setOnClickListener from outside replaces it,
		// and then taps no longer toggle.
		setOnClickListener(this);
	}

	public void setState(boolean state) {
		mState = state;
		invalidate();
	}

	public void setOnChangeListener(OnChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		// The state is set before the listener runs, so the listener reads the new value.
		setState(!mState);
		if (mListener != null) {
			mListener.onChange(this, mState);
		}
	}

	/**
	 * Without a set size it is 50dp by 30dp.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// resolveSize keeps the default within an AT_MOST limit and takes an EXACTLY size as
		// given.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		// Half the height fully rounds the track's ends and also sets the knob centre's distance
		// from either end.
		float radius = h / 2;
		mRect.set(0, 0, w, h);
		mPaint.setColor(mState ? 0xff4cd964 : 0xffcccccc);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);
		float gap = 2 * getResources().getDisplayMetrics().density;
		mPaint.setColor(0xffffffff);
		// The knob's radius leaves a 2dp ring of track around it, so at 30dp high the knob is 26dp
		// across.
		canvas.drawCircle(mState ? w - radius : radius, radius, radius - gap, mPaint);
	}

	public interface OnChangeListener {
		void onChange(SwitchButton sb, boolean state);
	}
}
