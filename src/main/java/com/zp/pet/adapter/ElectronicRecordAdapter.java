/*
 * Binds ElectronicRecordBean items to rows whose title is the record text, with the record time
 * converted by DateUtil.longToTime and the record image.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.R;
import com.zp.pet.bean.ElectronicRecordBean;
import com.zp.pet.common.DPImageOptions;
import com.zp.pet.util.DateUtil;

import java.util.ArrayList;

public class ElectronicRecordAdapter extends MyBaseAdapter<ElectronicRecordBean>{
	
	public ElectronicRecordAdapter(Context context, ArrayList<ElectronicRecordBean> beans) {
		super(context, beans);
	}
	
	@Override
	protected View getExView(int position, View convertView,ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_electronicrecord, parent, false);
		}
		
		ImageView iv_img = ViewHolder.get(convertView, R.id.iv_img);
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
		
		tv_title.setText(beans.get(position).getRecordDoc());
		// The time goes through DateUtil.longToTime, not the longToString call DaSangAdapter uses,
		// and its result is shown unchanged.
		tv_time.setText(DateUtil.longToTime(beans.get(position).getRecordTime()));
		// The record image uses the round option with the head-photo default drawable, the same
		// options the avatar lists use.
		ImageLoader.getInstance().displayImage(beans.get(position).getRecordImg(), iv_img, DPImageOptions.getRoundeOption(R.drawable.def_upload_headphoto));
		
		return convertView;
	}
}
