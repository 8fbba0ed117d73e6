/*
 * Shows the search history keywords, one text row per string, using MyBaseAdapter's beans list and
 * mInflater.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zp.pet.R;

import java.util.ArrayList;

/**
 * The search history: one keyword per row.
 */
public class SearchAdapter extends MyBaseAdapter<String> {

	public SearchAdapter(Context context, ArrayList<String> beans) {
		super(context, beans);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row keeps its views; ViewHolder caches the tv_name lookup in the row's
			// tag.
			convertView = mInflater.inflate(R.layout.item_search, parent, false);
		}
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		tv_name.setText(beans.get(position));
		return convertView;
	}
}
