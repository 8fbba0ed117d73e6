/*
 * Fills a popup menu with plain strings and marks one row as selected.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zp.pet.R;

import java.util.ArrayList;

public class MtitlePopAdapter extends MyBaseAdapter<String> {
	/**
	 * Defaults to 0, so the first row is selected until setSelectitem changes it. A new index
	 * shows only when rows are bound again.
	 */
	private int selectItem = 0;
	public MtitlePopAdapter(Context context, ArrayList<String> beans) {
		super(context, beans);
	}

	public void setSelectitem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.pop_popupwindow_item, parent,false);
		TextView item_name = ViewHolder.get(convertView, R.id.popup_item);
		item_name.setText(beans.get(position));
		// Both branches set the state because a recycled row may carry the previous selection.
		if (selectItem == position)
			item_name.setSelected(true);
		else
			item_name.setSelected(false);
		return convertView;
	}
}
