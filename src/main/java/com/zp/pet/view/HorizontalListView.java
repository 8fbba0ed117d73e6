/*
 * Holds a single horizontal LinearLayout inside the scroll view and fills it with one view per
 * adapter item. setAdapter moves the data-set observer from the old adapter to the new one. Both
 * kinds of adapter notification rebuild the whole row through fill.
 */
package com.zp.pet.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of the adapter's items that scrolls sideways. It builds every item again whenever the
 * adapter's data changes, and reports a tapped item to the item click listener (the parent passed
 * to it is null: this is not an AdapterView).
 */
public class HorizontalListView extends HorizontalScrollView {
	/**
	 * The scroll view's only child; every item view lives here.
	 */
	private LinearLayout mRow;
	private ListAdapter mAdapter;
	private AdapterView.OnItemClickListener mOnItemClickListener;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mRow = new LinearLayout(context);
		mRow.setOrientation(LinearLayout.HORIZONTAL);
		addView(mRow);
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregistering first keeps an old adapter from rebuilding this row after it has been
		// replaced.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Runs even for a null adapter, which leaves the row empty.
		fill();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	private void fill() {
		// Every child is removed and made again, with convertView always null, so no item view is
		// reused between fills.
		mRow.removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// A final copy, so each item's listener reports its own position.
			final int position = i;
			View item = mAdapter.getView(i, null, mRow);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						// The id is read at the time of the tap, from whichever adapter is set
						// then.
						mOnItemClickListener.onItemClick(null, v, position,
								mAdapter.getItemId(position));
					}
				}
			});
			mRow.addView(item);
		}
	}
}
