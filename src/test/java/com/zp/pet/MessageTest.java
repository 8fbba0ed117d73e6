/*
 * Tests the messages page of the 社交 tab: the unread count for friends' chats, the entries to the
 * other message screens, and the circle notices for comments and likes on the user's posts. Chat
 * messages from user 4 are received through ChatTest, and @After marks them read so later tests
 * start with no unread count. The notices screen has a ViewPager in which page 0 lists comments
 * and page 1 lists likes. Social.notices returns the list on a given page.
 */
package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.hyphenate.chat.EMClient;

import backend.HomeRows;
import backend.Outage;

/** The messages page of 社交: its entries, the friends' unread counts, and the circle notices. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest extends AppTest {

	/**
	 * Unread counts are kept by the chat client, so they would otherwise leak into tests run after
	 * this one.
	 */
	@After
	public void readMessages() {
		if (EMClient.getInstance().chatManager().getConversation("13800000004") != null) {
			EMClient.getInstance().chatManager().getConversation("13800000004").markAllMessagesAsRead();
		}
	}

	@Test
	public void theEntriesOpenTheirScreensAndFriendsChatsShowTheirUnreadCounts() throws Exception {
		// Two unread messages from user 4 give the count "2", both on the page and on that
		// friend's row in the friends list.
		ChatTest.receive("在吗");
		ChatTest.receive("周末有空吗");
		Activity main = Social.tab();
		TextView num = (TextView) main.findViewById(R.id.tv_friendmsgnum);
		AppRun.ticking(() -> num.getVisibility() == View.VISIBLE);
		assertEquals("2", num.getText().toString());
		Class<?>[] screens = { MsgWenZhengActivity.class, MsgYuYueActivity.class, MsgQuanZiActivity.class };
		int[] entries = { R.id.ll_wenzhengmsg, R.id.ll_yuyuemsg, R.id.ll_quanzimsg };
		for (int i = 0; i < 3; i++) {
			AppRun.click(main, entries[i]);
			AppRun.started(main, screens[i]);
		}
		Activity friends = FriendTest.friends();
		ListView list = (ListView) friends.findViewById(R.id.listview_all_city);
		TextView dot = (TextView) AppRun.rowView(list, "旺财妈妈").findViewById(R.id.dot_ll);
		assertEquals("2", dot.getText().toString());
		assertEquals(View.GONE, AppRun.rowView(list, "王建国").findViewById(R.id.dot_ll).getVisibility());
	}

	@Test
	public void aPraiseNoticeOpensTheLikesAndACommentNoticeTheComments() throws Exception {
		Activity main = AppRun.launchSignedIn();
		String[] notices = { "praise", "comment" };
		for (int i = 0; i < 2; i++) {
			// The isDoctor extra picks the notice kind, and each broadcast must open the circle
			// notices screen.
			main.sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION).putExtra("isDoctor", notices[i]));
			Activity msg = AppRun.next(main, MsgQuanZiActivity.class);
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
			// Praise opens page 1, the likes, when i is 0. Comment opens page 0, the comments,
			// when i is 1. That gives the 1 - i mapping.
			assertEquals(1 - i, ((ViewPager) msg.findViewById(R.id.viewpager)).getCurrentItem());
		}
	}

	@Test
	public void theNoticesListCommentsAndLikesOnMyPostsAndOpenThePost() throws Exception {
		Activity msg = Social.notices(0, "好可爱!");
		ListView comments = Social.notices(msg, 0);
		// The seed has two comments and three likes on the user's posts, and the newest like, from
		// 王建国, comes first.
		assertEquals(2, comments.getCount());
		assertTrue(AppRun.position(comments, "洗澡水温要注意,别着凉") >= 0);
		((android.support.v4.view.ViewPager) msg.findViewById(R.id.viewpager)).setCurrentItem(1);
		ListView likes = Social.notices(msg, 1);
		AppRun.ticking(() -> likes.getCount() == 3);
		assertEquals(0, AppRun.position(likes, "王建国"));

		AppRun.tapRow(comments, "好可爱!");
		Activity post = AppRun.next(msg, MyQuanInfoActivity.class);
		AppRun.waitFor(post, "今天带豆豆去公园玩啦");
		AppRun.waitFor(post, "红梅公园");
	}

	@Test
	public void aNoticesPageThatFailedToLoadComesOnTheNextPullUp() throws Exception {
		Activity main = Social.tab();
		// Ten copies of each kind are added, so the first page of each list is a full 10.
		HomeRows.copies("reply", "reply_id", "3", 10);
		HomeRows.copies("praise", "praise_id", "3", 10);
		Activity msg = AppRun.open(main, R.id.ll_quanzimsg, MsgQuanZiActivity.class);
		String[] paths = { "journalMyReply", "journalMyPraise" };
		for (int tab = 0; tab < 2; tab++) {
			((ViewPager) msg.findViewById(R.id.viewpager)).setCurrentItem(tab);
			ListView list = Social.notices(msg, tab);
			AppRun.ticking(() -> list.getCount() == 10);
			// Only the next request to that tab's path fails, so the first pull-up loads nothing
			// and the second retries the same page.
			Outage.next(paths[tab]);
			// The pull-up is made on the list's parent, which is taken to be that page's refresh
			// view.
			AppRun.pullUp((View) list.getParent());
			AppRun.pullUp((View) list.getParent());
			// The seeded rows plus the ten copies give 2 + 10 = 12 comments on page 0 and 3 + 10 =
			// 13 likes on page 1.
			int all = 12 + tab;
			AppRun.ticking(() -> list.getCount() == all);
		}
	}
}
