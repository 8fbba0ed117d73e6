/*
 * Lists places (PoisBean) with title, address and a check mark on the selected one. Two reserved
 * ids change the row style. "-1" gets a blue-grey title and no address, "-2" gets a dark title and
 * no address, and all other ids show the address.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zp.pet.R;
import com.zp.pet.bean.PoisBean;

import java.util.ArrayList;

public class LocationAdapter extends MyBaseAdapter<PoisBean>
{
    /**
     * Starts as "-1", so until setSelectItemId is called the row whose id is "-1" shows the check
     * mark.
     */
    private String selectId="-1";

    public LocationAdapter(Context context, ArrayList<PoisBean> beans) {
        super(context, beans);
    }
    /**
     * Only stores the id, and rows reflect it when they are next bound. An empty id selects no
     * row.
     */
    public void setSelectItemId(String selectId){
        this.selectId = selectId;
    }

    @Override
    public View getExView(final int position, View convertView, final ViewGroup parent)
    {
    	if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_location, parent,false);
		}
    	TextView text_title = ViewHolder.get(convertView, R.id.text_title);
    	ImageView text_select = ViewHolder.get(convertView, R.id.text_select);
    	TextView text_address= ViewHolder.get(convertView, R.id.text_address);
        text_title.setText(beans.get(position).getPoisTitle());
        if(beans.get(position).getPoisId().equals("-1")){
            text_title.setTextColor(Color.parseColor("#5a6988"));
            text_address.setVisibility(View.GONE);
        }
        else if(beans.get(position).getPoisId().equals("-2")){
            text_address.setVisibility(View.GONE);
            text_title.setTextColor(Color.parseColor("#333333"));
        }
        else{
            text_address.setVisibility(View.VISIBLE);
            text_title.setTextColor(Color.parseColor("#333333"));
        }
        if(beans.get(position).getPoisId().equals(selectId)  && !selectId.isEmpty())
            text_select.setVisibility(View.VISIBLE);
        else
            text_select.setVisibility(View.GONE);
        // The address is set even on rows where it is hidden, so a recycled row never keeps the
        // previous item's text.
        text_address.setText(beans.get(position).getPoisAddress());
		return convertView;
	}
}
