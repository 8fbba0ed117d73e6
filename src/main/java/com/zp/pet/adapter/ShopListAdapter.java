/*
 * Renders each ShopBean as a shop row. It inflates item_shoplist only when the list passes no
 * recycled view, then fills the image, name, item count and optional sales text. Taps on the shop
 * label go to the inherited onItemClickListener with the shop's id and name. All row data is read
 * from the inherited beans list by position.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.R;
import com.zp.pet.bean.ShopBean;
import com.zp.pet.common.DPImageOptions;

import java.util.ArrayList;

public class ShopListAdapter extends MyBaseAdapter<ShopBean> {

    public ShopListAdapter(Context context, ArrayList<ShopBean> beans) {
        super(context, beans);
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_shoplist, parent, false);
        }
        ImageView iv_img = ViewHolder.get(view, R.id.iv_img);
        TextView tv_name = ViewHolder.get(view, R.id.tv_name);
        TextView tv_sales = ViewHolder.get(view, R.id.tv_sales);
        TextView tv_num = ViewHolder.get(view, R.id.tv_num);
        TextView tv_shop = ViewHolder.get(view, R.id.tv_shop);
        // A new listener is attached on every bind and replaces the one from the row's earlier
        // use, so a recycled view always reports its current position. Action code 0 is the only
        // code this adapter sends.
        tv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(0, position, beans.get(position).getShopId(), beans.get(position).getShopName());
                }
            }
        });
        ImageLoader.getInstance().displayImage(beans.get(position).getShopImg(), iv_img, DPImageOptions.getDefaultOption(R.drawable.default_feature_front_image2, R.drawable.default_feature_front_image, false));
        tv_name.setText(beans.get(position).getShopName());
        // For a count of 3 the text reads 共3件宝贝.
        tv_num.setText("共" + beans.get(position).getCount() + "件宝贝");
        // The else branch is needed because a recycled row may still show the previous shop's
        // sales text. An empty string hides the view; otherwise a value such as 25 shows as ¥25.
        if (!beans.get(position).getSalse().isEmpty()) {
            tv_sales.setText("¥" + beans.get(position).getSalse());
            tv_sales.setVisibility(View.VISIBLE);
        } else {
            tv_sales.setVisibility(View.GONE);
        }
        return view;
    }

}
