/*
 * Compact doctor row with a round head image, the name, and the level name in tv_zhuzhi, bound
 * from the same DoctorBean type that DoctorAdapter uses for its fuller row.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.R;
import com.zp.pet.bean.DoctorBean;
import com.zp.pet.common.DPImageOptions;
import com.zp.pet.view.RoundImageView;

import java.util.ArrayList;

public class DoctorHLAdapter extends MyBaseAdapter<DoctorBean>{
	
	public DoctorHLAdapter(Context context, ArrayList<DoctorBean> beans) {
		super(context, beans);
	}
	
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_doctorhl, parent, false);
		}
		
		RoundImageView iv_head = ViewHolder.get(convertView, R.id.iv_head);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_zhuzhi = ViewHolder.get(convertView, R.id.tv_zhuzhi);
		
		ImageLoader.getInstance().displayImage(beans.get(position).getHeadimg(), iv_head, DPImageOptions.getRoundeOption(R.drawable.def_upload_headphoto));
		tv_name.setText(beans.get(position).getName());
		// The level name is the only value that fills tv_zhuzhi.
		tv_zhuzhi.setText(beans.get(position).getDoctor_level_name());
		
		return convertView;
	}
}
