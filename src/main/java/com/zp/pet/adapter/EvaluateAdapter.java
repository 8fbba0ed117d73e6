/*
 * Shows review rows with the reviewer's name, a star rating, a satisfaction label and a background
 * coloured by score, the review text and a round avatar. The raw score is halved for the rating
 * bar, and that halved value also picks one of three bands. setViewType chooses between two row
 * layouts. Both layouts must contain the same view ids, because binding looks up the same set in
 * either one.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.R;
import com.zp.pet.bean.EvaluateBean;
import com.zp.pet.common.DPImageOptions;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.RoundImageView;

import java.util.ArrayList;

public class EvaluateAdapter extends MyBaseAdapter<EvaluateBean>{
	
	/**
	 * Read only when a new row is inflated; a recycled convertView keeps the layout it was made
	 * with, so set this before the list first binds.
	 */
	private int  viewType = 0; //0:item_evaluate，其他:item_evaluate2
	
	public EvaluateAdapter(Context context, ArrayList<EvaluateBean> beans) {
		super(context, beans);
	}
	
	public void setViewType(int viewType){
		this.viewType = viewType;
	}
	
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			if(viewType == 0){
				convertView = mInflater.inflate(R.layout.item_evaluate, parent, false);
			}else{
				convertView = mInflater.inflate(R.layout.item_evaluate2, parent, false);
			}
		}
		
		RoundImageView iv_head = ViewHolder.get(convertView, R.id.iv_head);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		RatingBar item_socre = ViewHolder.get(convertView, R.id.item_socre);
		LinearLayout ll_layout = ViewHolder.get(convertView, R.id.ll_layout);
		ImageView iv_smile = ViewHolder.get(convertView, R.id.iv_smile);
		TextView tv_manyi = ViewHolder.get(convertView, R.id.tv_manyi);
		TextView tv_pinjia = ViewHolder.get(convertView, R.id.tv_pinjia);
		
		tv_name.setText(beans.get(position).getName());
		// The score string is halved, e.g. "9" gives 4.5 stars and "7" gives 3.5.
		float score = MyUtil.string2float(beans.get(position).getScore())/2;
		item_socre.setRating(score);
		// Hidden first so that only the top band shows it again, and a recycled row never keeps a
		// smile from an earlier item.
		iv_smile.setVisibility(View.GONE);
		// Bands on the halved score: 1 or less is red with tab2_str36, above 4 is green with
		// tab2_str34 and the smile, and anything between (e.g. 3.5) is yellow with tab2_str35.
		if(score <= 1f){
			ll_layout.setBackgroundResource(R.drawable.corner_red);
			tv_manyi.setText(context.getResources().getString(R.string.tab2_str36));
		}else if(score > 4f){
			ll_layout.setBackgroundResource(R.drawable.corner_green);
			tv_manyi.setText(context.getResources().getString(R.string.tab2_str34));
			iv_smile.setVisibility(View.VISIBLE);
		}else{
			tv_manyi.setText(context.getResources().getString(R.string.tab2_str35));
			ll_layout.setBackgroundResource(R.drawable.corner_yellow);
		}
		tv_pinjia.setText(beans.get(position).getContent());
		
		ImageLoader.getInstance().displayImage(beans.get(position).getUserImg(), iv_head, DPImageOptions.getRoundeOption(R.drawable.def_upload_headphoto));
		
		return convertView;
	}
}
