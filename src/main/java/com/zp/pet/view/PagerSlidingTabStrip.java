/*
 * setViewPager is the entry point. It reads the current page, registers a page-change listener on
 * the pager, and builds one TextView tab per adapter page inside a horizontal LinearLayout. Scroll
 * callbacks store the page and the offset for onDraw, and they scroll the strip to keep the moving
 * tab centred. Page selection recolours the titles through updateTabs. Tabs are built only in
 * setViewPager, from the page count at that moment.
 */
package com.zp.pet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page of the ViewPager it is given, titled with the adapter's page titles. A tap
 * on a tab opens its page; the current tab is coloured and underlined, and the line follows the
 * pager while it is dragged.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private static final int COLOR_SELECTED = 0xff3f9fe0;
	private static final int COLOR_NORMAL = 0xff666666;
	private LinearLayout mTabs;
	private ViewPager mPager;
	private final Paint mPaint = new Paint();
	private int mTextSize;
	/**
	 * Index of the coloured tab; it changes only when a page is selected.
	 */
	private int mSelected = 0;
	/**
	 * The page at the left of the current drag. mScrollOffset is how far, from 0 to 1, the pager
	 * has moved toward the next page; onDraw reads both.
	 */
	private int mScrollPosition = 0;
	private float mScrollOffset = 0f;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fills the width when the tabs are narrower than the strip, so the tabs with weight 1
		// share the spare space.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		// A HorizontalScrollView skips onDraw by default, and the underline is drawn there.
		setWillNotDraw(false);
		mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				getResources().getDisplayMetrics());
		mPaint.setColor(COLOR_SELECTED);
		mTabs = new LinearLayout(context);
		mTabs.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Text size of the tab titles in pixels.
	 */
	public void setTextSize(int textSizePx) {
		mTextSize = textSizePx;
		// Reapplied to every existing tab. Before setViewPager there are none, and setViewPager
		// applies the size when it builds them.
		updateTabs();
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		// mSelected and mScrollPosition start at the pager's page, so the colour and the line are
		// right before any scroll callback.
		mSelected = pager.getCurrentItem();
		mScrollPosition = mSelected;
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mScrollPosition = position;
				mScrollOffset = positionOffset;
				View tab = mTabs.getChildAt(position);
				if (tab != null) {
					// Centres the point between the current tab and the next one. For example, a
					// 200px tab at left 400 with offset 0.5 in a 720px strip gives 400 + 100 - 260
					// = 240.
					scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth())
							- (getWidth() - tab.getWidth()) / 2, 0);
				}
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				// Only the colours change here; the line's position comes from onPageScrolled.
				mSelected = position;
				updateTabs();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Clears the tabs from an earlier call before rebuilding.
		mTabs.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// The pager must already have its adapter, and the page count is read only here.
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					getResources().getDisplayMetrics());
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			// WRAP_CONTENT with weight 1 gives each tab its text width plus an equal share of any
			// space left over.
			mTabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT, 1f));
		}
		// Applies the text size and the colours to the new tabs.
		updateTabs();
	}

	private void updateTabs() {
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			TextView tab = (TextView) mTabs.getChildAt(i);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			tab.setTextColor(i == mSelected ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	/**
	 * The line under the current tab moves toward the next tab by the drag offset.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// getChildAt returns null for an index out of range, so with no tabs nothing is drawn.
		View tab = mTabs.getChildAt(mScrollPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = mTabs.getChildAt(mScrollPosition + 1);
		// While a drag is under way, both edges move in proportion. For example, a tab from 0 to
		// 100 and a next tab from 100 to 250, at offset 0.4, give a line from 40 to 160.
		if (next != null && mScrollOffset > 0f) {
			left += (next.getLeft() - left) * mScrollOffset;
			right += (next.getRight() - right) * mScrollOffset;
		}
		// A 2dp line along the bottom edge of the strip, in COLOR_SELECTED from the constructor.
		float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				getResources().getDisplayMetrics());
		canvas.drawRect(left, getHeight() - height, right, getHeight(), mPaint);
	}
}
