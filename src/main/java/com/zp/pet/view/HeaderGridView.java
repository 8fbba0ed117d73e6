/*
 * addHeaderView wraps each header in a FrameLayout row kept in mHeaders. When headers exist,
 * setAdapter puts a HeaderAdapter between the grid and the caller's adapter. The wrapper reserves
 * one whole grid row per header, numColumns cells, with the header in the first cell and spacers
 * in the rest. It then shifts every later position down by that count before passing the call to
 * the caller's adapter.
 */
package com.zp.pet.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView with header views above its cells, each header one full-width row that scrolls with
 * the grid. Headers are added before setAdapter. Item clicks report the cell's own adapter
 * position as id, and headers are not clickable items.
 */
public class HeaderGridView extends GridView {
	/**
	 * The wrapped header rows, in the order added; header i occupies grid row i.
	 */
	private final ArrayList<View> mHeaders = new ArrayList<View>();

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View v) {
		// The header is wrapped so the row can override measuring, because a grid cell is measured
		// at a single column's width.
		FrameLayout row = new FrameLayout(getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// the row spans the grid, not just its first column
				int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
						- HeaderGridView.this.getPaddingRight();
				// Before the grid's first measure, getMeasuredWidth is 0, so the given spec is
				// kept rather than forcing a zero width.
				if (width > 0) {
					widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
				}
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		};
		row.addView(v);
		mHeaders.add(row);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// With no headers, or a null adapter, the caller's adapter goes in unwrapped, so positions
		// match it directly.
		super.setAdapter(mHeaders.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
	}

	/**
	 * Puts header i at the first cell of row i and empty cells of the same height after it.
	 */
	private class HeaderAdapter extends BaseAdapter {
		private final ListAdapter mAdapter;

		HeaderAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		private int headerCells() {
			// With 3 columns and 2 headers this is 6: cells 0 to 2 are header row 0, cells 3 to 5
			// are header row 1, and item 0 sits at position 6. Math.max keeps at least one cell
			// per header even if getNumColumns reports 0 or less.
			return mHeaders.size() * Math.max(1, getNumColumns());
		}

		@Override
		public int getCount() {
			return headerCells() + mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			// Header and spacer cells have no item, so they give null here and -1 as their id
			// below.
			return position < headerCells() ? null : mAdapter.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position) {
			return position < headerCells() ? -1 : mAdapter.getItemId(position - headerCells());
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// False because some cells are disabled, which makes the grid ask isEnabled for each
			// position.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// Header and spacer cells can't be clicked or selected; an item cell follows its own
			// adapter's rule.
			return position >= headerCells() && mAdapter.isEnabled(position - headerCells());
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// ITEM_VIEW_TYPE_IGNORE keeps headers and spacers out of view recycling. So a header
			// is never handed to the caller's adapter as convertView, and the type count needs no
			// extra type.
			return position < headerCells() ? AdapterView.ITEM_VIEW_TYPE_IGNORE
					: mAdapter.getItemViewType(position - headerCells());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= headerCells()) {
				return mAdapter.getView(position - headerCells(), convertView, parent);
			}
			int columns = Math.max(1, getNumColumns());
			// Integer division maps a cell to its header row: with 3 columns, positions 3, 4 and 5
			// all give header 1.
			final View header = mHeaders.get(position / columns);
			if (position % columns == 0) {
				return header;
			}
			// A new spacer is made on each call, since cells of an ignored type are not recycled.
			return new View(getContext()) {
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					// Takes the header's last measured height, so the spacers match the header's
					// height in the row.
					setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
							header.getMeasuredHeight());
				}
			};
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers go straight to the caller's adapter. Its notifyDataSetChanged then reaches
			// the grid, which reads the shifted count from this wrapper.
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}
	}
}
