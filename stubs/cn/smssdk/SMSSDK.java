// Stands in for the MobTech SMSSDK: no SMS is sent; a 4-digit code is made, logged (tag "SMSSDK") and checked.
package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SMSSDK {
	public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	public static final int RESULT_COMPLETE = -1;
	private static final int RESULT_ERROR = 0;

	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
	private static final Random random = new Random();

	private static Context app = null;

	/** A new application (the app started again) begins with no handlers and no codes. */
	public static void initSDK(Context context, String appkey, String appSecret) {
		if (context.getApplicationContext() != app) {
			app = context.getApplicationContext();
			handlers.clear();
			codes.clear();
		}
	}

	public static void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static void unregisterAllEventHandler() {
		handlers.clear();
	}

	public static void getVerificationCode(String country, String phone) {
		String code = String.valueOf(1000 + random.nextInt(9000));
		codes.put(country + phone, code);
		Log.i("SMSSDK", "verification code for " + phone + ": " + code);
		afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		boolean ok = code != null && code.equals(codes.get(country + phone));
		afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, ok ? RESULT_COMPLETE : RESULT_ERROR);
	}

	/** Results reach the handlers registered when they are delivered, on the main thread. */
	private static void afterEvent(final int event, final int result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (EventHandler handler : new ArrayList<EventHandler>(handlers)) {
					// data is always null here, while SMSSDK passes a Throwable with an error
					// result, so handlers that read it get nothing.
					handler.afterEvent(event, result, null);
				}
			}
		});
	}
}
