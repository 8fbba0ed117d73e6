/*
 * Drives the app under Robolectric the way a device would: it starts the launcher activity,
 * follows each intent an activity starts, and runs the main looper until the HTTP replies, which
 * arrive on other threads, have been handled. The launch helpers reset or keep the backend's
 * tables and store a signed-in user before the splash runs. open, next and started chain screens
 * together; until and ticking poll within a 10 s real-time limit, and ticking also advances the
 * looper's clock; settle waits for the HTTP pool to go quiet. The row and find helpers read lists
 * and views as the adapters draw them.
 */
package com.zp.pet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.zp.pet.bean.UserBean;
import com.loopj.android.http.AsyncHttpClient;
import com.zp.pet.common.Constant;
import com.zp.pet.net.AsyncHttpUtil;
import com.zp.pet.util.SharedPrefUtil;

import backend.Backend;

/** Runs the app in the tests as Android does: launcher intent, started activities, the main looper. */
final class AppRun {

	private AppRun() {
	}

	/** Starts the backend stand-in with its seed tables and the manifest's launcher activity. */
	static Activity launch() throws Exception {
		Backend.start();
		// Reset comes after start, so each launch begins from the seed tables whatever earlier
		// tests left.
		Backend.reset();
		return launchKeepingTables();
	}

	/** Starts the manifest's launcher activity; the backend's tables stay as earlier steps left them. */
	static Activity launchKeepingTables() throws Exception {
		Backend.start();
		Application app = RuntimeEnvironment.getApplication();
		// The manifest's launcher intent, so the test begins where a device user would.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(intent);
	}

	/**
	 * Launches the app as seed user 1 (13800000001, 小明) who logged in and picked 常州 before, and
	 * returns the main screen that the splash leads to.
	 */
	static Activity launchSignedIn() throws Exception {
		return launchSignedIn("1", "小明", "0");
	}

	/** As launchSignedIn(), as seed user id (phone 1380000000id) with the nick and doctor id ("0": none). */
	static Activity launchSignedIn(String id, String nick, String doctorId) throws Exception {
		Backend.start();
		Backend.reset();
		return launchSignedInKeepingTables(id, nick, doctorId);
	}

	/** As launchSignedIn, keeping the backend's tables as earlier steps left them. */
	static Activity launchSignedInKeepingTables(String id, String nick, String doctorId) throws Exception {
		// Stored before launching, so the splash already finds a signed-in user with 常州 chosen and
		// goes to the main screen, not the login.
		saveUser(id, nick, doctorId, "常州");
		Activity splash = launchKeepingTables();
		// the splash's requests answer within its 2 s, as on a device
		settle();
		// settle handles the splash's replies; then two seconds of looper time end its wait so it
		// starts the main screen.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return next(splash, MainActivity.class);
	}

	/** Stores seed user id (phone 1380000000id) as the app keeps a user who logged in before. */
	static void saveUser(String id, String nick, String doctorId, String city) {
		UserBean user = new UserBean();
		user.setUserId(id);
		user.setUser_nick(nick);
		// Seed phone numbers are "1380000000" plus the id, e.g. id "2" gives 13800000002; the IM
		// name is the same.
		user.setMobile("1380000000" + id);
		user.setIM("1380000000" + id);
		user.setDoctor_id(doctorId);
		user.setLocalCity(city);
		new SharedPrefUtil(RuntimeEnvironment.getApplication()).saveUserBean(user);
	}

	/** Signed in as seed user id, on the 我的 tab once it shows the points that the server sends. */
	static Activity me(String id, String nick, int points) throws Exception {
		Activity main = launchSignedIn(id, nick, "0");
		tab(main, 4);
		// The points line is filled by a server reply, so its text, e.g. "我的积分60分" for 60, marks
		// the tab as loaded.
		until(() -> meText(main, R.id.tv_jifen).equals("我的积分" + points + "分"));
		return main;
	}

	/** The text of the view of the 我的 tab (other tabs hold views of the same ids). */
	static String meText(Activity main, int id) {
		// Looked up through the fragment tagged "我的", since a plain findViewById on the activity
		// could return another tab's view with the same id.
		return ((TextView) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("我的").getView().findViewById(id)).getText().toString();
	}

	/** Signed in as user 1, taps the 我的 tab and, once it shows the points that the server sends, its settings row. */
	static Activity settings() throws Exception {
		return open(me("1", "小明", 120), R.id.mine_setting, SettingActivity.class);
	}

