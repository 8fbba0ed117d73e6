/*
 * Lists selectable appointment slots from YuYueTimeBean items. Each row shows the date formatted
 * by DateUtil.longToString2, a space and the office time. An adapter-wide TYPE value toggles the
 * tv_type label for all rows at once.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zp.pet.R;
import com.zp.pet.bean.YuYueTimeBean;
import com.zp.pet.util.DateUtil;

import java.util.ArrayList;

public class YuYueSelectTimeAdapter extends MyBaseAdapter<YuYueTimeBean> {

    private int TYPE = 0;

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }

    public YuYueSelectTimeAdapter(Context context, ArrayList<YuYueTimeBean> beans) {
        super(context, beans);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_yuyueselecttime, parent, false);
        }
        TextView tv_levelname = ViewHolder.get(view, R.id.tv_levelname);
        TextView tv_type = ViewHolder.get(view, R.id.tv_type);
        tv_levelname.setText(DateUtil.longToString2(beans.get(position).getDate()) + " " + beans.get(position).getOffice_time());
        // Only TYPE 1 shows the label, and the else branch hides it again on recycled rows. The
        // value applies to rows bound after setTYPE is called.
        if (TYPE == 1) {
            tv_type.setVisibility(View.VISIBLE);
        } else {
            tv_type.setVisibility(View.GONE);
        }
        return view;
    }

}
