/*
 * Supplies rows for a list of ImageBean items. It inflates item_tab4 only when no recycled view is
 * passed in and otherwise reuses the given view. It looks up the image and title views through
 * ViewHolder.get before returning the row.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zp.pet.R;
import com.zp.pet.bean.ImageBean;

import java.util.ArrayList;

public class Tab4Adapter extends MyBaseAdapter<ImageBean> {

    public Tab4Adapter(Context context, ArrayList<ImageBean> beans) {
        super(context, beans);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_tab4, parent, false);
        }
        ImageView iv_img = ViewHolder.get(view, R.id.iv_img);
        TextView tv_title = ViewHolder.get(view, R.id.tv_title);
        return view;
    }
}
