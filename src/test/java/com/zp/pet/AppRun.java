package com.zp.pet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.zp.pet.bean.UserBean;
import com.zp.pet.util.SharedPrefUtil;

import backend.Backend;

/** Runs the app in the tests as Android does: launcher intent, started activities, the main looper. */
final class AppRun {

	private AppRun() {
	}

	/** Starts the backend stand-in with its seed tables and the manifest's launcher activity. */
	static Activity launch() throws Exception {
		Backend.start();
		Backend.reset();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(intent);
	}

	/**
	 * Launches the app as seed user 1 (13800000001, 小明) who logged in and picked 常州 before, and
	 * returns the main screen that the splash leads to.
	 */
	static Activity launchSignedIn() throws Exception {
		UserBean user = new UserBean();
		user.setUserId("1");
		user.setUser_nick("小明");
		user.setMobile("13800000001");
		user.setIM("13800000001");
		user.setLocalCity("常州");
		new SharedPrefUtil(RuntimeEnvironment.getApplication()).saveUserBean(user);
		Activity splash = launch();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return next(splash, MainActivity.class);
	}

	/** Signed in as user 1, taps the 我的 tab and, once it shows the points that the server sends, its settings row. */
	static Activity settings() throws Exception {
		Activity main = launchSignedIn();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
		until(() -> main.findViewById(R.id.tv_jifen) != null
				&& "我的积分120分".equals(((TextView) main.findViewById(R.id.tv_jifen)).getText().toString()));
		click(main, R.id.mine_setting);
		return next(main, SettingActivity.class);
	}

	/** Launches the app with no stored user and returns the login screen that the splash leads to. */
	static Activity launchToLogin() throws Exception {
		Activity splash = launch();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return next(splash, LoginActivity.class);
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The code that the SMS stand-in logged last, for the phone. */
	static String smsCode(String phone) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
		String msg = logs.get(logs.size() - 1).msg;
		org.junit.Assert.assertTrue(msg, msg.startsWith("verification code for " + phone + ": "));
		return msg.substring(msg.length() - 4);
	}

	/** Waits for the toast with this text. */
	static void toast(final String text) throws Exception {
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Creates, starts and resumes the activity that the intent names. */
	@SuppressWarnings("unchecked")
	static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Starts the activity that the given one started last, and asserts its class; waits, as time passes, for one
	 * that starts after a server reply or a delay.
	 */
	static Activity next(Activity from, Class<? extends Activity> expected) throws Exception {
		until(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return shadowOf(from).peekNextStartedActivity() != null;
		});
		Intent intent = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
		return start(intent);
	}

	/** Hands the result that the finished activity "to" set back to "from", which started it for a result. */
	static void result(Activity from, Activity to) {
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper, as the device would, until the condition holds (HTTP replies come from other threads). */
	static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Saves what the activity's window shows as a PNG. */
	static void screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
