/*
 * Binds shops to cells that show only the shop image; no text or click handling is attached.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.R;
import com.zp.pet.bean.ShopBean;
import com.zp.pet.common.DPImageOptions;

import java.util.ArrayList;

public class ProductShopAdapter extends MyBaseAdapter<ShopBean> {
	public ProductShopAdapter(Context context, ArrayList<ShopBean> beans) {
		super(context, beans);
	}
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_productshop, parent, false);
		}
		ImageView iv_image = ViewHolder.get(convertView, R.id.iv_image);
		// Placeholder drawables are passed so that a recycled cell does not keep showing the
		// previous shop's image while the new one loads.
		ImageLoader.getInstance().displayImage(beans.get(position).getShopImg(), iv_image, DPImageOptions.getDefaultOption(R.drawable.default_feature_front2, R.drawable.default_feature_front, false));	
		return convertView;
	}
}
