/*
 * Product review rows with a round avatar, the reviewer name, the review text and a rating bar.
 * They use the same EvaluateBean as EvaluateAdapter, but have no satisfaction band and one fixed
 * layout.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.R;
import com.zp.pet.bean.EvaluateBean;
import com.zp.pet.common.DPImageOptions;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.RoundImageView;

import java.util.ArrayList;

public class EvaluateProductAdapter extends MyBaseAdapter<EvaluateBean>{
	
	public EvaluateProductAdapter(Context context, ArrayList<EvaluateBean> beans) {
		super(context, beans);
	}
	
	@Override
	protected View getExView(int position, View convertView,ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_evaluateproduct, parent, false);
		}
		
		RoundImageView iv_head = ViewHolder.get(convertView, R.id.iv_head);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_pinjia = ViewHolder.get(convertView, R.id.tv_pinjia);
		// The rating bar id here is item_socre3 rather than the item_socre used by
		// EvaluateAdapter, matching the separate item_evaluateproduct layout.
		RatingBar item_socre = ViewHolder.get(convertView, R.id.item_socre3);

		ImageLoader.getInstance().displayImage(beans.get(position).getUserImg(), iv_head, DPImageOptions.getRoundeOption(R.drawable.def_upload_headphoto));
		tv_name.setText(beans.get(position).getName());
		// Halved as in EvaluateAdapter, so a score of "8" shows 4 stars.
		item_socre.setRating(MyUtil.string2float(beans.get(position).getScore())/2);
		tv_pinjia.setText(beans.get(position).getContent());
		
		return convertView;
	}
}
