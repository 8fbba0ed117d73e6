/*
 * Binds moment rows into a timeline where consecutive rows from the same day share one date
 * header. Each bind compares the DateUtil.getDiffDays value of the current row with that of the
 * previous row. On a match only the connector line shows; otherwise the header appears with a
 * relative label for 0 or 1, and with day and month text for any other value. The row's dynamic
 * type then picks an image-only, a text-only or a text-plus-image layout.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.R;
import com.zp.pet.bean.MomentsBean;
import com.zp.pet.common.DPImageOptions;
import com.zp.pet.util.DateUtil;
import com.zp.pet.view.SuperImageView;

import java.util.ArrayList;

public class MyQuanAdapter extends MyBaseAdapter<MomentsBean> {
	public MyQuanAdapter(Context context, ArrayList<MomentsBean> beans) {
		super(context, beans);
	}
	/**
	 * Overwritten on each bind before it is read, so it carries nothing between rows; -1 marks the
	 * first row.
	 */
	private int dirDay=-1;

	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_myquan, parent, false);
		}
		View view_header = ViewHolder.get(convertView , R.id.view_header);
		View view_line = ViewHolder.get(convertView , R.id.view_line);
		TextView tv_day = ViewHolder.get(convertView , R.id.tv_day);
		TextView tv_month = ViewHolder.get(convertView , R.id.tv_month);
		TextView tv_today = ViewHolder.get(convertView , R.id.tv_today);
		TextView tv_num = ViewHolder.get(convertView , R.id.tv_num);
		TextView tv_content = ViewHolder.get(convertView , R.id.tv_content);
		TextView tv_sincontent = ViewHolder.get(convertView , R.id.tv_sincontent);
		RelativeLayout rl_layout = ViewHolder.get(convertView , R.id.rl_layout);
		SuperImageView image_1 = ViewHolder.get(convertView , R.id.image_1);
		int day = DateUtil.getDiffDays(beans.get(position).dynamicInfo.createTime);
		// Recycled rows may still show the previous row's header, line or count, so all of them
		// are hidden before deciding what this row needs.
		tv_day.setVisibility(View.GONE);
		tv_month.setVisibility(View.GONE);
		tv_today.setVisibility(View.GONE);
		view_header.setVisibility(View.GONE);
		view_line.setVisibility(View.GONE);
		tv_num.setVisibility(View.GONE);
		if (position>0) {
			dirDay = DateUtil.getDiffDays(beans.get(position - 1).dynamicInfo.createTime);
		}else{
			dirDay= -1;
		}
		// Position 0 always gets a header. If the rows at positions 2 and 3 both give a value of
		// 4, position 3 shows only the connector line.
		if (dirDay==day && position!=0){
			view_line.setVisibility(View.VISIBLE);
		}else{
			view_header.setVisibility(View.VISIBLE);
			if (day==0){
				tv_today.setText("今天");
				tv_today.setVisibility(View.VISIBLE);
			}else if(day==1){
				tv_today.setText("昨天");
				tv_today.setVisibility(View.VISIBLE);
			}else{
				tv_day.setText(DateUtil.getDayFromDateStr(beans.get(position).dynamicInfo.createTime));
				tv_month.setText(DateUtil.getMonthFromDateStr(beans.get(position).dynamicInfo.createTime));
				tv_day.setVisibility(View.VISIBLE);
				tv_month.setVisibility(View.VISIBLE);
			}
		}

		// The count label appears only for two or more images; three URLs give 共3张.
		if (beans.get(position).content.imgurl.size()>1){
			tv_num.setText("共"+beans.get(position).content.imgurl.size()+"张");
			tv_num.setVisibility(View.VISIBLE);
		}

		// Types other than 10 read the first image URL, so they expect a non-empty imgurl list.
		if(beans.get(position).dynamicInfo.dynamicType == 8){
			tv_content.setVisibility(View.GONE);
			rl_layout.setVisibility(View.VISIBLE);
			tv_sincontent.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(beans.get(position).content.imgurl.get(0),image_1,
					DPImageOptions.getDefaultOption(R.drawable.photo_quanzi,false));
		}else if (beans.get(position).dynamicInfo.dynamicType == 10){
			// Text-only rows put their text in tv_sincontent, hide the image block and drop the
			// connector line.
			tv_sincontent.setVisibility(View.VISIBLE);
			tv_sincontent.setText(beans.get(position).content.textField);
			rl_layout.setVisibility(View.GONE);
			tv_content.setVisibility(View.VISIBLE);
			view_line.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage("",image_1,
					DPImageOptions.getDefaultOption(R.drawable.default_feature_front_image2,R.drawable.default_feature_front_image,false));
		}else{
			tv_content.setText(beans.get(position).content.textField);
			rl_layout.setVisibility(View.VISIBLE);
			tv_sincontent.setVisibility(View.GONE);
			tv_content.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(beans.get(position).content.imgurl.get(0),image_1,options);
		}
		// A row following a type 10 row loses its connector line.
		if (position>0 && beans.get(position-1).dynamicInfo.dynamicType==10){
			view_line.setVisibility(View.GONE);
		}
		return convertView;
	}
}
