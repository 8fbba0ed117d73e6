/*
 * Tests the main screen's tab host and what the screen sets up for a signed-in user. That covers
 * the stored position, the chat login, the push alias, the unread badge on the 社交 tab, and the
 * handling of a login on another device. Chat messages from user 4 raise the unread counts, and
 * the @After hook marks them read so no count carries into the next test. Several tests take the
 * last registered chat connection listener as the one the main screen added, and call it directly
 * to simulate disconnects.
 */
package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.zp.pet.bean.UserBean;
import com.zp.pet.common.SzApplication;
import com.zp.pet.fragment.Main_Tab1;
import com.zp.pet.fragment.Main_Tab2;
import com.zp.pet.fragment.Main_Tab3;
import com.zp.pet.fragment.Main_Tab4;
import com.zp.pet.fragment.Main_Tab5;
import com.zp.pet.util.SharedPrefUtil;

/** The main screen: its five tabs, what it sets up for the user, the 社交 badge and a login elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class MainTest extends AppTest {

	/** Seed user 4 (旺财妈妈), a friend of user 1. */
	private static final String FRIEND = "13800000004";

	/**
	 * Unread messages live in the chat client, not in the activity, so without this they would
	 * raise the badge in later tests.
	 */
	@After
	public void readFriendsMessages() {
		if (EMClient.getInstance().chatManager().getConversation(FRIEND) != null) {
			EMClient.getInstance().chatManager().getConversation(FRIEND).markAllMessagesAsRead();
		}
	}

	@Test
	public void theFiveTabsSwitchAndEachShowsItsPageWithTheServersData() throws Exception {
		FragmentActivity main = (FragmentActivity) AppRun.launchSignedIn();
		String[][] tabs = { { "首页", "常州爱宠动物医院" }, { "寻医", "王建国" }, { "商城", "皇家小型犬成犬粮" },
				{ "社交", "今天带豆豆去公园玩啦" }, { "我的", "我的积分120分" } };
		Class<?>[] pages = { Main_Tab1.class, Main_Tab2.class, Main_Tab3.class, Main_Tab4.class, Main_Tab5.class };
		// Each pair is a tab's label, which is also its fragment's tag, plus a text that only
		// shows once that page has loaded the server's data.
		for (int i = 0; i < 5; i++) {
			tabView(main, i).performClick();
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			final Fragment page = main.getSupportFragmentManager().findFragmentByTag(tabs[i][0]);
			assertTrue(pages[i].isInstance(page) && page.isVisible());
			final String text = tabs[i][1];
			AppRun.until(() -> AppRun.find(page.getView(), text) != null);
		}
		// The last tab clicked was 我的, so the first page must be hidden by now, which shows that
		// switching tabs hides the previous page.
		assertFalse(main.getSupportFragmentManager().findFragmentByTag("首页").isVisible());
	}

	@Test
	public void theMainScreenStoresThePositionLogsInToChatAndSetsThePushAlias() throws Exception {
		// a fresh start: not logged in to chat, no alias yet
		EMClient.getInstance().logout(true, null);
		// Chat is logged out and the alias cleared first, so the assertions below can only pass if
		// the main screen set them itself.
		JPushInterface.setAliasAndTags(null, null, null, null);
		final Activity main = AppRun.launchSignedIn();
		// The position is written asynchronously, so the test waits until a latitude is stored
		// before comparing both coordinates.
		AppRun.until(() -> !new SharedPrefUtil(main).getUserBean().getLocal_lat().isEmpty());
		UserBean stored = new SharedPrefUtil(main).getUserBean();
		assertEquals("31.811691", stored.getLocal_lat());
		assertEquals("119.99349", stored.getLocal_lng());
		assertEquals("13800000001", EMClient.getInstance().getCurrentUser());
		assertEquals("13800000001", JPushInterface.getAlias());
	}

	@Test
	public void theSocialBadgeShowsTheUnreadCountAndAbove99Shows99Plus() throws Exception {
		// One unread message shows as "1" on the 社交 tab. The 我的 tab's dot stays hidden.
		receive(1);
		Activity main = AppRun.launchSignedIn();
		final TextView badge = (TextView) tabView(main, 3).findViewById(R.id.dot_ll);
		AppRun.until(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("1", badge.getText().toString());
		assertEquals(View.GONE, tabView(main, 4).findViewById(R.id.dot_ll).getVisibility());

		// The first message is still unread, so this makes 1 + 99 = 100 unread messages, which is
		// above 99 and so shows as "99+".
		receive(99);
		main = AppRun.launchSignedIn();
		final TextView badge2 = (TextView) tabView(main, 3).findViewById(R.id.dot_ll);
		AppRun.until(() -> badge2.getVisibility() == View.VISIBLE);
		assertEquals("99+", badge2.getText().toString());
	}

	@Test
	public void aLoginElsewhereOpensTheNoticeAndThenLogin() throws Exception {
		Activity main = AppRun.launchSignedIn();
		List<EMConnectionListener> listeners = EMClient.getInstance().getConnectionListeners();
		// The newest listener is taken to be the one added by the screen just launched.
		EMConnectionListener chat = listeners.get(listeners.size() - 1);
		// another disconnect reason changes nothing
		chat.onDisconnected(EMError.USER_REMOVED);
		// Two seconds pass with no activity started, which shows a disconnect for another reason
		// is ignored.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertNull(shadowOf(main).getNextStartedActivity());

		// The same disconnect is sent twice. The assertion that follows shows that only one notice
		// screen is started.
		chat.onDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
		ShadowLooper.idleMainLooper();
		chat.onDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
		ShadowLooper.idleMainLooper();
		Activity notice = AppRun.next(main, TerminalLoginDialogActivity.class);
		assertNull("the notice opens once", shadowOf(main).getNextStartedActivity());
		assertTrue(main.isFinishing());
		// Leaving through the notice clears the stored user id and stops push.
		assertEquals("", SzApplication.getInstance().getUserBean().getUserId());
		assertTrue(JPushInterface.isPushStopped(main));

		assertTrue(AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下线通知") != null);
		AppRun.dialog("确定");
		AppRun.next(notice, LoginActivity.class);
		assertTrue(notice.isFinishing());
	}

	@Test
	public void aMainScreenThatIsGoneLeavesTheChatClientAndTheNextOneActsOnALoginElsewhere() throws Exception {
		List<EMConnectionListener> listeners = EMClient.getInstance().getConnectionListeners();
		int before = listeners.size();
		// Destroying a main screen must remove its chat listener, so the count returns to what it
		// was before it was launched.
		new Instrumentation().callActivityOnDestroy(AppRun.launchSignedIn());
		assertEquals(before, listeners.size());
		Activity main = AppRun.launchSignedIn();
		listeners.get(listeners.size() - 1).onDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
		ShadowLooper.idleMainLooper();
		AppRun.next(main, TerminalLoginDialogActivity.class);
	}

	@Test
	public void backAsksForASecondPressBeforeItLeaves() throws Exception {
		Activity main = AppRun.launchSignedIn();
		// The first press only warns with a toast. The second, made right after, finishes the
		// screen.
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	/** The indicator of tab i at the bottom of the main screen. */
	private static View tabView(Activity main, int i) {
		// Tabs are indexed from 0 in the order 首页, 寻医, 商城, 社交, 我的.
		return ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(i);
	}

	/** Chat messages from the friend, which the user has not read yet. */
	private static void receive(int count) {
		// Each call adds one unread message from user 4, so count is the rise in the unread total.
		for (int i = 0; i < count; i++) {
			ChatTest.receive("在吗");
		}
	}
}
