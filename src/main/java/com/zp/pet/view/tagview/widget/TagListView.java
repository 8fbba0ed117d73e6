/*
 * Flows TagView children left to right and starts a new line when the next one would pass the
 * right padding. setTags rebuilds every child from the Tag list and wires each tap. onMeasure
 * walks the children to find the total height, and onLayout repeats the same walk to place them,
 * so the two loops must keep the same wrapping rule.
 */
package com.zp.pet.view.tagview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Lays out tags left to right, wrapping onto new lines. A tap on a tag is reported to the tag
 * listener, or, on a tag that shows its delete mark " ×", to the delete listener.
 */
public class TagListView extends ViewGroup {
	private OnTagClickListener mOnTagClickListener;
	private OnDelClickListener mOnDelClickListener;
	private int mSpacing;

	public TagListView(Context context) {
		this(context, null);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Gap of 10 dp between tags on a line and between lines, e.g. 20 px at density 2.
		mSpacing = (int) (10 * getResources().getDisplayMetrics().density);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mOnTagClickListener = listener;
	}

	public void setOnDelClickListener(OnDelClickListener listener) {
		mOnDelClickListener = listener;
	}

	/**
	 * Shows the tags again from scratch, so a changed checked state shows.
	 */
	public void setTags(List<Tag> tags) {
		removeAllViews();
		for (final Tag tag : tags) {
			final TagView tagView = new TagView(getContext());
			tagView.setText(tag.isShowDel() ? tag.getTitle() + " ×" : tag.getTitle());
			tagView.setChecked(tag.isChecked());
			tagView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// showDel is read on tap, not at build time, so changing it on the Tag without
					// calling setTags reroutes taps while the shown text keeps or lacks the " ×".
					if (tag.isShowDel()) {
						if (mOnDelClickListener != null) {
							mOnDelClickListener.onDelClick(tagView, tag);
						}
					} else if (mOnTagClickListener != null) {
						mOnTagClickListener.onTagClick(tagView, tag);
					}
				}
			});
			addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int right = width - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child may be at most the inner width, so a single tag never overruns the line.
			child.measure(MeasureSpec.makeMeasureSpec(right - getPaddingLeft(), MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// The x > left padding test keeps the first tag of a line from wrapping; e.g. inner
			// width 300, spacing 10 and widths 120, 120, 120 put x at 0, then 130, and the third
			// (260 + 120 > 300) moves to a new line.
			if (x > getPaddingLeft() && x + child.getMeasuredWidth() > right) {
				x = getPaddingLeft();
				y += lineHeight + mSpacing;
				lineHeight = 0;
			}
			x += child.getMeasuredWidth() + mSpacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		// Height is the last line's bottom plus the bottom padding, limited by the parent's spec;
		// width always takes the spec's size.
		setMeasuredDimension(width, resolveSize(y + lineHeight + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int right = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x > getPaddingLeft() && x + child.getMeasuredWidth() > right) {
				x = getPaddingLeft();
				y += lineHeight + mSpacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + mSpacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
	}

	public interface OnTagClickListener {
		void onTagClick(TagView tagView, Tag tag);
	}

	public interface OnDelClickListener {
		void onDelClick(TextView txtView, Tag tag);
	}
}
