/*
 * Lets the signed-in user change their password. onCreate binds the two password fields and the
 * submit button. A submit click runs checkInput, which also copies the field text into et_pwd1str
 * and et_pwd2str. Only if that check passes does Http send the user's mobile number with hashed
 * old and new passwords. On success the server's message is shown and the screen closes; on error
 * the loading indicator is hidden, with a toast only when an error message comes back.
 */
package com.zp.pet;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.zp.pet.aes.MD5;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_pwd1 = null;
	private EditText et_pwd2 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepwd);
		findViewId();
		init();
	}

	private void findViewId() {
		setTopBack();
		setTopTitle("修改密码");

		et_pwd1 = (EditText) findViewById(R.id.et_pwd1);
		et_pwd2 = (EditText) findViewById(R.id.et_pwd2);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	private void init() {

	}

	/**
	 * These are snapshots of the two fields taken by checkInput, and Http reads them instead of
	 * the EditTexts, so checkInput must run first.
	 */
	private String et_pwd1str = "";
	private String et_pwd2str = "";

	/**
	 * Returns true only when both fields are non-empty and different, and shows a toast for the
	 * first rule that fails. For example, old "a" with an empty new field shows only the
	 * new-password prompt. The comparison is exact and case-sensitive.
	 */
	private boolean checkInput() {
		boolean panduan = false;
		et_pwd1str = et_pwd1.getText().toString();
		et_pwd2str = et_pwd2.getText().toString();
		if (et_pwd1str.isEmpty()) {
			LogUtil.ToastShow(ctx, "请输入原密码!");
		} else if (et_pwd2str.isEmpty()) {
			LogUtil.ToastShow(ctx, "请输入新密码!");
		} else if (et_pwd2str.equals(et_pwd1str)) {
			LogUtil.ToastShow(ctx, "修改的密码不能相同!");
		} else {
			panduan = true;
		}
		return panduan;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			hideInputIME(v);
			if (checkInput()) {
				Http();
			}
			break;

		default:
			break;
		}

	}

	private void Http() {
		showCatLoading();
		RequestParams params = new RequestParams();
		params.put("user_name", SzApplication.getInstance().getUserBean()
				.getMobile());
		// The server receives the digests from MD5.GetMD5Code, not the raw field text.
		params.put("password", MD5.GetMD5Code(et_pwd1str));
		params.put("new_password", MD5.GetMD5Code(et_pwd2str));

		DataApi.getInstance().getDataIsString(Constant.URL_getuserUpdatePassword, params,
				new GetDataInterface<String>() {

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
					public void returnData(String code, String data) {
						hideCatLoading();
						LogUtil.ToastShow(ctx, data);
						// Closing waits 500 ms after the toast instead of happening at once.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								MyUtil.finishActivity(ctx);
							}
						}, 500);
					}
				});
	}

}
