/*
 * When there is a drawable and room to draw it, onDraw replaces ImageView's drawing. It gets a
 * bitmap through toBitmap, builds a matrix that scales and centres that bitmap, and paints a
 * circle with a BitmapShader that uses the matrix. On that path ImageView's scale type and image
 * matrix play no part.
 */
package com.zp.pet.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws its image as a circle: the image is scaled to cover the largest circle that fits inside
 * the padding and centred in it.
 */
public class RoundImageView extends ImageView {
	/**
	 * Antialiasing smooths the circle's edge; the shader on this paint is replaced on every draw.
	 */
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mMatrix = new Matrix();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int left = getPaddingLeft(), top = getPaddingTop();
		int w = getWidth() - left - getPaddingRight();
		int h = getHeight() - top - getPaddingBottom();
		// With no drawable, or no room inside the padding, ImageView draws as usual.
		if (drawable == null || w <= 0 || h <= 0) {
			super.onDraw(canvas);
			return;
		}
		// For a drawable that is not a BitmapDrawable, toBitmap makes a new bitmap on every draw.
		Bitmap bitmap = toBitmap(drawable, w, h);
		float size = Math.min(w, h);
		// The larger factor makes the bitmap cover the circle. A 200x100 bitmap in a 100px circle
		// scales by max(0.5, 1) = 1, so it stays 200x100 and its sides are cut off.
		float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
		mMatrix.setScale(scale, scale);
		// Centres the scaled bitmap in the padded area, so its centre is the circle's centre.
		mMatrix.postTranslate(left + (w - bitmap.getWidth() * scale) / 2, top
				+ (h - bitmap.getHeight() * scale) / 2);
		// CLAMP repeats edge pixels beyond the bitmap; they never show, because the bitmap already
		// covers the circle.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mMatrix);
		mPaint.setShader(shader);
		// The radius is half the shorter side, so the circle touches the padding on that side and
		// is centred along the other.
		canvas.drawCircle(left + w / 2f, top + h / 2f, size / 2f, mPaint);
	}

	/**
	 * A drawable without its own size (e.g. a plain colour) is drawn at the view's size.
	 */
	private static Bitmap toBitmap(Drawable drawable, int w, int h) {
		// A BitmapDrawable's own bitmap is used directly, at its own pixel size.
		if (drawable instanceof BitmapDrawable
				&& ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Any other drawable is drawn into a new ARGB_8888 bitmap at its intrinsic size where it
		// has one.
		int bw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : w;
		int bh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
		Bitmap bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, bw, bh);
		drawable.draw(canvas);
		return bitmap;
	}
}