	/** Opens tab i of the main screen's bottom bar. */
	static void tab(Activity main, int i) {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(i);
		// One second of looper time lets the new tab load and run the work it posted.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** Taps the view id and starts the screen it opens. */
	static Activity open(Activity from, int id, Class<? extends Activity> screen) throws Exception {
		click(from, id);
		return next(from, screen);
	}

	/** Launches the app with no stored user and returns the login screen that the splash leads to. */
	static Activity launchToLogin() throws Exception {
		Activity splash = launch();
		// the splash's requests answer within its 2 s, as on a device
		settle();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return next(splash, LoginActivity.class);
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		tap(activity.findViewById(id));
	}

	static void tap(View v) {
		v.performClick();
		// Runs what the click posted; replies coming from other threads may still be pending.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the activity shows the text, then taps it. */
	static void tap(Activity a, String text) throws Exception {
		waitFor(a, text);
		tap(find(a.getWindow().getDecorView(), text));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text view under root that shows text, or null; views not shown are skipped. */
	static TextView find(View root, String text) {
		// Invisible and gone views and all their children are skipped, so hidden text never
		// matches.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		// Depth first in child order, so the first match wins when several views show the text.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static boolean shows(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text) != null;
	}

	/** Waits, as time passes, until the activity shows the text. */
	static void waitFor(Activity a, String text) throws Exception {
		ticking(() -> shows(a, text));
	}

	/** Taps the button with this text in the dialog shown last. */
	static void dialog(String button) {
		tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button));
	}

	/** Row i of the list, as its adapter draws it (its own listeners set). */
	static View row(AdapterView<?> list, int i) {
		// A null convertView makes the adapter build a fresh view on each call, so changes made to
		// it are not on screen, but its click listeners are the adapter's own.
		return list.getAdapter().getView(i, null, list);
	}

	/** The position in the list (headers counted) of the row that shows text, or -1. */
	static int position(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = row(list, i);
			// Matches a row holding a view with exactly this text, or a row that is itself a
			// TextView containing it.
			if (find(v, text) != null || v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
				return i;
			}
		}
		return -1;
	}

	/** The row that shows text, as the adapter draws it. */
	static View rowView(AdapterView<?> list, String text) {
		return row(list, position(list, text));
	}

	static void clickRow(AdapterView<?> list, int i) {
		// Passes a freshly drawn row as the clicked view; the item listener gets i and the
		// adapter's id for it.
		list.performItemClick(row(list, i), i, list.getAdapter().getItemId(i));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tapRow(AdapterView<?> list, String text) {
		clickRow(list, position(list, text));
	}

	/** Waits, as time passes, for a list row of the screen showing text, and returns that row. */
	static View row(Activity activity, String text) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The row only appears once the list has loaded, so the search repeats as time passes.
		ticking(() -> rowOf(find(root, text)) != null);
		return rowOf(find(root, text));
	}

