/*
 * Binds comments to rows. userA is the author, userB is an optional user being replied to, and
 * each row shows the text and a formatted creation time. Tapping the text, the avatar or either
 * nickname reports to onItemClickListener. Code 0 means the comment text was tapped and carries a
 * screen position for placing a reply box. Code 1 means a user was tapped and carries that user's
 * id, nickname and head image. Every tap handler reads beans at click time using the position
 * captured when the row was bound.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.R;
import com.zp.pet.bean.moments.CommentInfo;
import com.zp.pet.common.DPImageOptions;
import com.zp.pet.util.DateUtil;

import java.util.ArrayList;

public class QuanListAdapter extends MyBaseAdapter<CommentInfo> {
	public QuanListAdapter(Context context, ArrayList<CommentInfo> beans) {
		super(context, beans);
	}

	@Override
	protected View getExView(final int position, View convertView,ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_quanlist, parent,
					false);
		}
		ImageView iv_image = ViewHolder.get(convertView,
				R.id.iv_image);
		TextView nick = ViewHolder.get(convertView, R.id.nick);
		TextView talk = ViewHolder.get(convertView, R.id.talk);
		TextView nick2 = ViewHolder.get(convertView, R.id.nick2);
		TextView create_time = ViewHolder.get(convertView, R.id.create_time);
		final TextView content = ViewHolder.get(convertView, R.id.content);
		
		// userA must be non-null; it is dereferenced on every bind and in three tap handlers.
		nick.setText(beans.get(position).userA.getUser_nick());
		
	    // With no userB the row shows only the author; otherwise the joining text and the second
	    // nickname are both made visible again for recycled rows.
	    if (beans.get(position).userB == null) {
	    	talk.setVisibility(View.GONE);
	    	nick2.setVisibility(View.GONE);
	    } else {
	    	nick2.setText(beans.get(position).userB.getUser_nick());
	    	talk.setVisibility(View.VISIBLE);
	    	nick2.setVisibility(View.VISIBLE);
	    }
	   
		
		content.setText(beans.get(position).content);
		// createTime is a long, formatted here by DateUtil.longToTime2.
		create_time.setText(DateUtil.longToTime2(beans.get(position).createTime));
		
		
		ImageLoader.getInstance().displayImage(beans.get(position).userA.getHeadimg(),
						iv_image,
						DPImageOptions.getDefaultOption(
								R.drawable.default_imgwrite, false));
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					// The position is the text's on-screen top plus its getBottom, which is
					// measured from its parent; for a top of 400 and a bottom of 60 the listener
					// receives "460" as a string.
					int location[] = new int[2];
					content.getLocationOnScreen(location);
					int y = location[1];
					// Code 0 passes the position string, the author's id, nickname and head image,
					// and the commentId, in that order.
					onItemClickListener.onItemClick(0, position, (y+ content.getBottom())+"", beans.get(position).userA.getUserId(), beans
							.get(position).userA.getUser_nick(), beans.get(position).userA.getHeadimg(),beans.get(position).commentId);
				}
			}
		});
		// The avatar and the first nickname send identical code 1 events for the author.
		iv_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
						onItemClickListener.onItemClick(1, position, beans
								.get(position).userA.getUserId(), beans
								.get(position).userA.getUser_nick(), beans
								.get(position).userA.getHeadimg());
				}
			}
		});
		nick.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
						onItemClickListener.onItemClick(1, position, beans
								.get(position).userA.getUserId(), beans
								.get(position).userA.getUser_nick(), beans
								.get(position).userA.getHeadimg());
				}
			}
		});
		
		nick2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// userB is checked again here, though nick2 is hidden when userB is null, so the
				// handler never dereferences a missing user.
				if (onItemClickListener != null && beans.get(position).userB != null ) {
						onItemClickListener.onItemClick(1, position, beans
								.get(position).userB.getUserId(), beans
								.get(position).userB.getUser_nick(), beans
								.get(position).userB.getHeadimg());
				}
			}
		});
		return convertView;
	}
}
