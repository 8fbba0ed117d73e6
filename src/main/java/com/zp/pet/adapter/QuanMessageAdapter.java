/*
 * Binds circle notifications to rows showing the replying user's head image, nickname and time,
 * plus a preview of the related moment. The preview is the moment's first image if it has any,
 * otherwise its text. The type set through setType picks between two row styles. Type 0 shows the
 * notification text, and any other value shows a heart icon instead.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.R;
import com.zp.pet.bean.QuanMessageBean;
import com.zp.pet.common.DPImageOptions;
import com.zp.pet.util.DateUtil;
import com.zp.pet.view.RoundImageView;

import java.util.ArrayList;

public class QuanMessageAdapter extends MyBaseAdapter<QuanMessageBean> {
	/**
	 * Read on every bind, so after setType the rows take the new style the next time they are
	 * bound.
	 */
	private int type = 0;
	public void setType(int type) {
		this.type = type;
	}
	public QuanMessageAdapter(Context context, ArrayList<QuanMessageBean> beans) {
		super(context, beans);
	}
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_quanmessage_prise, parent, false);
		}
		RoundImageView iv_head = ViewHolder.get(convertView, R.id.iv_head);
		RoundImageView iv_img = ViewHolder.get(convertView, R.id.iv_img);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
		TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
		TextView tv_mcontent = ViewHolder.get(convertView, R.id.tv_mcontent);
		ImageView iv_hearicon = ViewHolder.get(convertView, R.id.iv_hearicon);
		// getReplyUserBean must be non-null; its head image and nickname are read for every row.
		ImageLoader.getInstance().displayImage( beans.get(position).getReplyUserBean().getHeadimg(), iv_head, DPImageOptions.getDefaultOption(R.drawable.default_imgwrite, false));	
		// imgurl must be non-null; with one or more URLs only the first is shown and the text
		// preview is hidden, otherwise the moment's textField is shown.
		if (beans.get(position).getMomentsBean().content.imgurl.size()>0) {
			iv_img.setVisibility(View.VISIBLE);
			tv_mcontent.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage( beans.get(position).getMomentsBean().content.imgurl.get(0), iv_img, DPImageOptions.getDefaultOption(R.drawable.default_feature_front_image2, R.drawable.default_feature_front_image, false));	
		} else {
			tv_mcontent.setText(beans.get(position).getMomentsBean().content.textField);
			tv_mcontent.setVisibility(View.VISIBLE);
			iv_img.setVisibility(View.GONE);
		}
		if (type == 0) {
			// A null or empty content hides the text line, so type-0 rows without text show only
			// the name, time and preview.
			if (beans.get(position).getContent() == null || beans.get(position).getContent().isEmpty()) {
				tv_content.setVisibility(View.GONE);
			} else {
				tv_content.setText(beans.get(position).getContent());
				tv_content.setVisibility(View.VISIBLE);
			}
			iv_hearicon.setVisibility(View.GONE);
		} else {
			// For any type other than 0 the content is ignored, even if present, and the heart
			// icon is shown instead.
			tv_content.setVisibility(View.GONE);
			iv_hearicon.setVisibility(View.VISIBLE);
		}
		tv_name.setText(beans.get(position).getReplyUserBean().getUser_nick());
		// add_time is formatted with DateUtil.longToString, not the longToTime2 used by the
		// comment list.
		tv_time.setText(DateUtil.longToString(beans.get(position).getAdd_time()));
		return convertView;
	}
}