	private static View rowOf(View v) {
		// Climbs from the text view to the ancestor whose parent is the AdapterView, which is the
		// on-screen row; null if there is none.
		while (v != null && !(v.getParent() instanceof AdapterView)) {
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		return v;
	}

	/** Taps the row on the screen, as a finger on its list. */
	static void tapRow(View row) {
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		// The row must be a direct child of the list, as rowOf returns it.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		ShadowLooper.idleMainLooper();
	}

	/** The text of view id in row i of the screen's list, once the list (loaded 100 ms after the start) has count rows. */
	static String cell(Activity screen, int count, int i, int id) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.listview);
		// The list is looked up by R.id.listview, so screens with another list id cannot use this.
		ticking(() -> list.getAdapter().getCount() == count);
		return ((TextView) row(list, i).findViewById(id)).getText().toString();
	}

	/** The screen on top closed and this one comes back. */
	static void back(Activity to) {
		Instrumentation in = new Instrumentation();
		// Pausing then resuming replays what the activity sees when the screen above it closes;
		// the top screen itself is not finished here.
		in.callActivityOnPause(to);
		in.callActivityOnResume(to);
		ShadowLooper.idleMainLooper();
	}

	/** The user leaves the screen for good: it pauses, stops and is destroyed, with the replies in flight still to come. */
	static void leave(Activity screen) {
		Instrumentation in = new Instrumentation();
		in.callActivityOnPause(screen);
		in.callActivityOnStop(screen);
		// No looper run follows, so replies still in flight are handled on a later looper run,
		// after the screen is destroyed.
		in.callActivityOnDestroy(screen);
	}

	/** Taps the button with this text in the dialog shown last, leaving the replies in flight unhandled. */
	static void dialogAtOnce(String button) {
		// Unlike dialog, the main looper is not run after the tap.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
	}

	/** Puts n pictures in the device's pictures folder, where the picker finds them. */
	static void pictures(int n) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		for (int i = 0; i < n; i++) {
			// The path is relative to the working directory, so tests must run from the module
			// folder; existing copies are overwritten.
			Files.copy(new File("src/main/res/drawable/def_upload_headphoto.png").toPath(), new File(dir, "p" + i + ".png").toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** The photo list of the picker. */
	static ListView picked(Activity picker) {
		ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		// The photo list is taken to be the last child of the picker's root layout.
		return (ListView) root.getChildAt(root.getChildCount() - 1);
	}

	/** Taps the view that opens the photo picker, picks the one picture of the device, and returns its path. */
	static String photo(Activity form, int id) throws Exception {
		pictures(1);
		Activity picker = open(form, id, com.muzhi.camerasdk.PhotoPickActivity.class);
		// Item 0 is the one picture that pictures(1) put there, p0.png.
		picked(picker).performItemClick(null, 0, 0);
		result(form, picker);
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "p0.png").getAbsolutePath();
	}

	/** What the backend stand-in answers now to the call, e.g. "getPetInfo?user_id=1": its "data" (a list under "rows"). */
	static JSONObject server(String call) throws Exception {
		try (InputStream in = new URL(Constant.BASE + call).openStream()) {
			Object data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).get("data");
			// An array under "data" is wrapped as {"rows": [...]} so callers always get an object;
			// api reads that list back out.
			return data instanceof JSONArray ? new JSONObject().put("rows", data) : (JSONObject) data;
		}
	}

	/** The list that the backend stand-in answers now to the call. */
	static JSONArray api(String call) throws Exception {
		return server(call).getJSONArray("rows");
	}

	/** The code that the SMS stand-in logged last, for the phone. */
	static String smsCode(String phone) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
		String msg = logs.get(logs.size() - 1).msg;
		org.junit.Assert.assertTrue(msg, msg.startsWith("verification code for " + phone + ": "));
		// The code is the last four characters of the latest SMSSDK log line, after that line's
		// prefix for this phone is checked.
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
		// setup() creates, starts, post-creates and resumes the activity and makes it visible, as
		// a device launch does.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Starts the activity that the given one started last, and asserts its class; waits, as time passes, for one
	 * that starts after a server reply or a delay. Returns once the new screen's first requests are answered.
	 */
	static Activity next(Activity from, Class<? extends Activity> expected) throws Exception {
		Activity next = start(started(from, expected));
		settle();
		return next;
	}

	/** The intent that "from" started last (waiting, as time passes, for one), asserting its class. */
	static Intent started(Activity from, Class<?> expected) throws Exception {
		// Peeking waits without consuming; the get below then removes the intent, so the next call
		// waits for a newer one.
		ticking(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Hands the result that the finished activity "to" set back to "from", which started it for a result. */
	static void result(Activity from, Activity to) {
		// The intent of "to" is passed as the request intent, which the shadow matches to the
		// request code that "from" used.
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper until none of the app's requests is in flight and nothing is left to run, so that
	 * every reply has been handled (and none reaches a later test).
	 */
	static void settle() throws Exception {
		// The HTTP client is a private field reached by reflection, so this helper depends on that
		// field's name.
		Field client = AsyncHttpUtil.class.getDeclaredField("client");
		client.setAccessible(true);
		ThreadPoolExecutor pool = (ThreadPoolExecutor) ((AsyncHttpClient) client.get(AsyncHttpUtil.getInstance())).getThreadPool();
		int quiet = 0;
		long end = System.currentTimeMillis() + 10000;
		// After 10 s it gives up silently, unlike until, which throws.
		while (quiet < 3 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// Three quiet rounds in a row, 20 ms apart, are needed; any active request or queued
			// message sets the count back to 0.
			quiet = pool.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
			Thread.sleep(20);
		}
	}

	/** Pulls the screen's list up past its end, as a finger does, and waits until the load more is answered. */
	static void pullUp(Activity screen) throws Exception {
		pullUp(screen.getWindow().getDecorView());
	}

	/** Scrolls the screen's grid (R.id.gridView) to its end and pulls up past it, until the load more is answered. */
	static void pullUpGrid(Activity screen) throws Exception {
		GridView grid = (GridView) screen.findViewById(R.id.gridView);
		// Selecting the last item scrolls the grid to its end, and 100 ms of looper time let the
		// scroll settle before the pull.
		grid.setSelection(grid.getCount() - 1);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		MallTest.pull(screen, false);
		settle();
	}

	/** As pullUp(Activity), for the view of a page or fragment that holds the list and its refresh view. */
	static void pullUp(View screen) throws Exception {
		DoctorTest.pullUp(screen);
		View refresh = screen.findViewById(R.id.custom_view);
		// getDeclaredField looks only at the view's own class, so the refresh view must declare
		// loadingMore itself; the load is done once that field turns false.
		Field busy = refresh.getClass().getDeclaredField("loadingMore");
		busy.setAccessible(true);
		until(() -> !busy.getBoolean(refresh));
		settle();
	}

	/** Runs the main looper, as the device would, until the condition holds (HTTP replies come from other threads). */
	static void until(Callable<Boolean> condition) throws Exception {
		// The 10 s limit is real time, not looper time; on timeout an AssertionError fails the
		// test.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling before each check runs the replies that arrived since the last round.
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

	/** As until, and lets the main looper's clock run on, so delayed loads and posts happen too. */
	static void ticking(Callable<Boolean> condition) throws Exception {
		until(() -> {
			// Each round moves the looper's clock on 50 ms, so posts delayed by a few seconds fire
			// within the 10 s wait.
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			return condition.call();
		});
	}

	/** Saves what the activity's window shows as a PNG. */
	static void screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The window must have been laid out, since a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
