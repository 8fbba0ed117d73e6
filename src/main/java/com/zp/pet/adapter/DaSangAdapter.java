/*
 * Lists DaSangBean reward orders with order number, formatted time, a name, the amount, the paid
 * state and a round head image. The same adapter serves two viewpoints: setIsDoctor(true) shows
 * the user's name, and otherwise the doctor's name is shown. getExView reads the flag on each
 * bind, so rows already on screen change only when they are bound again.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.R;
import com.zp.pet.bean.DaSangBean;
import com.zp.pet.common.DPImageOptions;
import com.zp.pet.util.DateUtil;
import com.zp.pet.view.RoundImageView;

import java.util.ArrayList;

public class DaSangAdapter extends MyBaseAdapter<DaSangBean>{
	
	/**
	 * Starts false, so the doctor's name is shown unless setIsDoctor(true) is called.
	 */
	private boolean IsDoctor = false;
	
	public DaSangAdapter(Context context, ArrayList<DaSangBean> beans) {
		super(context, beans);
	}
	
	public void setIsDoctor(boolean IsDoctor){
		this.IsDoctor = IsDoctor;
	}
	
	@Override
	protected View getExView(int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_dasang, parent, false);
		}
		
		RoundImageView iv_head = ViewHolder.get(convertView, R.id.iv_head);
		TextView tv_ordernum = ViewHolder.get(convertView, R.id.tv_ordernum);
		TextView tv_ordertime = ViewHolder.get(convertView, R.id.tv_ordertime);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_money = ViewHolder.get(convertView, R.id.tv_money);
		TextView tv_status = ViewHolder.get(convertView, R.id.tv_status);
		
		tv_ordernum.setText("订单号:"+beans.get(position).getOrder_num());
		tv_ordertime.setText("时间:"+ DateUtil.longToString(beans.get(position).getAdd_time()));
		
		if(IsDoctor){
			tv_name.setText(beans.get(position).getUser_name());
		}else{
			tv_name.setText(beans.get(position).getDoctor_name());
		}
		
		tv_money.setText("打赏:"+"\u00A5"+beans.get(position).getMoney() );
		// Only the exact string "2" counts as paid; any other status value shows unpaid.
		if(beans.get(position).getPay_status().equals("2")){
			tv_status.setText("已支付");
		}else{
			tv_status.setText("未支付");
		}
		
		ImageLoader.getInstance().displayImage(beans.get(position).getHead_img(), iv_head, DPImageOptions.getRoundeOption(R.drawable.def_upload_headphoto));
		
		return convertView;
	}
}
