/*
 * Binds one product line for the order placement screen. It works like the order product list but
 * uses its own layout and labels, and shows the quantity in tv_kucun.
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

public class PlaceOrderProductListAdapter extends MyBaseAdapter<ProductBean> {

	public PlaceOrderProductListAdapter(Context context, ArrayList<ProductBean> beans) {
		super(context, beans);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_placeorderproductlist, parent, false);
		}
		ImageView iv_img = ViewHolder.get(convertView , R.id.iv_img);
		TextView tv_name = ViewHolder.get(convertView , R.id.tv_name);
		TextView tv_price = ViewHolder.get(convertView , R.id.tv_price);
		TextView tv_attr = ViewHolder.get(convertView , R.id.tv_attr);
		TextView tv_kucun = ViewHolder.get(convertView , R.id.tv_kucun);
		// The image is requested on every bind, so a recycled row is given this product's URL.
		ImageLoader.getInstance().displayImage(beans.get(position).getProductImg(),
				iv_img,
				DPImageOptions.getDefaultOption(R.drawable.default_feature_front_image2,
						R.drawable.default_feature_front_image, false));
		tv_name.setText(beans.get(position).getProductName());
		tv_attr.setText("规格:"+beans.get(position).getProductAttr());
		// Shows getProductAttrPrice rather than a base price, matching the order product list.
		tv_price.setText("¥" + beans.get(position).getProductAttrPrice());
		// The count comes from getNum; a value of 3 shows as 数量:3.
		tv_kucun.setText("数量:"+beans.get(position).getNum());
		return convertView;
	}
}
