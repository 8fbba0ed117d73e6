/*
 * Walks user 1's delivery addresses through the UI and checks each change against the backend's
 * addressList reply. The seed gives two addresses in 常州, the first of them the default. The main
 * test adds a third as the default through the city picker, edits the second and deletes it; the
 * other test shows that a missing consignee creates nothing.
 */
package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** My delivery addresses: list, add with the city picker, edit, default, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends AppTest {

	@Test
	public void addWithTheCityPickerAsDefaultThenEditAndDelete() throws Exception {
		Activity addresses = addresses();
		AdapterView<?> list = MallTest.list(addresses, 2);
		assertNotNull(AppRun.find(AppRun.row(list, 0), "常州市钟楼区南大街100号"));
		// Only the default row shows its tv_default mark.
		assertEquals(View.GONE, AppRun.row(list, 1).findViewById(R.id.tv_default).getVisibility());

		Activity add = AppRun.open(addresses, R.id.top_rigntimg, AddressAddActivity.class);
		AppRun.type(add, R.id.ed_name, "小红");
		AppRun.type(add, R.id.ed_phone, "13900000009");
		Activity picker = AppRun.open(add, R.id.tv_city, PickerCityActivity.class);
		((ListView) picker.findViewById(R.id.listview_all_city)).performItemClick(null, 40, 0); // 南京
		// The picker has set its result; handing it back fills in the form's city.
		AppRun.result(add, picker);
		AppRun.type(add, R.id.ed_address, "鼓楼区中山路1号");
		AppRun.click(add, R.id.tv_default);
		AppRun.click(add, R.id.tv_submit);
		AppRun.until(() -> AppRun.api("addressList?user_id=1").length() == 3);
		JSONArray rows = AppRun.api("addressList?user_id=1");
		// Saving a new default clears the old one, so only one row keeps is_default "1".
		assertEquals("0", rows.getJSONObject(0).getString("is_default"));
		JSONObject row = rows.getJSONObject(2);
		assertEquals("小红 13900000009 南京 鼓楼区中山路1号 1", row.getString("consignee") + " " + row.getString("tel") + " "
				+ row.getString("city_name") + " " + row.getString("address") + " " + row.getString("is_default"));
		// Half a second passes so the form's delayed finish runs.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(add.isFinishing());

		AppRun.back(addresses);
		assertEquals(3, list.getCount());
		View added = AppRun.row(list, 2);
		// Rows show the city name followed directly by the street address.
		assertNotNull(AppRun.find(added, "南京鼓楼区中山路1号"));
		assertEquals(View.VISIBLE, added.findViewById(R.id.tv_default).getVisibility());
		assertEquals(View.GONE, AppRun.row(list, 0).findViewById(R.id.tv_default).getVisibility());

		// edit the second address
		AppRun.row(list, 1).findViewById(R.id.tv_edit).performClick();
		Activity edit = AppRun.next(addresses, AddressAddActivity.class);
		AppRun.type(edit, R.id.ed_address, "天宁区青果巷9号");
		AppRun.click(edit, R.id.tv_submit);
		// The edit is checked on the server first and then on the screen, once back() has made the
		// list reload.
		AppRun.until(() -> "天宁区青果巷9号".equals(AppRun.api("addressList?user_id=1").getJSONObject(1).getString("address")));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		AppRun.back(addresses);
		assertNotNull(AppRun.find(AppRun.row(list, 1), "常州市天宁区青果巷9号"));

		// delete it: cancel keeps it, confirm removes it
		AppRun.row(list, 1).findViewById(R.id.tv_del).performClick();
		AppRun.dialog("取消");
		assertEquals(3, AppRun.api("addressList?user_id=1").length());
		AppRun.row(list, 1).findViewById(R.id.tv_del).performClick();
		AppRun.dialog("确定");
		AppRun.toast("删除成功");
		// The list drops the row right after the confirm, before any resume.
		assertEquals(2, list.getCount());
		// The former third address has moved up to index 1.
		assertEquals("小红", AppRun.api("addressList?user_id=1").getJSONObject(1).getString("consignee"));
		AppRun.back(addresses);
		assertEquals(2, list.getCount());
	}

	@Test
	public void anEmptyConsigneeIsRefused() throws Exception {
		Activity addresses = addresses();
		Activity add = AppRun.open(addresses, R.id.top_rigntimg, AddressAddActivity.class);
		AppRun.type(add, R.id.ed_phone, "13900000009");
		AppRun.type(add, R.id.ed_address, "鼓楼区中山路1号");
		AppRun.click(add, R.id.tv_submit);
		AppRun.toast("收件人不能为空!");
		// Still the two seed rows, so no address was created.
		assertEquals(2, AppRun.api("addressList?user_id=1").length());
	}

	/** 我的 → 收货地址. */
	static Activity addresses() throws Exception {
		// Signs in as user 1 with fresh seed tables, then opens tab 4 (我的) and its address row.
		Activity main = AppRun.launchSignedIn();
		AppRun.tab(main, 4);
		return AppRun.open(main, R.id.layout_mine_ll5a, AddressManageActivity.class);
	}

}
