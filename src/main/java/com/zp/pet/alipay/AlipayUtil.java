/*
 * Builds an order string from four fields and runs the Alipay PayTask on a new background thread.
 * It then reads resultStatus from the returned string and calls the listener on the UI thread. The
 * Activity given to the constructor is used both for PayTask and for runOnUiThread.
 */
package com.zp.pet.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付: pays one order through the Alipay SDK and reports the result on the main thread.
 */
public class AlipayUtil {
	private Activity activity = null;

	public AlipayUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * subject and body describe the order, price is the amount in yuan and orderNum the order
	 * number. PayTask blocks while it pays, so it runs on its own thread.
	 */
	public void pay(String subject, String body, String price, String orderNum, final OnAlipayListener listener) {
		// Each value is wrapped in double quotes and joined with &, in the order out_trade_no,
		// subject, body, total_fee.
		final String orderInfo = "out_trade_no=\"" + orderNum + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + price + "\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = new PayTask(activity).pay(orderInfo, true);
				// The listener is called on the UI thread, so it can update views directly.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 9000 is the only status of a completed payment.
						if ("9000".equals(getResultStatus(result))) {
							listener.onPayResultSuccess();
						} else {
							listener.onPayResultFaile();
						}
					}
				});
			}
		}).start();
	}

	/** The value of resultStatus={...} in the SDK's result string. */
	private static String getResultStatus(String result) {
		String key = "resultStatus={";
		// Example: "resultStatus={9000};memo={}" gives start just after the "{" and returns
		// "9000". A result without the key returns "", which counts as a failure.
		int start = result.indexOf(key);
		if (start < 0) {
			return "";
		}
		start += key.length();
		return result.substring(start, result.indexOf("}", start));
	}

	public interface OnAlipayListener {
		void onPayResultSuccess();

		void onPayResultFaile();
	}
}
