/*
 * Generic list adapter base that keeps row data in an ArrayList, answers count and item lookups
 * from it, and hands row building to subclasses through getExView. Before delegating, getView
 * fires an optional reach-bottom callback when the last row is bound. notifyDataSetChanged can
 * also switch between a content view and an empty view based on list size. Subclasses report taps
 * through listeners that take a type code, a position and string ids.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zp.pet.R;
import com.zp.pet.common.DPImageOptions;

import java.util.ArrayList;

public abstract class MyBaseAdapter<T> extends BaseAdapter {

	/**
	 * Backing list shared with subclasses; setData and setDataSetChanged never leave it null, but
	 * the constructor stores whatever it is given.
	 */
	protected ArrayList<T> beans;
	protected Context context;
	protected DisplayImageOptions options = null, options2 = null;
	/**
	 * Both are set together through setEmpty; while either is null, notifyDataSetChanged skips the
	 * visibility switch.
	 */
	private View view = null, emptyView = null;
	protected OnItemLongClickListener onItemLongClickListener = null;
	protected OnItemClickListener onItemClickListener = null;
	protected OnMyListener onMyListener = null;
	protected LayoutInflater mInflater = null;



	public MyBaseAdapter(Context context, ArrayList<T> beans) {
		super();
		this.beans = beans;
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = DPImageOptions.getDefaultOption(
				R.drawable.default_feature_front_image2,
				R.drawable.default_feature_front_image, false);
		options2 = DPImageOptions.getDefaultOption(
				R.drawable.default_feature_front_image2,
				R.drawable.default_feature_front_image, false);
	}

	public void setEmpty(View view, View emptyView){
		this.view = view;
		this.emptyView = emptyView;
	}

	@Override
	public void notifyDataSetChanged() {
		// With 2 items the content view becomes visible and the empty view gone; with 0 items it
		// is the reverse.
		if (view!=null && emptyView!=null && beans!=null) {
			if(beans.size()>0){
				view.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}else{
				view.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		}
		super.notifyDataSetChanged();
	}
	/**
	 * Replaces the list without notifying, so callers must notify afterwards for the list to
	 * redraw; a null argument becomes an empty list.
	 */
	public void setData(ArrayList<T> beans) {
		if (beans != null) {
			this.beans = beans;
		} else {
			this.beans = new ArrayList<T>();
		}
	}

	public ArrayList<T> getData() {
		return beans;
	}

	public void setDataSetChanged(ArrayList<T> beans) {
		if (beans != null) {
			this.beans = beans;
		} else {
			this.beans = new ArrayList<T>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Reports 0 for a null list, so an adapter built without data shows no rows.
		return beans != null ? beans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Binding the last row, for example position 9 of 10, calls onReachBottom; it runs again
		// each time that row is rebound.
		if (position == getCount() - 1 && bottomListener != null) {
			bottomListener.onReachBottom();
		}
		return getExView(position, convertView, parent);
	}

	protected abstract View getExView(int position, View convertView,
			ViewGroup parent);


	public void setOnMyListener(OnMyListener onMyListener) {
		this.onMyListener = onMyListener;
	}
	public void setOnItemLongClickListener(
			OnItemLongClickListener onItemLongClickListener) {
		this.onItemLongClickListener = onItemLongClickListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public interface OnMyListener {
		void onItemClick(int type, int position, String... id);
	}



	public interface OnItemLongClickListener {
		void onItemLongClick(int type, int position, String... id);
	}

	public interface OnItemClickListener {
		void onItemClick(int type, int position, String... id);
	}

	private onReachBottomListener bottomListener = null;

	public interface onReachBottomListener {
		public void onReachBottom();
	}

	public void setOnReachBottomListener(onReachBottomListener bottomListener) {
		this.bottomListener = bottomListener;
	}

}
