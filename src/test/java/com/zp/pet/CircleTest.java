/*
 * Tests the social feed, which is reached by switching the social fragment's pager to its
 * right-hand page. feed() takes the list from the pager adapter's second fragment, and open()
 * waits until the newest post sits at list position 1, below the header. Likes, comments and
 * deletions go through the comment button's popup or the post's own buttons, and AppRun.ticking
 * polls while the clock runs. A pull-to-refresh then reloads the feed to show the changes were
 * stored on the server. The paging test adds rows with HomeRows and fails one page load through
 * Outage.
 */
package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.andview.refreshview.XRefreshView;
import com.zp.pet.adapter.MyFragmentAdapter;

import backend.HomeRows;
import backend.Outage;

/** The 哈客圈 feed: likes, comments, replies, deleting my comment and my post, opening my posts. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest extends AppTest {

	static ListView feed(Activity main) {
		View tab = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("社交").getView();
		ViewPager pager = (ViewPager) tab.findViewById(R.id.viewpager);
		// getItem(1) is the pager's second page, which holds the feed list.
		return (ListView) ((MyFragmentAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.listview);
	}

	/** 社交 → 哈客圈, once the feed shows its newest post. */
	static Activity open() throws Exception {
		Activity main = Social.tab();
		AppRun.click(main, R.id.switch_right);
		// Position 0 is the header with the avatar and cover, so the newest post is at 1.
		AppRun.ticking(() -> AppRun.position(feed(main), "今天带豆豆去公园玩啦") == 1);
		return main;
	}

	static int likes(View post) {
		// The like count is the number of entries in the post's like grid.
		return ((AdapterView<?>) post.findViewById(R.id.prise_grid)).getAdapter().getCount();
	}

	static void send(Activity main, String text) {
		AppRun.type(main, R.id.ed_input, text);
		AppRun.click(main, R.id.btn_send);
	}

	@Test
	public void likesCommentsRepliesAndDeletionsShowOnTheirPostsAndStayAfterAReload() throws Exception {
		Activity main = open();
		ListView feed = feed(main);
		// unlike 旺财妈妈's post, like 王建国's
		AppRun.tap(Social.shown(feed, "新到一批猫粮,欢迎来店里看看").findViewById(R.id.comment_button));
		// That post is already liked, so the popup offers 取消, and choosing it empties the grid.
		Social.popup("取消");
		AppRun.ticking(() -> likes(Social.shown(feed, "新到一批猫粮,欢迎来店里看看")) == 0);
		AppRun.tap(Social.shown(feed, "提醒大家:春季注意给宠物驱虫").findViewById(R.id.comment_button));
		Social.popup("赞");
		AppRun.ticking(() -> likes(Social.shown(feed, "提醒大家:春季注意给宠物驱虫")) == 1);
		// a comment on it, and my earlier comment there deleted
		AppRun.tap(Social.shown(feed, "提醒大家:春季注意给宠物驱虫").findViewById(R.id.comment_button));
		Social.popup("评论");
		send(main, "已经驱过了");
		// The new comment is shown inside the post at feed row 3.
		AppRun.ticking(() -> AppRun.position(feed, "小明: 已经驱过了") == 3);
		AppRun.tap(AppRun.find(Social.shown(feed, "小明: 收到,谢谢王医生"), "小明: 收到,谢谢王医生"));
		Social.popup("删除");
		// position returns -1 once no row shows the text.
		AppRun.ticking(() -> AppRun.position(feed, "小明: 收到,谢谢王医生") == -1);
		// a reply to 王建国's comment on my first post
		AppRun.tap(AppRun.find(Social.shown(feed, "王建国: 洗澡水温要注意,别着凉"), "王建国: 洗澡水温要注意,别着凉"));
		// Tapping someone else's comment turns the input into a reply, which the hint shows.
		assertEquals("回复王建国", ((android.widget.EditText) main.findViewById(R.id.ed_input)).getHint().toString());
		send(main, "好的,谢谢");
		// The reply appears under the post at row 4, prefixed with both names.
		AppRun.ticking(() -> AppRun.position(feed, "小明回复王建国: 好的,谢谢") == 4);

		// delete my first post
		AppRun.tap(Social.shown(feed, "豆豆第一次洗澡,乖乖的").findViewById(R.id.delete));
		AppRun.ticking(() -> AppRun.position(feed, "豆豆第一次洗澡,乖乖的") == -1);

		((XRefreshView) ((View) feed.getParent())).startRefresh();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// After the reload there are four rows: the header plus the three posts left after one was
		// deleted, and the earlier changes still show.
		AppRun.ticking(() -> feed.getAdapter().getCount() == 4);
		assertEquals(0, likes(Social.shown(feed, "新到一批猫粮,欢迎来店里看看")));
		assertEquals(1, likes(Social.shown(feed, "提醒大家:春季注意给宠物驱虫")));
		assertEquals(3, AppRun.position(feed, "小明: 已经驱过了"));
		assertEquals(-1, AppRun.position(feed, "小明: 收到,谢谢王医生"));
		assertEquals(-1, AppRun.position(feed, "豆豆第一次洗澡,乖乖的"));
	}

	@Test
	public void theHeaderOpensMyPostsAndTheCoverAndAnAuthorOpensTheirProfile() throws Exception {
		Activity main = open();
		ListView feed = feed(main);
		AppRun.tap(feed.findViewById(R.id.friend_avatar));
		Activity mine = AppRun.next(main, MyQuanActivity.class);
		// On the screen of my own posts, that post is at position 2.
		AppRun.ticking(() -> AppRun.position((ListView) mine.findViewById(R.id.listview), "今天带豆豆去公园玩啦") == 2);
		AppRun.tap(feed.findViewById(R.id.friend_wall_pic));
		AppRun.next(main, ChangeQuanBgActivity.class);
		AppRun.tap(Social.shown(feed, "新到一批猫粮,欢迎来店里看看").findViewById(R.id.nick));
		// Tapping an author's name starts their profile, with user_id 4 passed as an extra.
		assertEquals("4", shadowOf(main).getNextStartedActivity().getStringExtra("user_id"));
	}

	@Test
	public void aFeedPageThatFailedToLoadComesOnTheNextPullUp() throws Exception {
		Activity main = open();
		// Adds ten copies of user 4's journal row, giving 14 posts in all.
		HomeRows.copies("journal", "journal_id", "4", 10);
		ListView feed = feed(main);
		((XRefreshView) ((View) feed.getParent())).startRefresh();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The first page is the header plus 10 posts, so 11 rows.
		AppRun.ticking(() -> feed.getCount() == 11);
		// The next JournalList request fails, so the first pull-up loads nothing and the second
		// loads the last 4 posts, giving 15 rows.
		Outage.next("JournalList");
		AppRun.pullUp((View) feed.getParent());
		AppRun.pullUp((View) feed.getParent());
		AppRun.ticking(() -> feed.getCount() == 15);
	}
}
