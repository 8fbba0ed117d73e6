/*
 * Shows each HosipitalBean as a row with a round head image and a name.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.R;
import com.zp.pet.bean.HosipitalBean;
import com.zp.pet.view.RoundImageView;

import java.util.ArrayList;

public class CertificationDoctorAdapter extends MyBaseAdapter<HosipitalBean>{
	
	public CertificationDoctorAdapter(Context context, ArrayList<HosipitalBean> beans) {
		super(context, beans);
	}
	
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_certificationdoctor, parent, false);
		}
		
		RoundImageView iv_head = ViewHolder.get(convertView, R.id.iv_head);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);

		// Unlike the sibling adapters, the display options come from the inherited options field
		// rather than a DPImageOptions call, so changing that field changes how this list shows
		// its images.
		ImageLoader.getInstance().displayImage(beans.get(position).getHeadimg(), iv_head, options);
		tv_name.setText(beans.get(position).getName());
		
		return convertView;
	}
}
