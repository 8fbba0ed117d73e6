/*
 * Gathers helpers shared by the social tests. tab signs in as user 1 and opens the 社交 tab, and
 * notices builds on it to open the circle notices at a page. likedPost builds on notices to open
 * the post user 4 liked, and likerProfile opens the first liker from that post. shown and popup
 * reach views that a plain find would miss: rows off the screen, and views inside a popup window.
 */
package com.zp.pet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/** Helpers of the social tests: the 社交 tab, rows scrolled onto the screen, popups, the circle notices. */
final class Social {

	private Social() {
	}

	/** Signed in as user 1 with the 社交 tab open on its messages page. */
	static Activity tab() throws Exception {
		Activity main = AppRun.launchSignedIn();
		AppRun.tab(main, 3);
		return main;
	}

	/** The row that shows text, scrolled onto the screen. */
	static View shown(ListView list, String text) {
		int i = AppRun.position(list, text);
		// setSelection only scrolls the list. The looper run lets the list lay out the new rows.
		list.setSelection(i);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// getChildAt only counts visible children. For example, row 15 with first visible row 12
		// is child 3.
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	/** Taps the text in the popup window shown last. */
	static void popup(String text) {
		// The popup's content sits outside the activity's window, so it is found through the
		// application's latest popup window.
		AppRun.tap(AppRun.find(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text));
	}

	/** 社交 → 圈子消息, on the tab at index (0 comments, 1 likes) once its list shows who. */
	static Activity notices(int tab, String who) throws Exception {
		Activity main = tab();
		Activity msg = AppRun.open(main, R.id.ll_quanzimsg, MsgQuanZiActivity.class);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) msg.findViewById(R.id.viewpager);
		// Switching the page lets its fragment create its list, and ticking waits until that list
		// shows the name.
		pager.setCurrentItem(tab);
		AppRun.ticking(() -> AppRun.position(notices(msg, tab), who) >= 0);
		return msg;
	}

	static ListView notices(Activity msg, int tab) {
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) msg.findViewById(R.id.viewpager);
		// A fragment's getView() is null until its view is created, so this is called only once
		// the page has been shown.
		return (ListView) ((com.zp.pet.adapter.MyFragmentAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.listview);
	}

	/** The post that user 4 (旺财妈妈) liked, opened from the likes notices. */
	static Activity likedPost() throws Exception {
		Activity msg = notices(1, "旺财妈妈");
		// The notice row of 旺财妈妈 opens the post she liked.
		AppRun.tapRow(notices(msg, 1), "旺财妈妈");
		Activity post = AppRun.next(msg, MyQuanInfoActivity.class);
		AppRun.waitFor(post, "今天带豆豆去公园玩啦");
		return post;
	}

	/** The profile of the first liker (旺财妈妈) of that post. */
	static Activity likerProfile(Activity post) throws Exception {
		AdapterView<?> grid = (AdapterView<?>) post.findViewById(R.id.prise_grid);
		// Clicking item 0 opens the profile of the first liker.
		grid.performItemClick(null, 0, 0);
		return AppRun.next(post, FriendInfoActivity.class);
	}
}
