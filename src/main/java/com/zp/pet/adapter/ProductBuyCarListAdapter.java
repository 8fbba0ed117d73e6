/*
 * Binds cart items to list rows, each showing image, name, price, spec and quantity, with either a
 * plain quantity panel or an edit panel chosen by the shared isEdit flag. The adapter never
 * changes a bean's quantity itself. The minus and plus buttons and the quantity dialog only post a
 * Message (what=1, arg1=row position, arg2=new quantity) to the Handler given at construction, and
 * its owner applies the change. Deleting a row goes through a confirmation dialog, then reports
 * code 0, the position and the item's rec_id to onItemClickListener.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.widget.iosdialog.AlertDialog;
import com.widget.iosdialog.AlertViewDialog;
import com.zp.pet.R;
import com.zp.pet.bean.ProductBean;
import com.zp.pet.util.MyUtil;

import java.util.ArrayList;

public class ProductBuyCarListAdapter extends MyBaseAdapter<ProductBean> {
	/**
	 * Read on every bind: true shows the delete icon and the edit panel, false shows only the
	 * plain quantity panel.
	 */
	private boolean isEdit = false;// 是否为编辑状态

	/**
	 * Only the flag changes here; rows switch mode the next time getExView binds them.
	 */
	public void setEditable(boolean isEditable) {
		isEdit = isEditable;
	}
	/**
	 * Target for every quantity change from the rows; it must be non-null before any quantity
	 * control is tapped, since sendMessage is called on it directly.
	 */
	private Handler handler = null;

	public boolean getEditable() {
		return isEdit;
	}
	
	public ProductBuyCarListAdapter(Context context, ArrayList<ProductBean> beans, Handler handler) {
		super(context, beans);
		this.handler = handler;
	}

	/**
	 * Rows are recycled, so every listener is set again on each bind and captures this call's
	 * position; a reused row therefore always reports its current item.
	 */
	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_productbuycarlist, parent, false);
		}
		ImageView iv_img = ViewHolder.get(convertView, R.id.iv_img);
		ImageView item_del = ViewHolder.get(convertView, R.id.item_del);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_price = ViewHolder.get(convertView, R.id.tv_price);
		TextView tv_attr = ViewHolder.get(convertView, R.id.tv_attr);
		TextView tv_num = ViewHolder.get(convertView, R.id.tv_num);
		LinearLayout ll_edit = ViewHolder.get(convertView, R.id.ll_edit);
		LinearLayout ll_nor = ViewHolder.get(convertView, R.id.ll_nor);
		TextView tv_dir = ViewHolder.get(convertView, R.id.tv_dir);
		TextView tv_add = ViewHolder.get(convertView, R.id.tv_add);
		// Shows the quantity in the edit panel; tapping it opens the dialog rather than accepting
		// text in place.
		final TextView et_num = ViewHolder.get(convertView, R.id.et_num);
		et_num.setTag(position);
		// Both panels are set on each bind, so a recycled row never keeps the mode of its previous
		// item.
		if (isEdit) {
			item_del.setVisibility(View.VISIBLE);
			ll_edit.setVisibility(View.VISIBLE);
			ll_nor.setVisibility(View.GONE);
		} else {
			item_del.setVisibility(View.GONE);
			ll_edit.setVisibility(View.GONE);
			ll_nor.setVisibility(View.VISIBLE);
		}
		ImageLoader.getInstance().displayImage(beans.get(position).getProductImg(), iv_img, options);
		tv_name.setText(beans.get(position).getProductName());
		tv_price.setText("¥" + beans.get(position).getProductAttrPrice());
		tv_attr.setText("规格:" + beans.get(position).getProductAttr());
		// tv_num (plain panel) and et_num (edit panel) both show the same quantity, so whichever
		// panel is visible is current.
		tv_num.setText(beans.get(position).getNum());
		et_num.setText(beans.get(position).getNum());
		et_num.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				View inflate = LayoutInflater.from(context).inflate(
						R.layout.qv_dialog_changequantity, null, false);
				final EditText et = (EditText) inflate.findViewById(R.id.qv_et_change_qty);
				et.setText(beans.get(position).getNum());
				// Puts the cursor after the last digit; for a quantity of "12" the selection index
				// is 2.
				et.setSelection(beans.get(position).getNum().length());
			    new AlertViewDialog(context).builder().setTitle("输入购买数量").setContentView(inflate)
				    		.setNegativeButton("取消", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
								}
							}).setPositiveButton("确定", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// The typed text is sent as parsed; unlike the minus and plus
									// buttons, this path applies no 0 to 999 limit.
									String newQuantity = et.getText().toString();
									Message msg = Message.obtain();
									msg.arg1 = position;
									msg.arg2 = MyUtil.stringtoInteger(newQuantity);
									msg.what =1;
									handler.sendMessage(msg);
								}
							}).show();
			}
		});
		tv_dir.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int num = MyUtil.stringtoInteger(beans.get(position).getNum());
				// The quantity floors at 0: "3" becomes 2, while "0" becomes -1 and is reset to 0.
				if (--num < 0) {
					num = 0;
				}
				Message msg = Message.obtain();
				msg.arg1 = position;
				msg.arg2 = num;
				msg.what =1;
				handler.sendMessage(msg);
			}
		});
		tv_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int num = MyUtil.stringtoInteger(beans.get(position).getNum());
				// The quantity caps at 999: "5" becomes 6, while "999" becomes 1000 and is reset
				// to 999.
				if (++num > 999) {
					num = 999;
				}
				Message msg = Message.obtain();
				msg.arg1 = position;
				msg.arg2 = num;
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});
		item_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no listener set, tapping delete does nothing at all, not even showing the
				// dialog; the listener is checked again when the user confirms.
				if (onItemClickListener != null) {
					new AlertDialog(context).builder().setTitle("提示")
							.setMsg("是否删除该购物车?").setNegativeButton("取消",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
										}
									}).setPositiveButton("确定", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if (onItemClickListener != null) {
												onItemClickListener.onItemClick(0, position, beans.get(position).getRec_id()); 
											}
										}
									}).show();
				}
			}
		});
		return convertView;
	}
}
