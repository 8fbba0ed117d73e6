/*
 * The contract between FriendCircleAdapter rows and the screen that lists posts. The adapter calls
 * these with the row's position and the post's ids, and the screen carries out the request or
 * shows the UI.
 */
package com.zp.pet.adapter.itembase.impl;

import android.graphics.Rect;

import com.zp.pet.bean.moments.DynamicInfo;
import com.zp.pet.view.commentwidget.CommentWidget;

import java.util.ArrayList;

/**
 * What a circle post's row asks its screen to do; currentDynamicPos is the post's index in the
 * list.
 */
public interface DynamicModelImpl {
	/**
	 * FriendCircleAdapter passes the signed-in user's id as userid.
	 */
	void addPraise(int currentDynamicPos, String userid, String dynamicid);

	void cancelPraise(int currentDynamicPos, String userid, String dynamicid);

	/**
	 * Takes the post id first and the user id second, the reverse of the two praise methods.
	 */
	void delDynamicId(int currentDynamicPos, String dynamicid, String userid);

	/** commentWidget is the tapped comment, or null for a comment on the post itself. */
	void showInputBox(int currentDynamicPos, CommentWidget commentWidget, DynamicInfo dynamicInfo);

	/** The post's images, their on-screen bounds and the tapped one. */
	void showPhoto(ArrayList<String> photoAddress, ArrayList<Rect> originViewBounds, int curSelectedPos);
}
