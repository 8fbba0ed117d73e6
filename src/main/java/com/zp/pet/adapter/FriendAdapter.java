/*
 * Binds each friend (UserBean) to a row with nickname, avatar, an unread-message badge and an
 * alphabetical group header. The badge count comes from the Hyphenate chat client's conversation
 * for the friend's mobile number. The header is shown only on the first row of each letter, which
 * the SectionIndexer methods below work out. A list sorted by letter therefore gets one header per
 * group.
 */
package com.zp.pet.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.R;
import com.zp.pet.bean.UserBean;
import com.zp.pet.common.DPImageOptions;

import java.util.ArrayList;

public class FriendAdapter extends MyBaseAdapter<UserBean> implements SectionIndexer{

	public FriendAdapter(Context context, ArrayList<UserBean> beans) {
		super(context, beans);
	}

	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		if(convertView ==null)
			convertView = mInflater.inflate(R.layout.item_friend, parent,false);
		ImageView iv_img= ViewHolder.get(convertView, R.id.iv_img);
		TextView tv_name= ViewHolder.get(convertView, R.id.tv_name);
		TextView tvLetter=ViewHolder.get(convertView, R.id.tv_item_city_listview_letter);
		TextView dot_ll= ViewHolder.get(convertView, R.id.dot_ll);
		tv_name.setText(beans.get(position).getUser_nick());
		ImageLoader.getInstance().displayImage(beans.get(position).getHeadimg(), iv_img, DPImageOptions.getDefaultOption
				(R.drawable.default_feature_front_image2, R.drawable.default_feature_front_image,false));
		// Stays 0 when the mobile is empty or no conversation exists, and a count of 0 hides the
		// badge.
		int UnreadMsgCount=0;
		if(!beans.get(position).getMobile().isEmpty()){
			if(EMClient.getInstance().chatManager().getConversation(beans.get(position).getMobile()) !=null)
				UnreadMsgCount=EMClient.getInstance().chatManager().getConversation(beans.get(position).getMobile()).getUnreadMsgCount();
		}
		if(UnreadMsgCount>0){
			dot_ll.setVisibility(View.VISIBLE);
			// Counts above 99 are capped in the text, e.g. 150 shows "99+" while 42 shows "42".
			if(UnreadMsgCount>99)
				dot_ll.setText("99+");
			else dot_ll.setText(UnreadMsgCount+"");
		}
		else
			dot_ll.setVisibility(View.GONE);
		// The section is the row's first letter as a char code, e.g. letters A, A, B give headers
		// at positions 0 and 2 only.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			tvLetter.setVisibility(View.VISIBLE);
			tvLetter.setText(beans.get(position).getLetters());
		} else {
			// Hidden explicitly because a recycled row may still show the header from its previous
			// position.
			tvLetter.setVisibility(View.GONE);
		}
		return convertView;
	}
	@Override
	public Object[] getSections() {
		return new Object[0];
	}
	@SuppressLint("DefaultLocale") 
	@Override
	public int getPositionForSection(int sectionIndex) {
		// Linear scan that returns the first index whose upper-cased first letter equals the char
		// code, or -1 if no row matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = beans.get(i).getLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the raw first char as an int, so each letters string must be non-empty.
		return beans.get(position).getLetters().charAt(0);
	}
}
