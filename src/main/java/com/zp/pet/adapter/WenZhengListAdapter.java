/*
 * Shows each WenZhengBean as a list row with avatar, name, symptom text and formatted add time,
 * reusing a recycled view when one is given. A tap on the diagnosis label passes code 0, the
 * position, the bean's user id and its chat id to the inherited onItemClickListener. The receiver
 * therefore gets both identifiers directly from the event.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.R;
import com.zp.pet.bean.WenZhengBean;
import com.zp.pet.common.DPImageOptions;
import com.zp.pet.util.DateUtil;
import com.zp.pet.view.RoundImageView;

import java.util.ArrayList;

public class WenZhengListAdapter extends MyBaseAdapter<WenZhengBean> {

    public WenZhengListAdapter(Context context, ArrayList<WenZhengBean> beans) {
        super(context, beans);
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_wenzhenglist, parent, false);
        }
        RoundImageView iv_head = ViewHolder.get(view, R.id.iv_head);
        TextView tv_name = ViewHolder.get(view, R.id.tv_name);
        TextView tv_time = ViewHolder.get(view, R.id.tv_time);
        TextView tv_message = ViewHolder.get(view, R.id.tv_message);
        TextView tv_zenduan = ViewHolder.get(view, R.id.tv_zenduan);
        // The avatar loads through the shared ImageLoader singleton, using the same rounded
        // display option as the other consultation and appointment adapters.
        ImageLoader.getInstance().displayImage(beans.get(position).getHeadimg(),
                iv_head,
                DPImageOptions.getRoundeOption(R.drawable.def_upload_headphoto));
        tv_name.setText(beans.get(position).getName());
        tv_message.setText("宠物病症:" + beans.get(position).getContent());
        tv_time.setText(DateUtil.longToString(beans.get(position).getAddtime()));
        // The listener is replaced on every bind. The position is final so the anonymous class can
        // capture it, and the bean's fields are read at tap time from the current list.
        tv_zenduan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(0, position, beans.get(position).getUserId(), beans.get(position).getChat_id());
                }
            }
        });
        return view;
    }

}
