/*
 * Binds favourite products to rows with image, name, price and an optional stock line. Nothing
 * here is clickable; the row only displays its bean.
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

public class ProductCollectAdapter extends MyBaseAdapter<ProductBean> {
	public ProductCollectAdapter(Context context, ArrayList<ProductBean> beans) {
		super(context, beans);
	}
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_productcollect, parent, false);
		}
		ImageView iv_img = ViewHolder.get(convertView, R.id.iv_img);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_price = ViewHolder.get(convertView, R.id.tv_price);
		TextView tv_kucun = ViewHolder.get(convertView, R.id.tv_kucun);
		// Both placeholder drawables are passed to DPImageOptions, so an empty or slow image URL
		// still leaves a drawable in the row.
		ImageLoader.getInstance().displayImage(beans.get(position).getProductImg(), iv_img, DPImageOptions.getDefaultOption(R.drawable.default_feature_front_image2, R.drawable.default_feature_front_image, false));
		tv_name.setText(beans.get(position).getProductName());
		tv_price.setText("¥"+beans.get(position).getPrice());
		// getProductStock must be non-null because isEmpty is called on it directly; an empty
		// value hides the stock line.
		if (beans.get(position).getProductStock().isEmpty()) {
			tv_kucun.setVisibility(View.GONE);
		} else {
			// The stock line is made visible again explicitly, since a recycled row may have
			// hidden it for an earlier item with no stock.
			tv_kucun.setText("销量:" + beans.get(position).getProductStock());
			tv_kucun.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
