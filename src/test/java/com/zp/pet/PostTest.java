/*
 * Robolectric tests of the posts ("circle") screens. They cover writing a post with photos chosen
 * in PhotoPickActivity and a place chosen in locationActivity or its search, my posts and someone
 * else's in MyQuanActivity, a post's page MyQuanInfoActivity with likes and comments, the image
 * viewer and the cover change. CircleTest.open gives the main screen on the posts tab, and the
 * Social helpers answer popups and reach a liker's profile. AppRun.pictures must be called before
 * a picker opens, so it has that many device images. A child screen's result is handed back with
 * AppRun.result, one level at a time and in stack order. Each change is checked again after a
 * refresh from the server.
 */
package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.andview.refreshview.XRefreshView;
import com.zp.pet.common.SzApplication;

import backend.HomeRows;
import backend.Outage;

/** Writing a post (photos, place), my and someone's posts, a post's page and its viewer, the cover. */
@RunWith(RobolectricTestRunner.class)
public class PostTest extends AppTest {

	@Test
	public void aPostWithTwoPhotosAndAPlaceHeadsTheFeedAndAnEmptyPostIsRefused() throws Exception {
		AppRun.pictures(2);
		Activity main = CircleTest.open();
		Activity send = AppRun.open(main, R.id.right_img, SendHaKeQuanActivity.class);
		AppRun.click(send, R.id.tv_submit);
		// An empty post is refused before anything else is filled in.
		AppRun.toast("内容不能为空!");

		AppRun.type(send, R.id.content, "带豆豆去打疫苗");
		AdapterView<?> grid = (AdapterView<?>) send.findViewById(R.id.noScrollgridview);
		// On an empty grid, position 0 is the add tile, and tapping it opens the picker.
		grid.performItemClick(null, 0, 0);
		Activity picker = AppRun.next(send, com.muzhi.camerasdk.PhotoPickActivity.class);
		AppRun.picked(picker).performItemClick(null, 0, 0);
		AppRun.picked(picker).performItemClick(null, 1, 1);
		// The done button counts the picked photos out of at most nine.
		AppRun.tap(picker, "完成(2/9)");
		AppRun.result(send, picker);
		// The grid shows the two photos plus the add tile.
		assertEquals(3, grid.getAdapter().getCount());

		// a nearby place, then one found by keyword
		Activity places = AppRun.open(send, R.id.layout_location, locationActivity.class);
		ListView nearby = (ListView) places.findViewById(R.id.listview);
		AppRun.ticking(() -> AppRun.position(nearby, "旺财宠物生活馆") > 0);
		// The option to show no place sits at position 1 of the nearby list.
		assertEquals(1, AppRun.position(nearby, "不显示位置"));
		AppRun.tapRow(nearby, "旺财宠物生活馆");
		AppRun.result(send, places);
		assertEquals("旺财宠物生活馆", ((TextView) send.findViewById(R.id.tv_location)).getText().toString());
		places = AppRun.open(send, R.id.layout_location, locationActivity.class);
		AppRun.tap(places.findViewById(R.id.ll_layout));
		Activity search = AppRun.next(places, locationSearchActivity.class);
		AppRun.type(search, R.id.edit_text, "动物医院");
		AppRun.tap(search, "搜索");
		ListView found = (ListView) search.findViewById(R.id.listview);
		AppRun.ticking(() -> found.getCount() == 2);
		assertEquals(0, AppRun.position(found, "常州宠福康动物医院"));
		AppRun.tapRow(found, "常州爱宠动物医院");
		// Results go back one level at a time, from the search to the place list and from there to
		// the post form.
		AppRun.result(places, search);
		AppRun.result(send, places);
		assertEquals("常州爱宠动物医院", ((TextView) send.findViewById(R.id.tv_location)).getText().toString());

		AppRun.click(send, R.id.tv_submit);
		AppRun.toast("提交成功!");
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(send.isFinishing());
		AppRun.back(main);
		ListView feed = CircleTest.feed(main);
		// The new post shows at position 1 of the feed before any refresh.
		AppRun.ticking(() -> AppRun.position(feed, "带豆豆去打疫苗") == 1);
		((XRefreshView) ((View) feed.getParent())).startRefresh();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		AppRun.ticking(() -> feed.getAdapter().getCount() == 6);
		View post = Social.shown(feed, "带豆豆去打疫苗");
		assertEquals(1, AppRun.position(feed, "带豆豆去打疫苗"));
		assertEquals("常州爱宠动物医院", ((TextView) post.findViewById(R.id.location)).getText().toString());
		// On the feed the post's grid holds just the two photos, with no add tile.
		assertEquals(2, ((AdapterView<?>) post.findViewById(R.id.item_grid)).getAdapter().getCount());
	}

