// Stands in for the Alipay SDK's PayTask: nothing is paid, so it answers "cancelled" (6001) unless a test set it paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static boolean paid = false;

	public PayTask(Activity activity) {
	}

	/** For tests only: makes every following payment succeed (true) or stay unpaid (false). */
	public static void setPaid(boolean paid) {
		PayTask.paid = paid;
	}

	/**
	 * Returns at once here, while Alipay's pay blocks until the user finishes paying.
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
