/*
 * Shows each TiXianBean as a withdrawal record row: a title joining the phone number, the word 提现
 * and the amount, then a status label and the formatted add time. It reads the inherited beans
 * list by position and reuses the recycled view when one is given.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zp.pet.R;
import com.zp.pet.bean.TiXianBean;
import com.zp.pet.util.DateUtil;

import java.util.ArrayList;

public class TiXianAdapter extends MyBaseAdapter<TiXianBean> {

    public TiXianAdapter(Context context, ArrayList<TiXianBean> beans) {
        super(context, beans);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_tixian, parent, false);
        }
        TextView tv_title = ViewHolder.get(view, R.id.tv_title);
        TextView tv_mon = ViewHolder.get(view, R.id.tv_mon);
        TextView tv_time = ViewHolder.get(view, R.id.tv_time);
        tv_title.setText(beans.get(position).getTel() + "提现" + beans.get(position).getMoney());
        // Only status "1" shows 已提现; every other value, including unknown codes, shows 审核中.
        if (beans.get(position).getStatus().equals("1")) {
            tv_mon.setText("已提现");
        } else {
            tv_mon.setText("审核中");
        }
        tv_time.setText(DateUtil.longToString(beans.get(position).getAdd_time()));
        return view;
    }
}
