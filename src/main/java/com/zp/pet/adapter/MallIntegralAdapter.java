/*
 * Lists products that can be redeemed for points and marks those the current user cannot afford.
 * The user's balance is read once from the application's user bean when the adapter is built. Each
 * row compares that balance with its product's price when it is bound.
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
import com.zp.pet.common.SzApplication;
import com.zp.pet.util.MyUtil;

import java.util.ArrayList;

public class MallIntegralAdapter extends MyBaseAdapter<MallBean> {
	private String myintegral="";

	public MallIntegralAdapter(Context context, ArrayList<MallBean> beans) {
		super(context, beans);
		// Read only here, so a later change to the balance is not seen by this adapter.
		myintegral=SzApplication.getInstance().getUserBean().getIntegral();
	}

	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		if(convertView ==null)
			convertView = mInflater.inflate(R.layout.item_mall, parent,false);
		ImageView iv_img= ViewHolder.get(convertView, R.id.iv_img);
		TextView tv_name= ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_integral= ViewHolder.get(convertView, R.id.tv_integral);
		TextView tv_buzhu= ViewHolder.get(convertView, R.id.tv_buzhu);
		tv_name.setText(beans.get(position).getProductName());
		tv_integral.setText(beans.get(position).getIntegral()+"积分");
		float mintegral=MyUtil.string2float(myintegral);
		float useintegral=MyUtil.string2float(beans.get(position).getIntegral());
		// Equal amounts count as affordable. E.g. a balance of 100 hides the label for a 100-point
		// product and shows "积分不足" (insufficient points) for a 150-point one.
		if(mintegral<useintegral){
			tv_buzhu.setText("积分不足");
			tv_buzhu.setVisibility(View.VISIBLE);
		}
		else
			tv_buzhu.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(beans.get(position).getProductImg(), iv_img, DPImageOptions.getDefaultOption
				(R.drawable.default_imgwrite, false));
		return convertView;
	}
}
