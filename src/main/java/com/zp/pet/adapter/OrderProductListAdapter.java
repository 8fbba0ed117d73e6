/*
 * Binds one product line inside an order row, showing the image, name, attribute price, attribute
 * and quantity.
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

public class OrderProductListAdapter extends MyBaseAdapter<ProductBean> {

	public OrderProductListAdapter(Context context,
			ArrayList<ProductBean> beans) {
		super(context, beans);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_orderproductlist, parent, false);
		}
		ImageView iv_img = ViewHolder.get(convertView, R.id.iv_img);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_price = ViewHolder.get(convertView, R.id.tv_price);
		TextView tv_attr = ViewHolder.get(convertView, R.id.tv_attr);
		TextView tv_num = ViewHolder.get(convertView, R.id.tv_num);
		// The image is requested on every bind, so a recycled view is given this row's URL rather
		// than keeping the previous one's.
		ImageLoader.getInstance().displayImage(
				beans.get(position).getProductImg(), iv_img,
				DPImageOptions.getDefaultOption(
						R.drawable.default_feature_front_image2,
						R.drawable.default_feature_front_image, false));
		tv_name.setText(beans.get(position).getProductName());
		// Shows getProductAttrPrice rather than a base price, prefixed with ¥.
		tv_price.setText("¥"+beans.get(position).getProductAttrPrice());
		tv_attr.setText("规格："+beans.get(position).getProductAttr());
		// A quantity of 2 displays as x2.
		tv_num.setText("x"+beans.get(position).getNum());

		return convertView;
	}
}
