/*
 * Binds products to grid cells showing name, prefixed price and image. Nothing is clickable; each
 * cell shows only its bean.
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

public class ProductGridAdapter extends MyBaseAdapter<ProductBean> {
	public ProductGridAdapter(Context context, ArrayList<ProductBean> beans) {
		super(context, beans);
	}
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new cell is inflated only when no recycled view is offered; otherwise the old one
			// is refilled.
			convertView = mInflater.inflate(R.layout.item_productgrid, parent, false);
		}
		ImageView iv_image = ViewHolder.get(convertView, R.id.iv_image);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_price = ViewHolder.get(convertView, R.id.tv_price);
		tv_name.setText(beans.get(position).getProductName());
		// The price is shown as a fixed label plus a currency sign and getPrice's text unchanged,
		// with no number formatting applied.
		tv_price.setText("价格:¥" + beans.get(position).getPrice());
		ImageLoader.getInstance().displayImage(beans.get(position).getProductImg(), iv_image, DPImageOptions.getDefaultOption(R.drawable.default_feature_front2, R.drawable.default_feature_front, false));	
		return convertView;
	}
}
