/*
 * All zoom and drag state lives in mMatrix, applied as the image matrix, with mScale tracking zoom
 * relative to the fitted size. Touches go to a scale detector and a gesture detector. Pinch and
 * double tap call zoomBy, and drags translate the matrix; both end in keepInView, which pulls the
 * image back so no gap opens. fit resets the fitted view whenever the drawable or the size
 * changes, and ExtendedViewPager asks canScrollHorizontally whether to drag the image or turn the
 * page.
 */
package com.zp.pet.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A full-screen image that fits the view and can be zoomed up to 3 times (pinch, or a double tap
 * to 2 times and back) and dragged while zoomed. A single tap is a click.
 */
public class ZoomImage extends ImageView {
	private static final float MAX_SCALE = 3f;
	/**
	 * Maps drawable pixels to view pixels. It is the only transform, since the scale type is
	 * MATRIX.
	 */
	private final Matrix mMatrix = new Matrix();
	/**
	 * Zoom relative to the fitted size, kept between 1 and MAX_SCALE by zoomBy.
	 */
	private float mScale = 1f;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public ZoomImage(Context context) {
		this(context, null);
	}

	public ZoomImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		// MATRIX makes ImageView draw with whatever matrix setImageMatrix gives it.
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						zoomBy(detector.getScaleFactor(), detector.getFocusX(),
								detector.getFocusY());
						return true;
					}
				});
		mGestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						// Returning true on down makes the detector follow the rest of the
						// gesture, so scrolls, taps and double taps are reported.
						return true;
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						// Confirmed only once no second tap follows, so a double tap never also
						// clicks.
						return performClick();
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						// The target is 1 when zoomed in and 2 otherwise, divided by the current
						// scale to get the factor. At 1.5 the factor is 1/1.5, back to fit; at 1
						// it is 2.
						zoomBy((mScale > 1f ? 1f : 2f) / mScale, e.getX(), e.getY());
						return true;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						// Drags are ignored while a pinch is in progress, so two fingers only
						// zoom.
						if (!mScaleDetector.isInProgress()) {
							// distanceX is the last position minus the current one, so negating it
							// moves the image with the finger.
							mMatrix.postTranslate(-distanceX, -distanceY);
							keepInView();
						}
						return true;
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees each event first, so isInProgress is up to date when onScroll
		// checks it.
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// Always consuming the event keeps every event of the gesture coming to this view.
		return true;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Every new drawable starts fitted, and any zoom is dropped.
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A drawable set before layout gets fitted here, on the first call with a real size.
		fit();
	}

	/**
	 * True while the zoomed image has more to show on that side, so the pager drags the image
	 * instead of turning the page.
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		if (getDrawable() == null) {
			return false;
		}
		RectF rect = imageRect();
		// The half-pixel margin absorbs float error. An image that keepInView has pushed flush
		// then reports no more room, and the pager can turn the page.
		return direction < 0 ? rect.left < -0.5f : rect.right > getWidth() + 0.5f;
	}

	/**
	 * Fits the whole image in the view, centred, at zoom 1.
	 */
	private void fit() {
		Drawable drawable = getDrawable();
		// Before layout, or for a drawable without its own size, nothing is set and the matrix
		// stays as it was.
		if (getWidth() == 0 || getHeight() == 0 || drawable == null
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		// CENTER keeps the aspect ratio. A 1000x500 image in a 500x800 view is scaled by 0.5 to
		// 500x250 and moved down by 275.
		mMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight()), new RectF(0, 0, getWidth(), getHeight()),
				Matrix.ScaleToFit.CENTER);
		// The fitted size becomes zoom 1.
		mScale = 1f;
		setImageMatrix(mMatrix);
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		// The target is clamped to the range 1 to 3. At zoom 2.5, a pinch factor of 1.4 would give
		// 3.5, so scale becomes 3 and the applied factor is 3/2.5 = 1.2.
		float scale = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
		factor = scale / mScale;
		mScale = scale;
		// Scaling about the focus point keeps the spot under the fingers or the tap in place;
		// keepInView then corrects the edges.
		mMatrix.postScale(factor, factor, focusX, focusY);
		keepInView();
	}

	/**
	 * A side smaller than the view is centred; a larger one leaves no gap at its edges.
	 */
	private void keepInView() {
		RectF rect = imageRect();
		float dx = shift(rect.left, rect.right, getWidth());
		float dy = shift(rect.top, rect.bottom, getHeight());
		mMatrix.postTranslate(dx, dy);
		setImageMatrix(mMatrix);
	}

	private static float shift(float start, float end, int size) {
		// A side no longer than the view is centred. A 300px-wide image at left 50 in a 500px view
		// moves by (500 - 300) / 2 - 50 = 50.
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		// A larger side with a gap at its start moves back to 0.
		if (start > 0) {
			return -start;
		}
		// Otherwise a gap at the end is closed; if both edges lie beyond the view, nothing moves.
		return end < size ? size - end : 0;
	}

	/**
	 * The drawable's bounds, mapped through the current matrix, give its place in the view.
	 * getDrawable must not be null here.
	 */
	private RectF imageRect() {
		Drawable drawable = getDrawable();
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		mMatrix.mapRect(rect);
		return rect;
	}
}
