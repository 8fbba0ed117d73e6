/*
 * Shows the signed-in user's own invitation code fetched from the server, and lets them submit
 * someone else's code or share a link built from their user id. onCreate wires the views, then
 * addData loads the code. A submit click goes through HttpGet, which closes the screen shortly
 * after the server accepts the code. Both requests key on the user id from SzApplication, so a
 * user bean must already be set when this screen opens.
 */
package com.zp.pet;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.util.ShareUtil;

public class InvitateActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_mycode = null;
	private EditText et_code = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitate);
		findViewId();
		init();
	}

	private void findViewId() {
		setTopBack();
		setTopTitle("邀请好友");
		// The returned top-right view is the one whose clicks reach onClick with the id
		// top_rignttv, which opens the share dialog.
		setTopRightTitle("分享").setOnClickListener(this);
		tv_mycode = (TextView) findViewById(R.id.tv_mycode);
		et_code = (EditText) findViewById(R.id.et_code);
		findViewById(R.id.tv_sumbit).setOnClickListener(this);

	}

	private void init() {
		addData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sumbit:
			hideInputIME(v);
			String et_codestr = et_code.getText().toString();
			// An empty code is rejected locally with a toast and no request is sent;
			// whitespace-only input is not trimmed and still goes to the server.
			if (et_codestr.isEmpty()) {
				LogUtil.ToastShow(ctx, "邀请码不能为空!");
			} else {
				RequestParams paramMap = new RequestParams();
				paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
				paramMap.put("code", et_codestr);
				HttpGet(Constant.URL_getsetCode, paramMap);
			}
			break;
		case R.id.top_rignttv:
			ShareUtil.showShare(ctx, Constant.URL_getshare2 + SzApplication.getInstance().getUserBean().getUserId());
			break;
		}
	}

	private void addData() {
		showCatLoading();
		RequestParams paramMap = new RequestParams();
		paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
		DataApi.getInstance().getDataIsString(Constant.URL_getgetCode, paramMap, new GetDataInterface<String>() {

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
				// The response string is shown as-is as the user's code; on either error path the
				// text view keeps its layout default.
				tv_mycode.setText(data);
			}
		});
	}

	private void HttpGet(String url, RequestParams paramMap) {
		showCatLoading();
		DataApi.getInstance().getDataIsString(url, paramMap, new GetDataInterface<String>() {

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
				// The server's success message is toasted first, and the 500 ms delay leaves that
				// toast on screen before the activity finishes.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						MyUtil.finishActivity(ctx);
					}
				}, 500);
			}
		});
	}
}
