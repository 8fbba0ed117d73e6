package com.zp.pet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Helpers of the social tests: the 社交 tab, texts on screen, list rows, dialogs. */
final class Social {

	private Social() {
	}

	/** Signed in as user 1 with the 社交 tab open on its messages page. */
	static Activity tab() throws Exception {
		Activity main = AppRun.launchSignedIn();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return main;
	}

	/** As AppRun.until, and lets the main looper's clock run on, so delayed loads happen too. */
	static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(10);
		}
	}

	/** The text view under root that shows text, or null. */
	static TextView find(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static boolean shows(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text) != null;
	}

	/** Waits until the activity shows the text. */
	static void waitFor(Activity a, String text) throws Exception {
		until(() -> shows(a, text));
	}

	static void tap(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tap(Activity a, String text) throws Exception {
		waitFor(a, text);
		tap(find(a.getWindow().getDecorView(), text));
	}

	/** The position in the list (headers counted) of the row that shows text, or -1. */
	static int row(AdapterView<? extends ListAdapter> list, String text) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View v = adapter.getView(i, null, list);
			if (find(v, text) != null || v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
				return i;
			}
		}
		return -1;
	}

	/** The row's view as the adapter makes it (its own listeners set). */
	static View rowView(AdapterView<? extends ListAdapter> list, String text) {
		return list.getAdapter().getView(row(list, text), null, list);
	}

	static void tapRow(AdapterView<? extends ListAdapter> list, String text) {
		int i = row(list, text);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The row that shows text, scrolled onto the screen. */
	static View shown(ListView list, String text) {
		int i = row(list, text);
		list.setSelection(i);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	/** Taps the text in the popup window shown last. */
	static void popup(String text) {
		tap(find(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text));
	}

	/** Taps the dialog button with this text in the dialog shown last. */
	static void dialog(String button) {
		tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button));
	}

	/** 社交 → 圈子消息, on the tab at index (0 comments, 1 likes) once its list shows who. */
	static Activity notices(int tab, String who) throws Exception {
		Activity main = tab();
		AppRun.click(main, R.id.ll_quanzimsg);
		Activity msg = AppRun.next(main, MsgQuanZiActivity.class);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) msg.findViewById(R.id.viewpager);
		pager.setCurrentItem(tab);
		until(() -> row(notices(msg, tab), who) >= 0);
		return msg;
	}

	static ListView notices(Activity msg, int tab) {
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) msg.findViewById(R.id.viewpager);
		return (ListView) ((com.zp.pet.adapter.MyFragmentAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.listview);
	}

	/** The post that user 4 (旺财妈妈) liked, opened from the likes notices. */
	static Activity likedPost() throws Exception {
		Activity msg = notices(1, "旺财妈妈");
		tapRow(notices(msg, 1), "旺财妈妈");
		Activity post = AppRun.next(msg, MyQuanInfoActivity.class);
		waitFor(post, "今天带豆豆去公园玩啦");
		return post;
	}

	/** The profile of the first liker (旺财妈妈) of that post. */
	static Activity likerProfile(Activity post) throws Exception {
		AdapterView<?> grid = (AdapterView<?>) post.findViewById(R.id.prise_grid);
		grid.performItemClick(null, 0, 0);
		return AppRun.next(post, FriendInfoActivity.class);
	}

	/** The user leaves the activity and comes back to it. */
	static void comeBack(Activity a) {
		Instrumentation in = new Instrumentation();
		in.callActivityOnPause(a);
		in.callActivityOnResume(a);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
