/*
 * The constructor inflates pop_title_popupwindow and binds its ListView to a MtitlePopAdapter that
 * starts empty. It also routes row taps to the registered listener. changeData fills or refreshes
 * the rows and marks one of them, and the tap handler closes the window before reporting the
 * position.
 */
package com.zp.pet.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zp.pet.R;
import com.zp.pet.adapter.MtitlePopAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down list of a filter bar: one row per choice, the current choice marked. A tap closes
 * it and reports the row.
 */
public class MtitlePopupWindow extends PopupWindow {
	private MtitlePopAdapter mAdapter;
	/**
	 * Null until it is set; until then a tap only closes the window.
	 */
	private OnPopupWindowClickListener listener;

	public MtitlePopupWindow(Context context) {
		super(context);
		View popupView = LayoutInflater.from(context).inflate(
				R.layout.pop_title_popupwindow, null);
		setContentView(popupView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A focusable popup takes key input, so the Back key closes it.
		setFocusable(true);
		// A background drawable is set so that touching outside the window dismisses it.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		ListView listView = (ListView) popupView.findViewById(R.id.listview);
		// Starts with a new empty list, so there are no rows until changeData supplies them.
		mAdapter = new MtitlePopAdapter(context, new ArrayList<String>());
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissed before the listener runs, so the window is already closed when the
				// choice is handled.
				dismiss();
				if (listener != null) {
					listener.onPopupWindowItemClick(position);
				}
			}
		});
	}

	/**
	 * Shows items with the row at select marked.
	 */
	public void changeData(List<String> items, int select) {
		// select is a row index into items.
		mAdapter.setSelectitem(select);
		// A copy is passed, so later changes to the caller's list reach the adapter only through
		// another changeData call.
		mAdapter.setDataSetChanged(new ArrayList<String>(items));
	}

	public void setOnPopupWindowClickListener(OnPopupWindowClickListener listener) {
		this.listener = listener;
	}

	public interface OnPopupWindowClickListener {
		void onPopupWindowItemClick(int position);
	}
}
