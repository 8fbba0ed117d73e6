/*
 * Fills each cell of a horizontal list with one image from an ImageBean URL, loaded asynchronously
 * by Universal Image Loader.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.R;
import com.zp.pet.bean.ImageBean;
import com.zp.pet.common.DPImageOptions;

import java.util.ArrayList;

public class HorizontalListViewAdapter extends MyBaseAdapter<ImageBean>
{

	public HorizontalListViewAdapter(Context context, ArrayList<ImageBean> beans) {
		super(context, beans);
	}

	@Override
	protected View getExView(final int position, View convertView,
							 ViewGroup parent) {
		if(convertView == null)
			convertView = mInflater.inflate(R.layout.item_img, parent, false);
        ImageView img = ViewHolder.get(convertView, R.id.iv_img);
        // Uses the single-drawable form of DPImageOptions.getDefaultOption with df_img, while the
        // other photo adapters pass two drawables.
        ImageLoader.getInstance().displayImage(beans.get(position).getImgUrl(),img,DPImageOptions.getDefaultOption(R.drawable.df_img, true));
		return convertView;
	}
}
