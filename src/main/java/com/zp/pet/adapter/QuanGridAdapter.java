/*
 * Binds users to grid cells that show only each user's head image, with no click handling.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.R;
import com.zp.pet.bean.UserBean;
import com.zp.pet.common.DPImageOptions;

import java.util.ArrayList;

public class QuanGridAdapter extends MyBaseAdapter<UserBean> {
	public QuanGridAdapter(Context context, ArrayList<UserBean> beans) {
		super(context, beans);
	}
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_quangrid, parent, false);
		}
		ImageView iv_image = ViewHolder.get(convertView, R.id.iv_image);
		// This uses the single-drawable form of DPImageOptions.getDefaultOption, unlike the
		// product adapters, which pass two placeholders.
		ImageLoader.getInstance().displayImage(beans.get(position).getHeadimg(), iv_image, DPImageOptions.getDefaultOption(R.drawable.default_imgwrite, false));	
		return convertView;
	}
}
