/*
 * Binds hospital entries to rows with name, rating stars, numeric score, address, distance, an
 * optional badge and a head image. Every field is copied from the bean at bind time. Visibility is
 * set on both branches because rows are recycled.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.R;
import com.zp.pet.bean.HosipitalBean;
import com.zp.pet.common.DPImageOptions;
import com.zp.pet.util.MyUtil;

import java.util.ArrayList;

public class HosipitalAdapter extends MyBaseAdapter<HosipitalBean> {

	public HosipitalAdapter(Context context, ArrayList<HosipitalBean> beans) {
		super(context, beans);
	}

	@Override
	protected View getExView(final int position, View convertView,
							 ViewGroup parent) {
		if(convertView == null)
			convertView = mInflater.inflate(R.layout.item_hosipital, parent, false);
		ImageView iv_image= ViewHolder.get(convertView, R.id.iv_image);
		ImageView iv_ruzhu= ViewHolder.get(convertView, R.id.iv_ruzhu);
		TextView tv_name= ViewHolder.get(convertView, R.id.tv_name);
		RatingBar item_socre= ViewHolder.get(convertView, R.id.item_socre);
		TextView tv_score= ViewHolder.get(convertView, R.id.tv_score);
		TextView tv_address= ViewHolder.get(convertView, R.id.tv_address);
		TextView tv_disdance= ViewHolder.get(convertView, R.id.tv_disdance);
		tv_name.setText(beans.get(position).getName());
		// The score string is parsed to a float and halved for the star bar, so a score of "9"
		// shows 4.5 stars while the text beside it reads "9分".
		item_socre.setRating((float) (MyUtil.string2float(beans.get(position).getScore()) * 0.5));
		tv_score.setText(beans.get(position).getScore()+"分");
		tv_address.setText(beans.get(position).getAddress());
		tv_disdance.setText(beans.get(position).getDistance());
		// Only the exact string "1" shows the badge and any other value hides it. getIs_ruzhu must
		// not return null.
		if(beans.get(position).getIs_ruzhu().equals("1"))
			iv_ruzhu.setVisibility(View.VISIBLE);
		else
			iv_ruzhu.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(beans.get(position).getHeadimg(), iv_image, DPImageOptions.getDefaultOption
				(R.drawable.default_feature_front2, R.drawable.default_feature_front,false));
		return convertView;
	}
}
