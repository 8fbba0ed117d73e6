/*
 * Signs a user in with phone and password and routes them onward based on the returned profile.
 * init prefills the phone field from the last successful login stored under "user_phone" and stops
 * push delivery. A login click runs checkInput, which copies both fields into et_phoneStr and
 * et_pwdStr, and only then runs toHttpPost, which sends those copied values. On success the user
 * bean is stored in SzApplication before the next screen starts.
 */
package com.zp.pet;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.RequestParams;
import com.zp.pet.aes.MD5;
import com.zp.pet.bean.UserBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.util.SharedPrefUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_phone = null, et_pwd = null;
	private String et_phoneStr = "", et_pwdStr = "";

	private SharedPrefUtil prefUtil = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findViewId();
		init();
	}

	private void findViewId() {
		setTopBack();
		setTopTitle("登录");
		findViewById(R.id.tv_quick_sign_up).setOnClickListener(this);
		findViewById(R.id.tv_find_back_psw).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);

		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_phone = (EditText) findViewById(R.id.et_phone);
	}

	private void init() {
		prefUtil = new SharedPrefUtil(ctx);
		et_phoneStr = prefUtil.getString("user_phone", "");
		et_phone.setText(et_phoneStr);

		JPushInterface.stopPush(ctx);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_find_back_psw:
			MyUtil.startActivity(ctx, FindPwdOneActivity.class);
			break;
		case R.id.tv_quick_sign_up:
			MyUtil.startActivity(ctx, RegisterActivity.class);
			break;
		case R.id.btn_login:
			hideInputIME(v);
			if (checkInput()) {
				toHttpPost();
			}
			break;
		}
	}

	private boolean checkInput() {
		et_phoneStr = et_phone.getText().toString();
		et_pwdStr = et_pwd.getText().toString();
		boolean bl = false;
		// Phone is checked before password, so with both empty only the phone message is shown; no
		// format check is made.
		if (et_phoneStr.isEmpty()) {
			LogUtil.ToastShow(ctx, "手机不能为空!");
		} else if (et_pwdStr.isEmpty()) {
			LogUtil.ToastShow(ctx, "密码不能为空!");
		} else {
			bl = true;
		}
		return bl;
	}

	private void toHttpPost() {
		RequestParams paramMap = new RequestParams();
		paramMap.put("user_name", et_phoneStr);
		showCatLoading();
		// The password goes out as the MD5 digest produced by MD5.GetMD5Code, never as the typed
		// text.
		paramMap.put("password", MD5.GetMD5Code(et_pwdStr));
		DataApi.getInstance().getLogin(Constant.URL_getLogin, paramMap, new GetDataInterface<UserBean>() {

			@Override
			public void returnErrorData() {
				hideCatLoading();
			}

			@Override
			public void returnErrorData(String code, String errorString) {
				hideCatLoading();
				LogUtil.ToastShow(ctx, errorString);
			}

			@Override
			public void returnData(String code, final UserBean data) {
				hideCatLoading();
				// The phone number is saved only after the server accepts the login, so a failed
				// attempt does not replace the stored one.
				prefUtil.putString("user_phone", et_phoneStr);
				LogUtil.ToastShow(ctx, "登录成功!");
				data.setPassword(et_pwdStr);
				SzApplication.getInstance().setUserBean(data);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Bundle bundle = new Bundle();
						// An empty nickname sends the user to RegisterInfoActivity; otherwise
						// PickerCityActivity opens with hideBack set to "1". Either way this
						// screen closes 500 ms after the success toast.
						if (data.getUser_nick().isEmpty()) {
							MyUtil.startActivity(ctx, RegisterInfoActivity.class, bundle);
						} else {
							bundle.putString("hideBack", "1");
							MyUtil.startActivity(ctx, PickerCityActivity.class, bundle);
						}
						MyUtil.finishActivity(ctx);
					}
				}, 500);
			}

		});
	}
}
