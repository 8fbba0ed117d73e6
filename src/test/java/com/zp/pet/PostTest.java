package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.andview.refreshview.XRefreshView;
import com.zp.pet.common.SzApplication;

/** Writing a post (photos, place), my and someone's posts, a post's page and its viewer, the cover. */
@RunWith(RobolectricTestRunner.class)
public class PostTest {

	/** Puts n pictures in the device's pictures folder, where the picker finds them. */
	static void pictures(int n) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		for (int i = 0; i < n; i++) {
			Files.copy(new File("src/main/res/drawable/def_upload_headphoto.png").toPath(), new File(dir, "p" + i + ".png").toPath(),
					java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
	}

	static ListView picked(Activity picker) {
		ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		return (ListView) root.getChildAt(root.getChildCount() - 1);
	}

	@Test
	public void aPostWithTwoPhotosAndAPlaceHeadsTheFeedAndAnEmptyPostIsRefused() throws Exception {
		pictures(2);
		Activity main = CircleTest.open();
		AppRun.click(main, R.id.right_img);
		Activity send = AppRun.next(main, SendHaKeQuanActivity.class);
		AppRun.click(send, R.id.tv_submit);
		AppRun.toast("内容不能为空!");

		AppRun.type(send, R.id.content, "带豆豆去打疫苗");
		AdapterView<?> grid = (AdapterView<?>) send.findViewById(R.id.noScrollgridview);
		grid.performItemClick(null, 0, 0);
		Activity picker = AppRun.next(send, com.muzhi.camerasdk.PhotoPickActivity.class);
		picked(picker).performItemClick(null, 0, 0);
		picked(picker).performItemClick(null, 1, 1);
		Social.tap(picker, "完成(2/9)");
		AppRun.result(send, picker);
		assertEquals(3, grid.getAdapter().getCount());

		// a nearby place, then one found by keyword
		AppRun.click(send, R.id.layout_location);
		Activity places = AppRun.next(send, locationActivity.class);
		ListView nearby = (ListView) places.findViewById(R.id.listview);
		Social.until(() -> Social.row(nearby, "旺财宠物生活馆") > 0);
		assertEquals(1, Social.row(nearby, "不显示位置"));
		Social.tapRow(nearby, "旺财宠物生活馆");
		AppRun.result(send, places);
		assertEquals("旺财宠物生活馆", ((TextView) send.findViewById(R.id.tv_location)).getText().toString());
		AppRun.click(send, R.id.layout_location);
		places = AppRun.next(send, locationActivity.class);
		Social.tap(places.findViewById(R.id.ll_layout));
		Activity search = AppRun.next(places, locationSearchActivity.class);
		AppRun.type(search, R.id.edit_text, "动物医院");
		Social.tap(search, "搜索");
		ListView found = (ListView) search.findViewById(R.id.listview);
		Social.until(() -> found.getCount() == 2);
		assertEquals(0, Social.row(found, "常州宠福康动物医院"));
		Social.tapRow(found, "常州爱宠动物医院");
		AppRun.result(places, search);
		AppRun.result(send, places);
		assertEquals("常州爱宠动物医院", ((TextView) send.findViewById(R.id.tv_location)).getText().toString());

		AppRun.click(send, R.id.tv_submit);
		AppRun.toast("提交成功!");
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(send.isFinishing());
		Social.comeBack(main);
		ListView feed = CircleTest.feed(main);
		Social.until(() -> Social.row(feed, "带豆豆去打疫苗") == 1);
		((XRefreshView) ((View) feed.getParent())).startRefresh();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Social.until(() -> feed.getAdapter().getCount() == 6);
		View post = Social.shown(feed, "带豆豆去打疫苗");
		assertEquals(1, Social.row(feed, "带豆豆去打疫苗"));
		assertEquals("常州爱宠动物医院", ((TextView) post.findViewById(R.id.location)).getText().toString());
		assertEquals(2, ((AdapterView<?>) post.findViewById(R.id.item_grid)).getAdapter().getCount());
	}

	@Test
	public void aPostsPageLikesCommentsRepliesDeletesAndOpensItsImagesAndPlace() throws Exception {
		Activity main = CircleTest.open();
		Social.tap(CircleTest.feed(main).findViewById(R.id.friend_avatar));
		Activity mine = AppRun.next(main, MyQuanActivity.class);
		ListView posts = (ListView) mine.findViewById(R.id.listview);
		Social.until(() -> Social.row(posts, "今天带豆豆去公园玩啦") == 2);
		Social.tapRow(posts, "今天带豆豆去公园玩啦");
		Activity page = AppRun.next(mine, MyQuanInfoActivity.class);
		Social.waitFor(page, "今天带豆豆去公园玩啦");
		AdapterView<?> likers = (AdapterView<?>) page.findViewById(R.id.prise_grid);
		ListView comments = (ListView) page.findViewById(R.id.comment_listview);

		AppRun.click(page, R.id.comment_button);
		Social.popup("赞");
		Social.until(() -> likers.getAdapter().getCount() == 3);
		AppRun.click(page, R.id.comment_button);
		Social.popup("评论");
		AppRun.type(page, R.id.ed_input, "下次还去");
		AppRun.click(page, R.id.btn_send);
		Social.until(() -> Social.row(comments, "下次还去") == 2);
		Social.tap(Social.find(Social.rowView(comments, "好可爱!"), "好可爱!"));
		assertEquals("回复旺财妈妈", ((TextView) page.findViewById(R.id.ed_input)).getHint().toString());
		AppRun.type(page, R.id.ed_input, "它也很喜欢你");
		AppRun.click(page, R.id.btn_send);
		Social.until(() -> Social.row(comments, "它也很喜欢你") == 3);
		Social.tap(Social.find(Social.rowView(comments, "谢谢~"), "谢谢~"));
		Social.popup("删除");
		Social.until(() -> Social.row(comments, "谢谢~") == -1);

		((AdapterView<?>) page.findViewById(R.id.item_grid)).performItemClick(null, 1, 1);
		Activity viewer = AppRun.next(page, ViewPagerExampleActivity.class);
		assertEquals("2/3", ((TextView) viewer.findViewById(R.id.moviepic)).getText().toString());
		AppRun.click(page, R.id.location);
		Intent map = shadowOf(page).getNextStartedActivity();
		assertTrue(map.getStringExtra("url").endsWith("coord=31.7896,119.9690"));

		// after a reload from the server, the post's page shows the same
		((XRefreshView) mine.findViewById(R.id.custom_view)).startRefresh();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Social.until(() -> Social.row(posts, "今天带豆豆去公园玩啦") == 2);
		Social.tapRow(posts, "今天带豆豆去公园玩啦");
		Activity again = AppRun.next(mine, MyQuanInfoActivity.class);
		Social.waitFor(again, "它也很喜欢你");
		assertEquals(-1, Social.row((ListView) again.findViewById(R.id.comment_listview), "谢谢~"));
		assertEquals(3, ((AdapterView<?>) again.findViewById(R.id.prise_grid)).getAdapter().getCount());
	}

	@Test
	public void deletingMyPostFromItsPageTakesItOutOfMyPosts() throws Exception {
		Activity main = CircleTest.open();
		Social.tap(CircleTest.feed(main).findViewById(R.id.friend_avatar));
		Activity mine = AppRun.next(main, MyQuanActivity.class);
		ListView posts = (ListView) mine.findViewById(R.id.listview);
		Social.until(() -> Social.row(posts, "豆豆第一次洗澡,乖乖的") == 3);
		Social.tapRow(posts, "豆豆第一次洗澡,乖乖的");
		Activity page = AppRun.next(mine, MyQuanInfoActivity.class);
		Social.waitFor(page, "豆豆第一次洗澡,乖乖的");
		AppRun.click(page, R.id.delete);
		Social.until(page::isFinishing);
		Social.comeBack(mine);
		Social.until(() -> Social.row(posts, "豆豆第一次洗澡,乖乖的") == -1);
		((XRefreshView) mine.findViewById(R.id.custom_view)).startRefresh();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Social.until(() -> posts.getCount() == 3 && Social.row(posts, "今天带豆豆去公园玩啦") == 2);
	}

	@Test
	public void someonesPostsShowTheirsWithoutTheNewPostRow() throws Exception {
		Activity profile = Social.likerProfile(Social.likedPost());
		Social.waitFor(profile, "旺财妈妈");
		AppRun.click(profile, R.id.ll_myphoto);
		Activity theirs = AppRun.next(profile, MyQuanActivity.class);
		ListView posts = (ListView) theirs.findViewById(R.id.listview);
		Social.until(() -> Social.row(posts, "新到一批猫粮,欢迎来店里看看") == 1);
		assertEquals(2, posts.getCount());
		assertTrue(Social.shows(theirs, "旺财妈妈"));
	}

	@Test
	public void aNewCoverIsUploadedAsSoonAsItIsPicked() throws Exception {
		pictures(1);
		Activity main = CircleTest.open();
		Social.tap(CircleTest.feed(main).findViewById(R.id.friend_wall_pic));
		Activity cover = AppRun.next(main, ChangeQuanBgActivity.class);
		AppRun.click(cover, R.id.ll_select);
		Activity picker = AppRun.next(cover, com.muzhi.camerasdk.PhotoPickActivity.class);
		picked(picker).performItemClick(null, 0, 0);
		AppRun.result(cover, picker);
		AppRun.toast("提交成功!");
		assertTrue(SzApplication.getInstance().getUserBean().getJournalimg().endsWith("/p0.png"));
		String me = new String(new URL("http://127.0.0.1:8090/friendInfo?user_id=1&to_user_id=1").openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(me, me.contains("img\\/up1.png"));
	}
}
