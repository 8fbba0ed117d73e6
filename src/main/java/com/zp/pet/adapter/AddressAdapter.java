/*
 * Fills the rows of an address list from AddressBean items, showing name, phone, city plus address
 * and a default marker, and turns the edit and delete buttons into calls on the inherited
 * onItemClickListener. Edit reports action code 0 at once. Delete first asks for confirmation in a
 * dialog and reports code 1 only when the positive button is pressed. Both pass the row position
 * and the address id, so the listener decides what editing or deleting means.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.widget.iosdialog.AlertDialog;
import com.zp.pet.R;
import com.zp.pet.bean.AddressBean;

import java.util.ArrayList;

public class AddressAdapter extends MyBaseAdapter<AddressBean>{
	
	public AddressAdapter(Context context, ArrayList<AddressBean> beans) {
		super(context, beans);
	}
	
	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_address, parent, false);
		}
		
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_tel = ViewHolder.get(convertView, R.id.tv_tel);
		TextView tv_address = ViewHolder.get(convertView, R.id.tv_address);
		ImageView iv_default = ViewHolder.get(convertView, R.id.iv_default);
		TextView tv_default = ViewHolder.get(convertView, R.id.tv_default);
		TextView tv_edit = ViewHolder.get(convertView, R.id.tv_edit);
		TextView tv_del = ViewHolder.get(convertView, R.id.tv_del);
		
		tv_name.setText(beans.get(position).getName());
		tv_tel.setText(beans.get(position).getTel());
		// City name and address are joined with no separator between them.
		tv_address.setText(beans.get(position).getCityname() + beans.get(position).getAddress());
		
		// Both branches set visibility, so a recycled row that once showed a default address does
		// not keep its marker.
		if(beans.get(position).isDefault()){
			iv_default.setSelected(beans.get(position).isDefault());
			iv_default.setVisibility(View.VISIBLE);
			tv_default.setVisibility(View.VISIBLE);
		}else{
			iv_default.setVisibility(View.GONE);
			tv_default.setVisibility(View.GONE);
		}
		
		tv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onItemClickListener != null)onItemClickListener.onItemClick(0, position, beans.get(position).getAddressId());
			}
		});
		
		tv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The negative button has an empty handler, so cancelling only closes the dialog
				// and nothing is reported.
				new AlertDialog(context).builder().setTitle("提示").setMsg("是否删除该地址?").setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(onItemClickListener != null)onItemClickListener.onItemClick(1, position, beans.get(position).getAddressId());
					}
				}).show();
			}
		});
		
		return convertView;
	}
}
