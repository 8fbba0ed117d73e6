/*
 * Lists the user's prize records, each with product image, name, point cost, time, and delivery
 * contact and address. The bean's is_integral flag decides whether a row reads as a points
 * exchange or a lottery win.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.R;
import com.zp.pet.bean.MallBean;
import com.zp.pet.common.DPImageOptions;
import com.zp.pet.util.DateUtil;

import java.util.ArrayList;

public class MallIntegralRecordAdapter extends MyBaseAdapter<MallBean> {

	public MallIntegralRecordAdapter(Context context, ArrayList<MallBean> beans) {
		super(context, beans);
	}

	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		if(convertView ==null)
			convertView = mInflater.inflate(R.layout.item_mallrecord, parent,false);
		ImageView iv_img= ViewHolder.get(convertView, R.id.iv_img);
		TextView tv_name= ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_integral= ViewHolder.get(convertView, R.id.tv_integral);
		TextView tv_address= ViewHolder.get(convertView, R.id.tv_address);
		TextView tv_time= ViewHolder.get(convertView, R.id.tv_time);
		TextView tv_exchange= ViewHolder.get(convertView, R.id.tv_exchange);
		tv_name.setText(beans.get(position).getProductName());
		tv_integral.setText(beans.get(position).getIntegral()+"积分");
		// Exchanged items label the time "兑换时间" (exchange time) and hide tv_exchange. The other
		// branch labels it "抽奖时间" (draw time) and shows tv_exchange.
		if(beans.get(position).isIs_integral()) {
			tv_time.setText("兑换时间:"+DateUtil.longToString(beans.get(position).getAdd_time()));
			tv_exchange.setVisibility(View.GONE);
		}
		else {
			tv_time.setText("抽奖时间:"+DateUtil.longToString(beans.get(position).getAdd_time()));
			tv_exchange.setVisibility(View.VISIBLE);
		}
		// Recipient name and phone share the first line, and the newline puts the address on a
		// second line.
		tv_address.setText("收货人:"+beans.get(position).getName()+"  电话："+beans.get(position).getTel()+"\n收货地址:"+beans.get(position).getAddress());
		ImageLoader.getInstance().displayImage(beans.get(position).getProductImg(), iv_img, DPImageOptions.getDefaultOption
				(R.drawable.default_feature_front_image2, R.drawable.default_feature_front_image,false));
		return convertView;
	}
}
