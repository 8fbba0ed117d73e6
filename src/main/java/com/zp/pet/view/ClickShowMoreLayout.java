/*
 * Stacks two TextViews built in code: the text on top and the toggle link under it. setText resets
 * the view to the cut state and checks, after layout, whether the link is needed. onClick flips
 * mExpanded and changes the line limit and the link label together.
 */
package com.zp.pet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A post's text, cut to a few lines. A longer text gets a "全文" link below it that opens the
 * whole text, and then "收起" to cut it again.
 */
public class ClickShowMoreLayout extends LinearLayout implements View.OnClickListener {
	private static final int MAX_LINES = 6;
	private TextView mContent;
	private TextView mShowMore;
	/**
	 * True while the whole text shows. setText always resets it to false, so a reused view starts
	 * cut.
	 */
	private boolean mExpanded = false;

	public ClickShowMoreLayout(Context context) {
		this(context, null);
	}

	public ClickShowMoreLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mContent = new TextView(context);
		mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mContent.setTextColor(0xff333333);
		mShowMore = new TextView(context);
		mShowMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mShowMore.setTextColor(0xff576b95);
		mShowMore.setVisibility(GONE);
		mShowMore.setOnClickListener(this);
		addView(mContent);
		addView(mShowMore);
	}

	/**
	 * Shows the text cut. Whether it needs the link is known once the text is laid out.
	 */
	public void setText(String text) {
		mExpanded = false;
		mContent.setMaxLines(MAX_LINES);
		mContent.setText(text);
		mShowMore.setText("全文");
		// getLineCount is only known once the TextView has been laid out, so the check runs in a
		// posted task. With 7 laid-out lines the link shows; with 6 or fewer it stays gone.
		mContent.post(new Runnable() {
			@Override
			public void run() {
				mShowMore.setVisibility(mContent.getLineCount() > MAX_LINES ? VISIBLE : GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		mExpanded = !mExpanded;
		// Integer.MAX_VALUE lifts the limit entirely. The label flips with the same flag, so the
		// label and the state always agree.
		mContent.setMaxLines(mExpanded ? Integer.MAX_VALUE : MAX_LINES);
		mShowMore.setText(mExpanded ? "收起" : "全文");
	}
}
