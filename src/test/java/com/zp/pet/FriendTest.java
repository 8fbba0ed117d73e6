/*
 * Covers friends from the 社交 tab: the lettered friend list with name and pinyin search, chat and
 * long-press delete; friend requests and accepting one; and the profile pages of requesters and
 * friends. friends waits for the two friends the data starts with, and every test counts rows from
 * that base. Deletion and acceptance are checked both in the visible list and after a reload, so
 * changes must reach the server, not only the adapter.
 */
package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Friends (A–Z list, search, chat, delete), friend requests, and a user's profile. */
@RunWith(RobolectricTestRunner.class)
public class FriendTest extends AppTest {

	/** 社交 → 好友消息: the friend list. */
	static Activity friends() throws Exception {
		Activity friends = AppRun.open(Social.tab(), R.id.ll_friendmsg, FriendActivity.class);
		ListView list = (ListView) friends.findViewById(R.id.listview_all_city);
		// The tests below assume exactly these two friends at the start.
		AppRun.ticking(() -> list.getCount() == 2);
		return friends;
	}

	@Test
	public void theFriendListSearchesByNameOrPinyinOpensAChatAndDeletesOnALongPress() throws Exception {
		Activity friends = friends();
		ListView list = (ListView) friends.findViewById(R.id.listview_all_city);
		// The list shows a letter header above the names that fall under it.
		assertTrue(AppRun.shows(friends, "W"));
		// A pinyin prefix narrows the list to the one matching friend.
		AppRun.type(friends, R.id.et_searchf, "wangc");
		assertEquals(1, list.getCount());
		assertEquals(0, AppRun.position(list, "旺财妈妈"));
		// A Chinese substring of the name matches as well.
		AppRun.type(friends, R.id.et_searchf, "建国");
		assertEquals(0, AppRun.position(list, "王建国"));
		// Clearing the search restores both friends.
		AppRun.click(friends, R.id.iv_search_clearf);
		assertEquals(2, list.getCount());

		AppRun.tapRow(list, "王建国");
		Intent chat = AppRun.started(friends, ChatActivity.class);
		assertEquals("13800000002", chat.getStringExtra("userId"));
		assertEquals("2", chat.getStringExtra("user_id"));

		int i = AppRun.position(list, "旺财妈妈");
		// The listener is called with a null view, so it must work from the position alone.
		list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
		AppRun.dialog("确定");
		AppRun.toast("删除成功");
		assertEquals(-1, AppRun.position(list, "旺财妈妈"));
		// a search and its clearing don't bring the deleted friend back, nor does a reload
		AppRun.type(friends, R.id.et_searchf, "w");
		AppRun.click(friends, R.id.iv_search_clearf);
		assertEquals(1, list.getCount());
		((com.andview.refreshview.XRefreshView) friends.findViewById(R.id.custom_view)).startRefresh();
		org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		AppRun.ticking(() -> list.getCount() == 1 && AppRun.position(list, "王建国") == 0);
	}

	@Test
	public void acceptingARequestPutsTheNewFriendInTheList() throws Exception {
		Activity friends = friends();
		Activity requests = AppRun.open(friends, R.id.top_rignttv, FriendAddActivity.class);
		ListView list = (ListView) requests.findViewById(R.id.listview);
		AppRun.ticking(() -> list.getCount() == 2);
		// Agreeing removes that request from the list, leaving the other one at the top.
		AppRun.tap(AppRun.rowView(list, "喵星人").findViewById(R.id.tv_agree));
		AppRun.toast("已同意");
		assertEquals(1, list.getCount());
		assertEquals(0, AppRun.position(list, "陈静"));

		// Going back must reload the friend list, which then grows from 2 to 3 with the accepted
		// user.
		AppRun.back(friends);
		ListView all = (ListView) friends.findViewById(R.id.listview_all_city);
		AppRun.ticking(() -> all.getCount() == 3);
		assertTrue(AppRun.position(all, "喵星人") >= 0);
	}

	@Test
	public void aRequestersProfileOffersAddAndTheDoctorPageAndTheServerRefusesASecondRequest() throws Exception {
		Activity friends = friends();
		Activity requests = AppRun.open(friends, R.id.top_rignttv, FriendAddActivity.class);
		ListView list = (ListView) requests.findViewById(R.id.listview);
		AppRun.ticking(() -> list.getCount() == 2);
		AppRun.tapRow(list, "陈静");
		Activity profile = AppRun.next(requests, FriendInfoActivity.class);
		AppRun.waitFor(profile, "陈静");
		// A user who is not yet a friend gets the add button, and neither the message nor the
		// delete button.
		assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_add).getVisibility());
		assertEquals(View.GONE, profile.findViewById(R.id.tv_sendmsg).getVisibility());
		assertEquals(View.GONE, profile.findViewById(R.id.tv_del).getVisibility());

		// This profile belongs to a doctor, so tv_docinfo opens their doctor page.
		Activity doctor = AppRun.open(profile, R.id.tv_docinfo, DoctorInfoActivity.class);
		AppRun.ticking(() -> AppRun.text(doctor, R.id.tv_name).equals("陈静"));
		// This requester already asked, so the server refuses a second request and its message is
		// shown.
		AppRun.click(profile, R.id.tv_add);
		AppRun.toast("已发送过好友申请或已是好友");
	}

	@Test
	public void aFriendsProfileShowsTheirPhotosMessagesThemDeletesThemAndAddsThemAgain() throws Exception {
		Activity post = Social.likedPost();
		Activity profile = Social.likerProfile(post);
		AppRun.waitFor(profile, "旺财妈妈");
		// The photo strip's first child holds the items, and one photo is expected.
		AppRun.ticking(() -> ((android.view.ViewGroup) ((android.view.ViewGroup) profile.findViewById(R.id.horizon_listview2)).getChildAt(0)).getChildCount() == 1);
		// A friend's profile hides add, and this non-doctor also hides the doctor page entry.
		assertEquals(View.GONE, profile.findViewById(R.id.tv_add).getVisibility());
		assertEquals(View.GONE, profile.findViewById(R.id.tv_docinfo).getVisibility());
		AppRun.click(profile, R.id.ll_myphoto);
		assertEquals("4", shadowOf(profile).getNextStartedActivity().getStringExtra("user_id"));
		AppRun.click(profile, R.id.tv_sendmsg);
		assertEquals("13800000004", shadowOf(profile).getNextStartedActivity().getStringExtra("userId"));

		// Deleting from the profile shows a toast and then finishes the profile, which the idle
		// lets happen.
		AppRun.click(profile, R.id.tv_del);
		AppRun.toast("删除成功");
		org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertTrue(profile.isFinishing());

		// Opening the profile again from the same post reads the new state, so add shows once the
		// load ends.
		Activity again = Social.likerProfile(post);
		AppRun.ticking(() -> again.findViewById(R.id.tv_add).getVisibility() == View.VISIBLE);
		AppRun.click(again, R.id.tv_add);
		AppRun.toast("好友申请已发送");
	}
}
