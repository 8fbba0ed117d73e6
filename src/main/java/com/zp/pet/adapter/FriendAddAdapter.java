/*
 * Binds friend-request users to rows with avatar and nickname, and passes a tap on the agree
 * button to the shared item click listener.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.R;
import com.zp.pet.bean.UserBean;
import com.zp.pet.common.DPImageOptions;

import java.util.ArrayList;

public class FriendAddAdapter extends MyBaseAdapter<UserBean> {

	public FriendAddAdapter(Context context, ArrayList<UserBean> beans) {
		super(context, beans);
	}

	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		if(convertView ==null)
			convertView = mInflater.inflate(R.layout.item_friendadd, parent,false);
		ImageView iv_img= ViewHolder.get(convertView, R.id.iv_img);
		TextView tv_name= ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_agree= ViewHolder.get(convertView, R.id.tv_agree);
		ImageLoader.getInstance().displayImage(beans.get(position).getHeadimg(), iv_img, DPImageOptions.getDefaultOption
				(R.drawable.default_feature_front_image2, R.drawable.default_feature_front_image,false));
		tv_name.setText(beans.get(position).getUser_nick());
		// The listener is set again on every bind, so a recycled row reports its current position.
		// It sends type 0, the position and that user's friend id, and does nothing when no
		// listener is registered.
		tv_agree.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onItemClickListener !=null)
					onItemClickListener.onItemClick(0, position, beans.get(position).getFriend_id());
			}
		});
		return convertView;
	}
}
