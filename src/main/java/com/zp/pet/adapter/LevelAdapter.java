/*
 * Shows a plain list of level names, filling one TextView per row from each LevelBean and reusing
 * recycled rows when the list supplies them.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zp.pet.R;
import com.zp.pet.bean.LevelBean;

import java.util.ArrayList;

public class LevelAdapter extends MyBaseAdapter<LevelBean> {

    public LevelAdapter(Context context, ArrayList<LevelBean> beans){
        super(context, beans);
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        // Inflating with the parent but attachToRoot false lets the row take the list's layout
        // params without being added to it.
        if(convertView ==null)
            convertView = mInflater.inflate(R.layout.item_level, parent,false);
        TextView tv_levelname= ViewHolder.get(convertView, R.id.tv_levelname);
        tv_levelname.setText(beans.get(position).getLevel_name());
        return convertView;
    }
}
