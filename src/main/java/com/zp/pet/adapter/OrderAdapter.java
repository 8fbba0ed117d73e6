/*
 * Binds order rows. Each row has a nested product list built from the order's products, plus the
 * order number, time, totals, recipient details and a set of action buttons. The buttons shown
 * depend on the state, pay_status, shopping_status and is_reply strings, checked in a fixed order
 * where the first matching branch wins. Button taps reach onItemClickListener with a type code: 0
 * delete, 1 cancel, 2 pay, 3 tv_shoouhuo, 4 tv_pinjia. Delete and cancel ask for confirmation in a
 * dialog first.
 */
package com.zp.pet.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.widget.iosdialog.AlertDialog;
import com.zp.pet.ProductInfoActivity;
import com.zp.pet.R;
import com.zp.pet.bean.OrderBean;
import com.zp.pet.util.DateUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.MyListView;

import java.util.ArrayList;

public class OrderAdapter extends MyBaseAdapter<OrderBean> {

	public OrderAdapter(Context context, ArrayList<OrderBean> beans) {
		super(context, beans);
	}

	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_order, parent, false);
		}

		final TextView tv_ordernum = ViewHolder.get(convertView , R.id.tv_ordernum);
		final TextView tv_ordertime = ViewHolder.get(convertView , R.id.tv_ordertime);
		final MyListView listview = ViewHolder.get(convertView , R.id.listview);
		final TextView tv_money = ViewHolder.get(convertView , R.id.tv_money);
		final TextView tv_address = ViewHolder.get(convertView , R.id.tv_address);
		final TextView tv_del = ViewHolder.get(convertView , R.id.tv_del);
		final TextView tv_cancel = ViewHolder.get(convertView , R.id.tv_cancel);
		final TextView tv_pay = ViewHolder.get(convertView , R.id.tv_pay);
		final TextView tv_shoouhuo = ViewHolder.get(convertView , R.id.tv_shoouhuo);
		final TextView tv_pinjia = ViewHolder.get(convertView , R.id.tv_pinjia);
		final TextView tv_complete = ViewHolder.get(convertView , R.id.tv_complete);
		// A new product adapter is created on every bind, so a recycled row always lists this
		// order's products.
		OrderProductListAdapter productListAdapter = new OrderProductListAdapter(context,beans.get(
				position)
				.getProductBeans());
		listview.setAdapter(productListAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int mposition, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("good_id", beans.get(position)
						.getProductBeans().get(mposition).getProductId());
				// The cast needs the adapter's context to be an Activity; a plain Context would
				// throw ClassCastException on tap.
				MyUtil.startActivity((Activity) context,
						ProductInfoActivity.class, bundle);
			}
		});
		tv_ordernum.setText("订单号:"+beans.get(position).getOrderName());
		tv_ordertime.setText("下单时间:"+DateUtil.longToString(beans.get(position).getOrderTime()));
		// The item count is the number of product entries, not the sum of their quantities.
		tv_money.setText("共"+beans.get(position).getProductBeans().size()+"件商品        合计:¥"+beans.get(position).getMoney());
		tv_address.setText("收货人:"+beans.get(position).getAddressBean().getName()+'\n'+"联系方式:"+beans.get(position).getAddressBean().getTel()+'\n'+"联系地址:"+beans.get(position).getAddressBean().getAddress());


		// All buttons and the status text are hidden first, because recycled rows keep the
		// visibility set for the order bound before.
		tv_del.setVisibility(View.GONE);
		tv_cancel.setVisibility(View.GONE);
		tv_pay.setVisibility(View.GONE);
		tv_shoouhuo.setVisibility(View.GONE);
		tv_pinjia.setVisibility(View.GONE);
		tv_complete.setVisibility(View.GONE);
		//未付款订单已取消
		if (beans.get(position).getState().equals("2") && beans.get(position).getPay_status().equals("0")){
			tv_del.setVisibility(View.VISIBLE);
			tv_complete.setText("订单已取消");
			tv_complete.setVisibility(View.VISIBLE);
			}else if (beans.get(position).getPay_status().equals("0")) { //未付款
			tv_cancel.setVisibility(View.VISIBLE);
			tv_pay.setVisibility(View.VISIBLE);
		}else if ((beans.get(position).getState().equals("1") || beans.get(position).getState().equals("0") || beans.get(position).getState().equals("5"))
				&& beans.get(position).getPay_status().equals("2")
				&& (beans.get(position).getShopping_status().equals("0") || beans.get(position).getShopping_status().equals("1") || beans.get(position).getShopping_status().equals("3"))){
			//待收货
			tv_shoouhuo.setVisibility(View.VISIBLE);
		}else if (beans.get(position).getState().equals("5") && beans.get(position).getIs_reply().equals("0") && beans.get(position).getShopping_status().equals("2")){
			//待评价
			tv_del.setVisibility(View.VISIBLE);
			// For state "5", pay_status "2", shopping_status "2" and is_reply "0", the previous
			// branch fails because shopping_status is not 0, 1 or 3. This branch then shows delete
			// and tv_pinjia.
			tv_pinjia.setVisibility(View.VISIBLE);
		}else if (beans.get(position).getIs_reply().equals("1") && beans.get(position).getPay_status().equals("2")){
			//已完成
			tv_del.setVisibility(View.VISIBLE);
			tv_complete.setVisibility(View.VISIBLE);
			tv_complete.setText("已完成");
		}else if (beans.get(position).getState().equals("4") && beans.get(position).getIs_reply().equals("0")){
			// Reached only when no earlier branch matched; this case shows just the delete button
			// and no status text.
			tv_del.setVisibility(View.VISIBLE);
		}else if (beans.get(position).getState().equals("3")){//无效订单
			tv_complete.setText("无效订单");
			tv_complete.setVisibility(View.VISIBLE);
			tv_del.setVisibility(View.VISIBLE);
		}else{
			// Combinations that match no branch end here, with a fallback status label and no
			// action buttons.
			tv_complete.setText("未知状态");
			tv_complete.setVisibility(View.VISIBLE);
		}
		// Listeners are reassigned on every bind, so the captured position matches the order now
		// shown in this row.
		tv_del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The negative button does nothing, so only confirming reaches the listener, and
				// only if one is set.
				new AlertDialog(context).builder().setTitle("提示")
						.setMsg("是否删除该订单?")
						.setNegativeButton("取消", new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (null != onItemClickListener){
							onItemClickListener.onItemClick(0, position, beans.get(position).getOrderId());
						}

					}
				}).show();
			}
		});

		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				new AlertDialog(context).builder().setTitle("提示")
						.setMsg("是否取消该订单?")
						.setNegativeButton("取消", new OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						}).setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (null != onItemClickListener){
							onItemClickListener.onItemClick(1, position, beans.get(position).getOrderId());
						}
					}
				}).show();
			}
		});
		tv_pay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != onItemClickListener){
					// Pay passes the money and the order name as the ids instead of the order id,
					// so the listener must read them in that order.
					onItemClickListener.onItemClick(2, position, beans.get(position).getMoney() ,beans.get(position).getOrderName());
				}
			}
		});
		tv_shoouhuo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != onItemClickListener){
					onItemClickListener.onItemClick(3, position, beans.get(position).getOrderId());
				}
			}
		});
		tv_pinjia.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (null != onItemClickListener){
					onItemClickListener.onItemClick(4, position, beans.get(position).getOrderId());
				}
			}
		});

		return convertView;
	}
}
