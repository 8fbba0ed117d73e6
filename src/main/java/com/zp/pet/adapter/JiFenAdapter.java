/*
 * Lists point-history records, each row showing its description, a signed amount and the time
 * formatted by DateUtil.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zp.pet.R;
import com.zp.pet.bean.JiFenBean;
import com.zp.pet.util.DateUtil;

import java.util.ArrayList;

public class JiFenAdapter extends MyBaseAdapter<JiFenBean> {

	public JiFenAdapter(Context context, ArrayList<JiFenBean> beans) {
		super(context, beans);
	}

	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		if(convertView ==null)
			convertView = mInflater.inflate(R.layout.item_jifen, parent,false);
		TextView tv_title= ViewHolder.get(convertView, R.id.tv_title);
		TextView tv_mon= ViewHolder.get(convertView, R.id.tv_mon);
		TextView tv_time= ViewHolder.get(convertView, R.id.tv_time);
		tv_title.setText(beans.get(position).getContent());
		// Any type other than "1" is shown as a deduction, e.g. type "2" with integral 30 shows
		// "-30". type must not be null.
		if(beans.get(position).getType().equals("1"))  //加分
			tv_mon.setText("+"+beans.get(position).getIntegral());
		else
			tv_mon.setText("-"+beans.get(position).getIntegral());
		tv_time.setText(DateUtil.longToString(beans.get(position).getAdd_time()));
		return convertView;
	}
}
