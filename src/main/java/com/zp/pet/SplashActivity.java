/*
 * Launch screen that chooses where to go next and shows an advertisement image while it waits.
 * When it is not its task's root and was started by the launcher's main intent, it finishes at
 * once and does nothing more. Otherwise init reads the saved user, picks login, city picking or
 * the main screen, and schedules that start for 2 s later. JPush is then initialised, a level
 * request and an ad-list request are sent, and any ad list cached under "ad" is loaded. The first
 * ad image from the cache or the network is displayed in the ImageView.
 */
package com.zp.pet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.bean.ImageBean;
import com.zp.pet.bean.UserBean;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DPImageOptions;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.ACacheUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.util.SharedPrefUtil;

import java.util.ArrayList;

public class SplashActivity extends InstrumentedActivity {

	/**
	 * Copied from the "isDoctor" extra and forwarded to MainActivity under the same key. It stays
	 * "" when the extra is absent.
	 */
	private String noticeType = "";
	private ImageView image = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		if (getIntent().hasExtra("isDoctor")) {
			noticeType = getIntent().getStringExtra("isDoctor");
		}

		// 如果这个activity不是一个任务的根
		if (!this.isTaskRoot()) {
			// A launcher start when this is not the task root means the app's task already exists.
			// Finishing here returns the user to that task instead of running the splash flow
			// again.
			Intent mainIntent = getIntent();
			String action = mainIntent.getAction();
			if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER)
					&& action.equals(Intent.ACTION_MAIN)) {
				this.finish(); // finish掉该activity
				return;
			}
		}

		// init only posts the navigation, so JPush setup, the requests and the ad display below
		// still run before the 2 s delay ends.
		init();
		JPushInterface.init(getApplicationContext());

		addData();
		image = (ImageView) findViewById(R.id.image);
		ACacheUtil.getData(this, "ad", handler);
	}

	private void addData() {
		RequestParams paramMap = new RequestParams();
		// The level request is sent without a callback here; its result is handled only inside
		// DataApi.
		DataApi.getInstance().getLevel(Constant.URL_getLevel, paramMap);
		DataApi.getInstance().getAD(Constant.URL_getapp, paramMap,
				new GetDataInterface<ArrayList<ImageBean>>() {

					@Override
					public void returnErrorData() {
					}

					@Override
					public void returnErrorData(String code, String errorString) {
					}

					@Override
					public void returnData(String code,
							ArrayList<ImageBean> data) {
						// Only non-empty lists are cached and shown, and only the first image is
						// displayed.
						if (data.size() > 0) {
							ACacheUtil.saveData(SplashActivity.this, "ad", data);
							ImageLoader.getInstance().displayImage(
									data.get(0).getImgUrl(), image,
									DPImageOptions.getDefaultOption(
											R.drawable.default_imgwrite, false));
						}
					}
				});
	}

	@SuppressLint("HandlerLeak") private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The list read back under "ad" is non-empty when it came from this activity, because
			// only non-empty lists are saved here, so get(0) has an element.
			if (msg.what == 0
					&& msg.obj != null) {
				ArrayList<ImageBean> beans = (ArrayList<ImageBean>) msg.obj;
				ImageLoader.getInstance().displayImage(
						beans.get(0).getImgUrl(), image,
						DPImageOptions.getDefaultOption(
								R.drawable.default_imgwrite, false));
			}
		}
	};

	private SharedPrefUtil prefUtil = null;

	private void init() {
		// The saved user decides the destination. The extras bundle is filled only for the
		// city-picker and main-screen cases.
		prefUtil = new SharedPrefUtil(this);
		Bundle bundle = new Bundle();

		UserBean mUserBean = prefUtil.getUserBean();
		// A missing user id or nickname goes to login. A user without a city picks one first, with
		// no back button. Otherwise the user is cached in the application and noticeType is passed
		// on to the main screen.
		if (mUserBean.getUserId().isEmpty()
				|| mUserBean.getUser_nick().equals("")) {
			go(LoginActivity.class, bundle);
		} else {
			if (mUserBean.getLocalCity().isEmpty()) {
				bundle.putString("hideBack", "1");
				go(PickerCityActivity.class, bundle);
			} else {
				SzApplication.getInstance().saveUserBeanonlyCache(mUserBean);
				bundle.putString("isDoctor", noticeType);
				go(MainActivity.class, bundle);
			}
		}

	}

	private void go(final Class<?> cls, final Bundle bundle) {
		// The 2000 ms delay keeps the splash and ad visible. The splash finishes right after
		// starting the next screen, so Back does not return to it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				MyUtil.startActivityNotAnim(SplashActivity.this, cls, bundle);
				SplashActivity.this.finish();
			}
		}, 2000);
	}

}
