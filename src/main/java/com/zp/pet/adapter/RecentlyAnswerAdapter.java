/*
 * Binds questions to rows, each showing a single line of the asker's name and the question
 * content.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zp.pet.R;
import com.zp.pet.bean.WenZhengBean;

import java.util.ArrayList;

public class RecentlyAnswerAdapter extends MyBaseAdapter<WenZhengBean> {
	public RecentlyAnswerAdapter(Context context, ArrayList<WenZhengBean> beans) {
		super(context, beans);
	}
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_question, parent, false);
		}
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		// Name and content are joined with a colon into one text view; for name "A" and content
		// "B" the row reads "A:B".
		tv_name.setText(beans.get(position).getName()+":"+beans.get(position).getContent());
		return convertView;
	}
}
