/*
 * Shows one photo per row, loading each ImageBean's URL into the row's image view through
 * Universal Image Loader with the shared default placeholder options.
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

public class FriendPhotoAdapter extends MyBaseAdapter<ImageBean> {

	public FriendPhotoAdapter(Context context, ArrayList<ImageBean> beans) {
		super(context, beans);
	}

	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when the list offers no recycled view, and the image is
		// reloaded either way.
		if(convertView ==null)
			convertView = mInflater.inflate(R.layout.item_friendphoto, parent,false);
		ImageView iv_img= ViewHolder.get(convertView, R.id.iv_img);
		ImageLoader.getInstance().displayImage(beans.get(position).getImgUrl(), iv_img, DPImageOptions.getDefaultOption
				(R.drawable.default_feature_front_image2, R.drawable.default_feature_front_image,false));
		return convertView;
	}
}