	@Test
	public void aPostsPageLikesCommentsRepliesDeletesAndOpensItsImagesAndPlace() throws Exception {
		Activity main = CircleTest.open();
		// Tapping the user's own avatar in the feed opens their own posts.
		AppRun.tap(CircleTest.feed(main).findViewById(R.id.friend_avatar));
		Activity mine = AppRun.next(main, MyQuanActivity.class);
		ListView posts = (ListView) mine.findViewById(R.id.listview);
		AppRun.ticking(() -> AppRun.position(posts, "今天带豆豆去公园玩啦") == 2);
		AppRun.tapRow(posts, "今天带豆豆去公园玩啦");
		Activity page = AppRun.next(mine, MyQuanInfoActivity.class);
		AppRun.waitFor(page, "今天带豆豆去公园玩啦");
		AdapterView<?> likers = (AdapterView<?>) page.findViewById(R.id.prise_grid);
		ListView comments = (ListView) page.findViewById(R.id.comment_listview);

		AppRun.click(page, R.id.comment_button);
		Social.popup("赞");
		// Liking adds the user to the likers, bringing them to three.
		AppRun.ticking(() -> likers.getAdapter().getCount() == 3);
		AppRun.click(page, R.id.comment_button);
		Social.popup("评论");
		AppRun.type(page, R.id.ed_input, "下次还去");
		AppRun.click(page, R.id.btn_send);
		AppRun.ticking(() -> AppRun.position(comments, "下次还去") == 2);
		// Tapping a comment's text makes the next comment a reply to its author, as the input hint
		// shows.
		AppRun.tap(AppRun.find(AppRun.rowView(comments, "好可爱!"), "好可爱!"));
		assertEquals("回复旺财妈妈", ((TextView) page.findViewById(R.id.ed_input)).getHint().toString());
		AppRun.type(page, R.id.ed_input, "它也很喜欢你");
		AppRun.click(page, R.id.btn_send);
		AppRun.ticking(() -> AppRun.position(comments, "它也很喜欢你") == 3);
		AppRun.tap(AppRun.find(AppRun.rowView(comments, "谢谢~"), "谢谢~"));
		// Deleting is offered in the popup for this comment, and it takes the comment out of the
		// list.
		Social.popup("删除");
		AppRun.ticking(() -> AppRun.position(comments, "谢谢~") == -1);

		((AdapterView<?>) page.findViewById(R.id.item_grid)).performItemClick(null, 1, 1);
		Activity viewer = AppRun.next(page, ViewPagerExampleActivity.class);
		// Tapping image 1 opens the viewer on the second of three.
		assertEquals("2/3", ((TextView) viewer.findViewById(R.id.moviepic)).getText().toString());
		AppRun.click(page, R.id.location);
		Intent map = shadowOf(page).getNextStartedActivity();
		// Tapping the place starts a screen whose url extra ends with the post's coordinates.
		assertTrue(map.getStringExtra("url").endsWith("coord=31.7896,119.9690"));

		// after a reload from the server, the post's page shows the same
		((XRefreshView) mine.findViewById(R.id.custom_view)).startRefresh();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		AppRun.ticking(() -> AppRun.position(posts, "今天带豆豆去公园玩啦") == 2);
		AppRun.tapRow(posts, "今天带豆豆去公园玩啦");
		Activity again = AppRun.next(mine, MyQuanInfoActivity.class);
		AppRun.waitFor(again, "它也很喜欢你");
		assertEquals(-1, AppRun.position((ListView) again.findViewById(R.id.comment_listview), "谢谢~"));
		assertEquals(3, ((AdapterView<?>) again.findViewById(R.id.prise_grid)).getAdapter().getCount());
	}

	@Test
	public void deletingMyPostFromItsPageTakesItOutOfMyPosts() throws Exception {
		Activity main = CircleTest.open();
		AppRun.tap(CircleTest.feed(main).findViewById(R.id.friend_avatar));
		Activity mine = AppRun.next(main, MyQuanActivity.class);
		ListView posts = (ListView) mine.findViewById(R.id.listview);
		AppRun.ticking(() -> AppRun.position(posts, "豆豆第一次洗澡,乖乖的") == 3);
		AppRun.tapRow(posts, "豆豆第一次洗澡,乖乖的");
		Activity page = AppRun.next(mine, MyQuanInfoActivity.class);
		AppRun.waitFor(page, "豆豆第一次洗澡,乖乖的");
		AppRun.click(page, R.id.delete);
		// Deleting closes the post's page, and the list drops the post once it is back in front.
		AppRun.ticking(page::isFinishing);
		AppRun.back(mine);
		AppRun.ticking(() -> AppRun.position(posts, "豆豆第一次洗澡,乖乖的") == -1);
		((XRefreshView) mine.findViewById(R.id.custom_view)).startRefresh();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// After a refresh from the server, the list has three rows and the park post is still at
		// position 2.
		AppRun.ticking(() -> posts.getCount() == 3 && AppRun.position(posts, "今天带豆豆去公园玩啦") == 2);
	}

