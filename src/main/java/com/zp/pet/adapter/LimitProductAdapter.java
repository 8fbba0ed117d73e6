/*
 * Displays a single product image per row, loading each ProductBean's image URL through Universal
 * Image Loader.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.R;
import com.zp.pet.bean.ProductBean;
import com.zp.pet.common.DPImageOptions;

import java.util.ArrayList;

public class LimitProductAdapter extends MyBaseAdapter<ProductBean> {

	public LimitProductAdapter(Context context, ArrayList<ProductBean> beans) {
		super(context, beans);
	}

	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		if(convertView ==null)
			convertView = mInflater.inflate(R.layout.item_limitproduct, parent,false);
		ImageView iv_image= ViewHolder.get(convertView, R.id.iv_image);
		// No text is bound, so the row is the image alone, using the same placeholder drawables as
		// the hospital list.
		ImageLoader.getInstance().displayImage(beans.get(position).getProductImg(), iv_image, DPImageOptions.getDefaultOption
				(R.drawable.default_feature_front2, R.drawable.default_feature_front,false));
		return convertView;
	}
}
