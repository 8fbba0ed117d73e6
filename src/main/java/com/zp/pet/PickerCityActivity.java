/*
 * Lets the user choose a city from three sources: the city found from the stored coordinates, a
 * grid of hot cities, and the full A–Z list. Every choice goes through pick. Cities are stored as
 * a one-letter prefix followed by the name. The prefix drives both the section letters in
 * CityAdapter and the letter-bar jump, and substring(1) strips it before a city leaves the screen.
 * The located-city and hot-city views are header views of the list, so list positions are offset
 * by the header count. locate runs once from onCreate and fills locatedCity; the located row
 * reacts to taps only after that is non-empty.
 */
package com.zp.pet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zp.pet.adapter.MyBaseAdapter;
import com.zp.pet.adapter.ViewHolder;
import com.zp.pet.bean.PoisBean;
import com.zp.pet.bean.UserBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.fragment.Main_Tab1;
import com.zp.pet.fragment.Tab2_Doctor;
import com.zp.pet.fragment.Tab2_Hospital;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.pinyin.SideBar;
import com.zp.pet.util.DemoUtils;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.MyGridView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 选择城市: the located city, the hot cities, and the cities A–Z with a letter bar. The extra
 * "type" says what the city is for: "1" an address (only returned), "2" the hospital list, "3"
 * the doctor list (each told on its Tag with the extra "city"), none the user's own city, which
 * is stored and sent to the home page and both lists. "hideBack"="1" (the first pick, before
 * there is a main screen) hides the back button and goes on to MainActivity. The city also
 * comes back as the result extra "city".
 */
