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
public class FriendTest {

	/** 社交 → 好友消息: the friend list. */
	static Activity friends() throws Exception {
		Activity main = Social.tab();
		AppRun.click(main, R.id.ll_friendmsg);
		Activity friends = AppRun.next(main, FriendActivity.class);
		ListView list = (ListView) friends.findViewById(R.id.listview_all_city);
		Social.until(() -> list.getCount() == 2);
		return friends;
	}

	@Test
	public void theFriendListSearchesByNameOrPinyinOpensAChatAndDeletesOnALongPress() throws Exception {
		Activity friends = friends();
		ListView list = (ListView) friends.findViewById(R.id.listview_all_city);
		assertTrue(Social.shows(friends, "W"));
		AppRun.type(friends, R.id.et_searchf, "wangc");
		assertEquals(1, list.getCount());
		assertEquals(0, Social.row(list, "旺财妈妈"));
		AppRun.type(friends, R.id.et_searchf, "建国");
		assertEquals(0, Social.row(list, "王建国"));
		AppRun.click(friends, R.id.iv_search_clearf);
		assertEquals(2, list.getCount());

		Social.tapRow(list, "王建国");
		Intent chat = shadowOf(friends).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("13800000002", chat.getStringExtra("userId"));
		assertEquals("2", chat.getStringExtra("user_id"));

		int i = Social.row(list, "旺财妈妈");
		list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
		Social.dialog("确定");
		AppRun.toast("删除成功");
		assertEquals(-1, Social.row(list, "旺财妈妈"));
		// a search and its clearing don't bring the deleted friend back, nor does a reload
		AppRun.type(friends, R.id.et_searchf, "w");
		AppRun.click(friends, R.id.iv_search_clearf);
		assertEquals(1, list.getCount());
		((com.andview.refreshview.XRefreshView) friends.findViewById(R.id.custom_view)).startRefresh();
		org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		Social.until(() -> list.getCount() == 1 && Social.row(list, "王建国") == 0);
	}

	@Test
	public void acceptingARequestPutsTheNewFriendInTheList() throws Exception {
		Activity friends = friends();
		AppRun.click(friends, R.id.top_rignttv);
		Activity requests = AppRun.next(friends, FriendAddActivity.class);
		ListView list = (ListView) requests.findViewById(R.id.listview);
		Social.until(() -> list.getCount() == 2);
		Social.tap(Social.rowView(list, "喵星人").findViewById(R.id.tv_agree));
		AppRun.toast("已同意");
		assertEquals(1, list.getCount());
		assertEquals(0, Social.row(list, "陈静"));

		Social.comeBack(friends);
		ListView all = (ListView) friends.findViewById(R.id.listview_all_city);
		Social.until(() -> all.getCount() == 3);
		assertTrue(Social.row(all, "喵星人") >= 0);
	}

	@Test
	public void aRequestersProfileOffersAddAndTheDoctorPageAndTheServerRefusesASecondRequest() throws Exception {
		Activity friends = friends();
		AppRun.click(friends, R.id.top_rignttv);
		Activity requests = AppRun.next(friends, FriendAddActivity.class);
		ListView list = (ListView) requests.findViewById(R.id.listview);
		Social.until(() -> list.getCount() == 2);
		Social.tapRow(list, "陈静");
		Activity profile = AppRun.next(requests, FriendInfoActivity.class);
		Social.waitFor(profile, "陈静");
		assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_add).getVisibility());
		assertEquals(View.GONE, profile.findViewById(R.id.tv_sendmsg).getVisibility());
		assertEquals(View.GONE, profile.findViewById(R.id.tv_del).getVisibility());

		AppRun.click(profile, R.id.tv_docinfo);
		assertEquals("3", shadowOf(profile).getNextStartedActivity().getStringExtra("doctor_id"));
		AppRun.click(profile, R.id.tv_add);
		AppRun.toast("已发送过好友申请或已是好友");
	}

	@Test
	public void aFriendsProfileShowsTheirPhotosMessagesThemDeletesThemAndAddsThemAgain() throws Exception {
		Activity post = Social.likedPost();
		Activity profile = Social.likerProfile(post);
		Social.waitFor(profile, "旺财妈妈");
		Social.until(() -> ((android.view.ViewGroup) ((android.view.ViewGroup) profile.findViewById(R.id.horizon_listview2)).getChildAt(0)).getChildCount() == 1);
		assertEquals(View.GONE, profile.findViewById(R.id.tv_add).getVisibility());
		assertEquals(View.GONE, profile.findViewById(R.id.tv_docinfo).getVisibility());
		AppRun.click(profile, R.id.ll_myphoto);
		assertEquals("4", shadowOf(profile).getNextStartedActivity().getStringExtra("user_id"));
		AppRun.click(profile, R.id.tv_sendmsg);
		assertEquals("13800000004", shadowOf(profile).getNextStartedActivity().getStringExtra("userId"));

		AppRun.click(profile, R.id.tv_del);
		AppRun.toast("删除成功");
		org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertTrue(profile.isFinishing());

		Activity again = Social.likerProfile(post);
		Social.until(() -> again.findViewById(R.id.tv_add).getVisibility() == View.VISIBLE);
		AppRun.click(again, R.id.tv_add);
		AppRun.toast("好友申请已发送");
	}
}