	@Test
	public void someonesPostsShowTheirsWithoutTheNewPostRow() throws Exception {
		// This is the profile of someone who liked a post, so the posts opened from it are theirs.
		Activity profile = Social.likerProfile(Social.likedPost());
		AppRun.waitFor(profile, "旺财妈妈");
		Activity theirs = AppRun.open(profile, R.id.ll_myphoto, MyQuanActivity.class);
		ListView posts = (ListView) theirs.findViewById(R.id.listview);
		AppRun.ticking(() -> AppRun.position(posts, "新到一批猫粮,欢迎来店里看看") == 1);
		// Only two rows: their single post and no row for writing a new post.
		assertEquals(2, posts.getCount());
		assertTrue(AppRun.shows(theirs, "旺财妈妈"));
	}

	@Test
	public void aNewCoverIsUploadedAsSoonAsItIsPicked() throws Exception {
		AppRun.pictures(1);
		Activity main = CircleTest.open();
		AppRun.tap(CircleTest.feed(main).findViewById(R.id.friend_wall_pic));
		Activity cover = AppRun.next(main, ChangeQuanBgActivity.class);
		Activity picker = AppRun.open(cover, R.id.ll_select, com.muzhi.camerasdk.PhotoPickActivity.class);
		AppRun.picked(picker).performItemClick(null, 0, 0);
		AppRun.result(cover, picker);
		AppRun.toast("提交成功!");
		// The picked picture becomes the cover in the cached user bean at once, and the server
		// stores the uploaded name up1.png.
		assertTrue(SzApplication.getInstance().getUserBean().getJournalimg().endsWith("/p0.png"));
		String me = AppRun.server("friendInfo?user_id=1&to_user_id=1").toString();
		assertTrue(me, me.contains("up1.png"));
	}

	@Test
	public void aPageOfMyPostsThatFailedToLoadComesOnTheNextPullUp() throws Exception {
		Activity main = CircleTest.open();
		// Ten copies of seed post 4 are added before my posts open, so the first load shows 12
		// rows and the rest need a pull-up.
		HomeRows.copies("journal", "journal_id", "4", 10);
		AppRun.tap(CircleTest.feed(main).findViewById(R.id.friend_avatar));
		Activity mine = AppRun.next(main, MyQuanActivity.class);
		ListView posts = (ListView) mine.findViewById(R.id.listview);
		AppRun.ticking(() -> posts.getCount() == 12);
		Outage.next("JournalUserList");
		AppRun.pullUp(mine);
		// The first pull-up hits the failure, and the second loads the same page again, bringing
		// the list to 14.
		AppRun.pullUp(mine);
		AppRun.ticking(() -> posts.getCount() == 14);
	}

	@Test
	public void aPhotoDeletedFromAFullGridBringsBackTheAddTileAndLeavesThePicker() throws Exception {
		AppRun.pictures(9);
		Activity main = CircleTest.open();
		Activity send = AppRun.open(main, R.id.right_img, SendHaKeQuanActivity.class);
		AdapterView<?> grid = (AdapterView<?>) send.findViewById(R.id.noScrollgridview);
		grid.performItemClick(null, 0, 0);
		Activity picker = AppRun.next(send, com.muzhi.camerasdk.PhotoPickActivity.class);
		for (int i = 0; i < 9; i++) AppRun.picked(picker).performItemClick(null, i, i);
		AppRun.tap(picker, "完成(9/9)");
		AppRun.result(send, picker);
		// With nine photos the grid is full and shows no add tile.
		assertEquals(9, grid.getAdapter().getCount());
		AppRun.tap(grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_del));
		// After deleting one photo the count is still nine: eight photos and the add tile, which
		// is back.
		assertEquals(9, grid.getAdapter().getCount());
		// Position 8 is now the add tile, so the picker opens with the eight kept photos already
		// chosen.
		grid.performItemClick(null, 8, 8);
		picker = AppRun.next(send, com.muzhi.camerasdk.PhotoPickActivity.class);
		AppRun.tap(picker, "完成(8/9)");
	}
}
