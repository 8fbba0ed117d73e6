/*
 * Binds AricleBean items to rows that show a title, an introduction text and an image loaded
 * through the shared ImageLoader.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.R;
import com.zp.pet.bean.AricleBean;
import com.zp.pet.common.DPImageOptions;

import java.util.ArrayList;

public class AricleAdapter extends MyBaseAdapter<AricleBean>{
	
	public AricleAdapter(Context context, ArrayList<AricleBean> beans) {
		super(context, beans);
	}
	
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_aricle, parent, false);
		}
		
		ImageView iv_image = ViewHolder.get(convertView, R.id.iv_image);
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		TextView tv_introduce = ViewHolder.get(convertView, R.id.tv_introduce);
		
		tv_title.setText(beans.get(position).getTitle());
		tv_introduce.setText(beans.get(position).getIntroduce());
		// ImageLoader fetches the image URL asynchronously and puts the result into iv_image; the
		// two drawable ids and the flag are handed to DPImageOptions to build the display options
		// for this list.
		ImageLoader.getInstance().displayImage(beans.get(position).getImage(), iv_image, DPImageOptions.getDefaultOption(R.drawable.default_feature_front2, R.drawable.default_feature_front, false));
		
		return convertView;
	}
}
