/*
 * Binds products to list rows with image, name, price and an optional stock line. Its binding
 * logic matches the favourites adapter except for the row layout used.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.R;
import com.zp.pet.bean.ProductBean;
import com.zp.pet.common.DPImageOptions;

import java.util.ArrayList;

public class ProductListAdapter extends MyBaseAdapter<ProductBean> {
	public ProductListAdapter(Context context, ArrayList<ProductBean> beans) {
		super(context, beans);
	}
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_productlist, parent, false);
		}
		ImageView iv_img = ViewHolder.get(convertView, R.id.iv_img);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_price = ViewHolder.get(convertView, R.id.tv_price);
		TextView tv_kucun = ViewHolder.get(convertView, R.id.tv_kucun);
		// Two placeholder drawables go to DPImageOptions, so the row keeps a drawable while the
		// image URL loads or if it fails.
		ImageLoader.getInstance().displayImage(beans.get(position).getProductImg(), iv_img, DPImageOptions.getDefaultOption(R.drawable.default_feature_front_image2, R.drawable.default_feature_front_image, false));
		tv_name.setText(beans.get(position).getProductName());
		tv_price.setText("¥"+beans.get(position).getPrice());
		// getProductStock must be non-null since isEmpty is called on it; an empty value hides the
		// line.
		if (beans.get(position).getProductStock().isEmpty()) {
			tv_kucun.setVisibility(View.GONE);
		} else {
			tv_kucun.setText("销量:" + beans.get(position).getProductStock() );
			// Visibility is set on both branches because a recycled row may carry the hidden state
			// from a previous item.
			tv_kucun.setVisibility(View.VISIBLE);
		}		
		return convertView;
	}
}
