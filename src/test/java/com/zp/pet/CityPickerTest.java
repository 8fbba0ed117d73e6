/*
 * Checks where each caller's city choice ends up. On the home page the pick is stored on the
 * signed-in user and the page reloads for it. The doctor and hospital lists each keep their own
 * choice, and the address form only receives the pick as an activity result. storedCity reads the
 * user's saved city so each test can show whether that value changed.
 */
package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.zp.pet.util.SharedPrefUtil;

/** The city picker and what each of its callers gets back. */
@RunWith(RobolectricTestRunner.class)
public class CityPickerTest extends AppTest {

	/** Picks the city of the A–Z list at this index (after the located and the hot cities). */
	private static void pick(Activity picker, int index) {
		((ListView) picker.findViewById(R.id.listview_all_city)).performItemClick(null, index + 2, 0);
	}


	private static String storedCity() {
		return new SharedPrefUtil(RuntimeEnvironment.getApplication()).getUserBean().getLocalCity();
	}

	@Test
	public void theHomePageCityIsStoredOnTheUserAndTheHomePageReloadsForIt() throws Exception {
		Activity main = AppRun.launchSignedIn();
		// The city label exists only once the home page has loaded.
		AppRun.until(() -> main.findViewById(R.id.top_city) != null);
		TextView city = (TextView) main.findViewById(R.id.top_city);
		assertEquals("常州", city.getText().toString());
		Activity picker = AppRun.open(main, R.id.ll_location, PickerCityActivity.class);
		assertEquals(View.VISIBLE, picker.findViewById(R.id.back).getVisibility());
		TextView located = (TextView) picker.findViewById(R.id.tv_located_city);
		// The located city is filled asynchronously, so the test polls for it before picking.
		AppRun.until(() -> "常州市".equals(located.getText().toString()));
		pick(picker, 38); // 南京
		assertTrue(picker.isFinishing());
		assertEquals("南京", storedCity());
		// Going back to the home screen refreshes its city label from the stored value.
		AppRun.back(main);
		assertEquals("南京", city.getText().toString());
		// Hospital names reload for the new city.
		AppRun.until(() -> ((TextView) main.findViewById(R.id.tv_hosname1)).getText().toString().contains("南京"));
	}

	@Test
	public void theDoctorAndHospitalListsEachTakeTheirOwnCityAndLeaveTheUsers() throws Exception {
		Activity main = AppRun.launchSignedIn();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		ShadowLooper.idleMainLooper();
		Fragment tab2 = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("寻医");
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// The search tab's first child fragment is the doctor list, checked here at its 常州 count
		// first.
		View doctors = tab2.getChildFragmentManager().getFragments().get(0).getView();
		AppRun.until(() -> ((ListView) doctors.findViewById(R.id.listview)).getAdapter().getCount() == 3); // 常州's
		int[] rowsInNanjing = { 0, 1 }; // no doctor, one hospital
		for (int i = 0; i < 2; i++) {
			// Pass 0 uses the doctor list and pass 1 the hospital list, each with its own city
			// button.
			View list = tab2.getChildFragmentManager().getFragments().get(i).getView();
			list.findViewById(R.id.ll_layout1).performClick();
			pick(AppRun.next(main, PickerCityActivity.class), 38); // 南京
			AppRun.back(main);
			assertEquals("南京", ((TextView) list.findViewById(R.id.tv_city)).getText().toString());
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			// rows is copied into a local so the lambda can capture the expected count for this
			// pass.
			int rows = rowsInNanjing[i];
			AppRun.until(() -> ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount() == rows);
		}
		// Neither list's choice reached the user's stored city.
		assertEquals("常州", storedCity());
	}

	@Test
	public void theAddressGetsThePickedCityBackAsItsResultOnly() throws Exception {
		Activity addresses = AddressTest.addresses();
		Activity address = AppRun.open(addresses, R.id.top_rigntimg, AddressAddActivity.class);
		Activity picker = AppRun.open(address, R.id.tv_city, PickerCityActivity.class);
		pick(picker, 38);
		// The address form gets the pick only as the picker's activity result.
		AppRun.result(address, picker);
		assertEquals("南京", ((TextView) address.findViewById(R.id.tv_city)).getText().toString());
		assertEquals("常州", storedCity());
	}
}
