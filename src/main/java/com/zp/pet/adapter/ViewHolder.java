/*
 * Caches child-view lookups per row in a SparseArray kept as the row view's tag.
 */
package com.zp.pet.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a row's child views once: they are kept by id in the row view's tag, so a recycled
 * convertView does not search its children again.
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// The row's tag must be this cache or null; any other tag would fail the cast.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		// A null result from findViewById is not cached, so a missing id is searched again on
		// every call.
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
