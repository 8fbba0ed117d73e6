/*
 * A plain BaseAdapter over image urls. Each cell inflates item_grid_image once, finds iv_image
 * through ViewHolder, and loads its url with Universal Image Loader and a default placeholder.
 */
package com.zp.pet.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.R;
import com.zp.pet.adapter.ViewHolder;
import com.zp.pet.common.DPImageOptions;

import java.util.ArrayList;

/**
 * The images of a circle post, one url per cell.
 */
public class GridViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> urls;

	public GridViewAdapter(Context context, ArrayList<String> urls) {
		this.context = context;
		this.urls = urls;
	}

	/** Shows the given urls instead. */
	public void reSetData(ArrayList<String> urls) {
		// Swaps in the given list reference and notifies, so the grid rebuilds its cells.
		this.urls = urls;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false);
		}
		ImageView iv_image = ViewHolder.get(convertView, R.id.iv_image);
		// Runs on every bind, so a recycled cell is always pointed at its own url.
		ImageLoader.getInstance().displayImage(urls.get(position), iv_image,
				DPImageOptions.getDefaultOption(R.drawable.default_feature_front_image, false));
		return convertView;
	}
}
