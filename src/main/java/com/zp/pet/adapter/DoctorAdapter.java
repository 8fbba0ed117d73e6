/*
 * Binds DoctorBean items to a doctor list row: round head image, name, score with a 分 suffix,
 * level name, introduction, and the name and distance of the doctor's hospital. The hospital
 * fields come from a HosipitalBean nested in each doctor.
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

public class DoctorAdapter extends MyBaseAdapter<DoctorBean>{
	
	public DoctorAdapter(Context context, ArrayList<DoctorBean> beans) {
		super(context, beans);
	}
	
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_doctor, parent, false);
		}
		
		RoundImageView iv_head = ViewHolder.get(convertView, R.id.iv_head);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_score = ViewHolder.get(convertView, R.id.tv_score);
		TextView tv_profession = ViewHolder.get(convertView, R.id.tv_profession);
		TextView tv_hosipital = ViewHolder.get(convertView, R.id.tv_hosipital);
		TextView tv_distance = ViewHolder.get(convertView, R.id.tv_distance);
		TextView tv_introduction = ViewHolder.get(convertView, R.id.tv_introduction);
		
		ImageLoader.getInstance().displayImage(beans.get(position).getHeadimg(), iv_head, DPImageOptions.getRoundeOption(R.drawable.def_upload_headphoto));
		// The score is shown as received with 分 appended, e.g. 4.5 becomes "4.5分".
		tv_score.setText(beans.get(position).getScore() + "分");
		tv_profession.setText(beans.get(position).getDoctor_level_name());
		// Each DoctorBean needs a HosipitalBean here, since its name and distance are read from it
		// directly.
		tv_hosipital.setText(beans.get(position).getHosipitalBean().getName());
		// The distance is shown exactly as the bean returns it; no units or rounding are added
		// here.
		tv_distance.setText(beans.get(position).getHosipitalBean().getDistance());
		tv_introduction.setText(beans.get(position).getIntroduction());
		tv_name.setText(beans.get(position).getName());
		
		return convertView;
	}
}
