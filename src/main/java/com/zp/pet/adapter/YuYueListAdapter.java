/*
 * Fills the same item_yuyue row as YuYueAdapter, but from the appointment bean's own fields. The
 * avatar comes from the bean itself, and the name line is made of the user name, two spaces and
 * the phone number. The content line joins 预约时间： with the formatted date and the office time, and
 * the time line shows the formatted add time.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.R;
import com.zp.pet.bean.YuYueBean;
import com.zp.pet.common.DPImageOptions;
import com.zp.pet.util.DateUtil;
import com.zp.pet.view.RoundImageView;

import java.util.ArrayList;

public class YuYueListAdapter extends MyBaseAdapter<YuYueBean> {

    public YuYueListAdapter(Context context, ArrayList<YuYueBean> beans) {
        super(context, beans);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_yuyue, parent, false);
        }
        RoundImageView iv_head = ViewHolder.get(view, R.id.iv_head);
        TextView tv_name = ViewHolder.get(view, R.id.tv_name);
        TextView tv_content = ViewHolder.get(view, R.id.tv_content);
        TextView tv_time = ViewHolder.get(view, R.id.tv_time);
        ImageLoader.getInstance().displayImage(beans.get(position).getHeadimg(),
                iv_head,
                DPImageOptions.getRoundeOption(R.drawable.def_upload_headphoto));
        // For user name A and phone 123 the line reads "A  123".
        tv_name.setText(beans.get(position).getUser_name()+"  "+beans.get(position).getTel());
        tv_content.setText("预约时间："+DateUtil.longToTime(beans.get(position).getDate())+beans.get(position).getOffice_time());
        tv_time.setText(DateUtil.longToString( beans.get(position).getAdd_time()));
        return view;
    }

}