public class PickerCityActivity extends BaseActivity {
	/** Each city follows the first letter of its pinyin, in A–Z order. */
	private static final String[] CITIES = { "A安庆", "A鞍山", "B北京", "B保定", "B包头", "B蚌埠", "C重庆", "C成都",
			"C长沙", "C长春", "C常州", "C沧州", "D大连", "D东莞", "D大庆", "F福州", "F佛山", "G广州", "G贵阳", "G桂林",
			"H杭州", "H合肥", "H哈尔滨", "H海口", "H呼和浩特", "H惠州", "H邯郸", "J济南", "J金华", "J嘉兴", "J江门",
			"K昆明", "L兰州", "L洛阳", "L柳州", "L临沂", "L廊坊", "M绵阳", "N南京", "N南宁", "N南昌", "N宁波", "N南通",
			"Q青岛", "Q泉州", "S上海", "S深圳", "S沈阳", "S石家庄", "S苏州", "S绍兴", "T天津", "T太原", "T台州",
			"T唐山", "W武汉", "W无锡", "W温州", "W乌鲁木齐", "W潍坊", "X西安", "X厦门", "X徐州", "X西宁", "Y烟台",
			"Y扬州", "Y宜昌", "Y银川", "Z郑州", "Z珠海", "Z中山", "Z淄博", "Z镇江" };
	/**
	 * Uses the same letter-prefixed form as CITIES, so the grid and its click handler strip the
	 * first character too.
	 */
	private static final String[] HOT_CITIES = { "B北京", "S上海", "G广州", "S深圳", "H杭州", "N南京", "C成都", "W武汉",
			"C重庆" };
	/**
	 * Stays empty when no extra is given, and pick then treats the choice as the user's own city.
	 */
	private String type = "";
	private boolean hideBack = false;
	private ListView mListView = null;
	private TextView tv_located_city = null;
	/**
	 * Empty until the location lookup returns a city; taps on the located row before then do
	 * nothing.
	 */
	private String locatedCity = "";
	/**
	 * A mutable copy of CITIES shared by the list adapter, the list click handler and the letter
	 * bar, so all three index the same order.
	 */
	private ArrayList<String> cities = new ArrayList<String>(Arrays.asList(CITIES));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pcikercity);
		if (getIntent().hasExtra("type")) {
			type = getIntent().getStringExtra("type");
		}
		// A missing extra gives false here, so the back button shows.
		hideBack = "1".equals(getIntent().getStringExtra("hideBack"));
		if (!hideBack) {
			setTopBack();
		}
		setTopTitle("选择城市");
		mListView = (ListView) findViewById(R.id.listview_all_city);

		// Inflated with the list as parent but not attached, so the header gets the list's layout
		// params.
		View locateView = LayoutInflater.from(ctx).inflate(R.layout.view_locate_city, mListView, false);
		tv_located_city = (TextView) locateView.findViewById(R.id.tv_located_city);
		tv_located_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!locatedCity.isEmpty()) {
					pick(locatedCity);
				}
			}
		});
		View hotView = LayoutInflater.from(ctx).inflate(R.layout.view_hot_city, mListView, false);
		MyGridView gridView = (MyGridView) hotView.findViewById(R.id.gridView);
		final CityAdapter hotAdapter = new CityAdapter(new ArrayList<String>(Arrays.asList(HOT_CITIES)), true);
		gridView.setAdapter(hotAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pick(hotAdapter.getData().get(position).substring(1));
			}
		});
		// The headers are added before setAdapter, which older Android versions require.
		mListView.addHeaderView(locateView);
		mListView.addHeaderView(hotView);
		mListView.setAdapter(new CityAdapter(cities, false));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count the header rows first. With two headers, position 2 is cities
				// index 0. A header row gives a negative index and is ignored here, because the
				// headers handle their own taps.
				int index = position - mListView.getHeaderViewsCount();
				if (index >= 0) {
					pick(cities.get(index).substring(1));
				}
			}
		});

		SideBar sideBar = (SideBar) findViewById(R.id.side_letter_bar);
		sideBar.setTextView((TextView) findViewById(R.id.tv_letter_overlay));
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// A letter without cities leaves the list where it is.
				for (int i = 0; i < cities.size(); i++) {
					if (cities.get(i).startsWith(s)) {
						// Example: touching "B" stops at index 2, the first B city after the two A
						// cities, and selects list row 4 once the two headers are counted.
						mListView.setSelection(i + mListView.getHeaderViewsCount());
						break;
					}
				}
			}
		});
		locate();
	}

	/**
	 * Asks the map service for the city at the user's last known place; like the address picker,
	 * it uses a fixed place when none is known yet.
	 */
	private void locate() {
		// Stays until one of the callbacks below replaces it.
		tv_located_city.setText("定位中...");
		String lat = SzApplication.getInstance().getUserBean().getLocal_lat();
		String lng = SzApplication.getInstance().getUserBean().getLocal_lng();
		if (lat.isEmpty()) lat = "31.811691";
		if (lng.isEmpty()) lng = "119.99349";
		// Asks the reverse-geocoding service for nearby places (get_poi=1); only the city of the
		// first PoisBean in the result is used.
		DataApi.getInstance().getLocation("http://apis.map.qq.com/ws/geocoder/v1/?location=" + lat + "," + lng
				+ "&key=" + DemoUtils.getKey(ctx) + "&get_poi=1", new RequestParams(), new GetDataInterface<ArrayList<PoisBean>>() {
			@Override
			public void returnErrorData() {
				tv_located_city.setText("定位失败");
			}

			@Override
			public void returnErrorData(String code, String errorString) {
				tv_located_city.setText("定位失败");
			}

			@Override
			public void returnData(String code, ArrayList<PoisBean> data) {
				// An empty result counts as a failure, and locatedCity stays empty.
				if (data.size() > 0) {
					locatedCity = data.get(0).getPoiscity();
					tv_located_city.setText(locatedCity);
				} else {
					tv_located_city.setText("定位失败");
				}
			}
		});
	}

	/**
	 * Every type ends with setResult and finish. For "1" nothing else happens. For "2" and "3"
	 * only that list is told. With no type, the city is stored in the UserBean and broadcast to
	 * the home page and both lists.
	 */
	private void pick(String city) {
		if (type.equals("2")) {
			sendBroadcast(new Intent(Tab2_Hospital.Tag).putExtra("city", city));
		} else if (type.equals("3")) {
			sendBroadcast(new Intent(Tab2_Doctor.Tag).putExtra("city", city));
		} else if (!type.equals("1")) {
			UserBean userBean = SzApplication.getInstance().getUserBean();
			userBean.setLocalCity(city);
			// Hands the changed bean back to SzApplication.
			SzApplication.getInstance().setUserBean(userBean);
			sendBroadcast(new Intent(Main_Tab1.Tag).putExtra("city", city));
			sendBroadcast(new Intent(Tab2_Doctor.Tag).putExtra("city", city));
			sendBroadcast(new Intent(Tab2_Hospital.Tag).putExtra("city", city));
			// On the first pick nothing lies below this screen, so MainActivity is started before
			// this one finishes.
			if (hideBack) {
				MyUtil.startActivity(ctx, MainActivity.class);
			}
		}
		setResult(RESULT_OK, new Intent().putExtra("city", city));
		MyUtil.finishActivity(ctx);
	}

	/** Cities as "letter + name"; the list shows the letter above the first city of each letter. */
	private class CityAdapter extends MyBaseAdapter<String> {
		/**
		 * True selects the grid-cell layout, which shows only the name without a letter heading.
		 */
		private boolean hot;

		CityAdapter(ArrayList<String> cities, boolean hot) {
			super(ctx, cities);
			this.hot = hot;
		}

		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			String city = beans.get(position);
			if (hot) {
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.item_hot_city_gridview, parent, false);
				}
				TextView tv_hot_city_name = ViewHolder.get(convertView, R.id.tv_hot_city_name);
				tv_hot_city_name.setText(city.substring(1));
				return convertView;
			}
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_city_listview, parent, false);
			}
			TextView tv_letter = ViewHolder.get(convertView, R.id.tv_item_city_listview_letter);
			TextView tv_name = ViewHolder.get(convertView, R.id.tv_item_city_listview_name);
			// Example: position 3 follows position 2, and both start with "B", so its letter is
			// hidden. Position 2 follows an "A" city, so its "B" shows. Visibility is set both
			// ways because rows are recycled.
			boolean first = position == 0 || beans.get(position - 1).charAt(0) != city.charAt(0);
			tv_letter.setVisibility(first ? View.VISIBLE : View.GONE);
			tv_letter.setText(city.substring(0, 1));
			tv_name.setText(city.substring(1));
			return convertView;
		}
	}
}
