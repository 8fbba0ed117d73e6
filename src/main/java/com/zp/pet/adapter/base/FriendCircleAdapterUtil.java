/*
 * Creates a FriendCircleAdapter from a screen, its post list and the DynamicModelImpl that handles
 * each row's actions, and does nothing else.
 */
package com.zp.pet.adapter.base;

import android.app.Activity;

import com.zp.pet.adapter.itembase.impl.DynamicModelImpl;
import com.zp.pet.bean.MomentsBean;

import java.util.ArrayList;

/**
 * Builds the circle list's adapter for a screen that handles its posts' actions.
 */
public class FriendCircleAdapterUtil {

	public static FriendCircleAdapter getAdapter(Activity context, ArrayList<MomentsBean> beans, DynamicModelImpl model) {
		return new FriendCircleAdapter(context, beans, model);
	}
}
