/*
 * Settings screen: it toggles push notifications with a saved flag, clears the app's cache
 * directory on a worker thread, and opens password change, feedback, a dial screen or logout. Slow
 * work runs off the main thread and reports to handler by message code, which hides the loading
 * indicator first; codes 0 and 1 report the cache-clear result and 2 the version check.
 */
package com.zp.pet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.EMClient;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.SzApplication;
import com.zp.pet.util.FileUtils;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.util.SharedPrefUtil;
import com.zp.pet.view.SwitchButton;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_version = null;
	private SwitchButton switchButton = null;
	private SharedPrefUtil prefUtil = null;
	/**
	 * Notification flag read from preferences under "shownotice", defaulting to true when it was
	 * never set.
	 */
	private boolean shownotice = true;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// This runs for every message, so each background task that showed loading must post
			// exactly one message to hide it.
			hideLoading();
			switch (msg.what) {
			case 0:
				LogUtil.ToastShow(ctx,"清除失败或已清除!");
				break;
			case 1:
				LogUtil.ToastShow(ctx, "清除成功!");
				break;
			case 2:
				LogUtil.ToastShow(ctx, "已是最新版本!");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		findViewId();
		initaddData();

	}

	private void findViewId() {
		setTopBack();
		setTopTitle("设置");
		prefUtil = new SharedPrefUtil(ctx);
		tv_version = (TextView) findViewById(R.id.tv_version);
		switchButton = (SwitchButton) findViewById(R.id.wiperSwitch1);
		findViewById(R.id.layout_set_ll1).setOnClickListener(this);
		findViewById(R.id.layout_set_ll2).setOnClickListener(this);
		findViewById(R.id.layout_set_ll3).setOnClickListener(this);
		findViewById(R.id.layout_set_ll4).setOnClickListener(this);
		findViewById(R.id.layout_set_ll5).setOnClickListener(this);
		findViewById(R.id.layout_set_ll6).setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
		tv_version.setText("当前版本:" + MyUtil.getVersionName(ctx));
		shownotice = prefUtil.getBoolean("shownotice", true);
		switchButton.setState(shownotice);
		// Each toggle saves the new state before resuming or stopping push, so the switch shows
		// the same state when the screen is next opened.
		switchButton.setOnChangeListener(new SwitchButton.OnChangeListener() {

			@Override
			public void onChange(SwitchButton sb, boolean state) {
				prefUtil.putBoolean("shownotice", state);
				if (state) {
					JPushInterface.resumePush(ctx);
					LogUtil.ToastShow(ctx, "消息提醒已开启!");
				} else {
					LogUtil.ToastShow(ctx, "消息提醒已关闭!");
					JPushInterface.stopPush(ctx);
				}
			}
		});
	}

	private void initaddData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Logout clears the user, opens login, stops push, logs out of chat, and then pops every
		// activity from the manager.
		case R.id.tv_submit:
			SzApplication.getInstance().setUserBean(null);
			MyUtil.startActivity(ctx, LoginActivity.class);
			JPushInterface.stopPush(ctx);
			EMClient.getInstance().logout(true, null);
			SzApplication.getInstance().getActivityManager().popAllActivity();
			break;
		case R.id.layout_set_ll1:
			MyUtil.startActivity(ctx, ChangePwdActivity.class);
			break;
		case R.id.layout_set_ll2:
			showLoading();
			new Thread(new Runnable() {
				public void run() {
					// Deletes the cache directory under external storage off the main thread; true
					// posts 1 and false posts 0.
					boolean isOk = FileUtils.deleteDir(Environment
							.getExternalStorageDirectory()
							+ File.separator
							+ FileUtils.appNameCache);
					if (isOk) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(0);
					}
				}
			}).start();

			break;
		case R.id.layout_set_ll3:
			// ACTION_DIAL only fills in the dialer; the user still places the call, so no call
			// permission is needed.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:10086"));
			startActivity(intent);
			break;
		case R.id.layout_set_ll4:
			MyUtil.startActivity(ctx, FeedBackActivity.class);
			break;
		case R.id.layout_set_ll6:
			showLoading();
			// The version check posts 2 straight away, so it reports that the current version is
			// the latest.
			new Thread(new Runnable() {
				public void run() {
					handler.sendEmptyMessage(2);
				}
			}).start();
		default:
			break;
		}

	}
}
