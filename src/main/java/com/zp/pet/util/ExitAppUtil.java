package com.zp.pet.util;

import android.app.Activity;

import com.zp.pet.common.SzApplication;

/**
 * Back on the main screen: the first press asks for a second, a second press within 2 s closes
 * every open screen.
 */
public class ExitAppUtil {

	private static long firstPressTime = 0;

	public static void ExitApp(Activity activity) {
		long now = System.currentTimeMillis();
		if (now - firstPressTime > 2000) {
			firstPressTime = now;
			LogUtil.ToastShow(activity, "再按一次退出程序");
		} else {
			firstPressTime = 0;
			SzApplication.getInstance().getActivityManager().popAllActivity();
		}
	}
}
