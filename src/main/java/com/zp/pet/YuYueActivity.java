/*
 * Collects a name, a phone number and an appointment slot for the doctor named in the launching
 * intent, then submits them to URL_getreserveInsert. The slot is picked in
 * YuYueSelectTimeActivity, started with request code 100, and its result fills reserve_id, time_id
 * and the time label. checkInput copies the three fields into the string fields that toHttpPost
 * sends, so checkInput must run first. On success the server's message is toasted and the screen
 * finishes after 500 ms.
 */
package com.zp.pet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zp.pet.bean.YuYueTimeBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.DateUtil;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;

public class YuYueActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_yuyuename = null, et_yuyuetel = null;
	/**
	 * These are filled by checkInput from the views just before submitting; et_timestr is also set
	 * by onActivityResult.
	 */
	private String et_yuyuenamestr = "", et_yuyuetelstr = "", et_timestr = "";
	/**
	 * reserve_id and time_id stay empty until a slot is chosen. checkInput only checks the time
	 * label, so whatever the last result set is what gets sent.
	 */
	private String reserve_id = "", time_id = "", doctor_id = "";
	private String name="";
	private TextView et_name=null,et_time=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuyue);
		doctor_id=getIntent().getStringExtra("doctor_id");
		name=getIntent().getStringExtra("name");
		findViewId();
		init();
	}

	private void findViewId() {
		setTopBack();
		setTopTitle("我要预约");
		findViewById(R.id.ll_time).setOnClickListener(this);
		findViewById(R.id.tv_sumbit).setOnClickListener(this);
		et_yuyuename = (EditText) findViewById(R.id.et_yuyuename);
		et_yuyuetel = (EditText) findViewById(R.id.et_yuyuetel);
		et_name=(TextView) findViewById(R.id.et_name);
		et_time=(TextView) findViewById(R.id.et_time);
		et_name.setText(name);
	}

	private void init() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sumbit:
			hideInputIME(v);
			if (checkInput()) {
				toHttpPost();
			}
			break;
		case R.id.ll_time:
			hideInputIME(v);
			Bundle bundle=new Bundle();
			bundle.putString("doctor_id", doctor_id);
			MyUtil.startActivityForResult(ctx,YuYueSelectTimeActivity.class,100,bundle);
			break;
		default:
			break;
		}
	}

	private boolean checkInput() {
		boolean result = false;
		et_yuyuenamestr = et_yuyuename.getText().toString();
		et_yuyuetelstr = et_yuyuetel.getText().toString();
		et_timestr = et_time.getText().toString();
		
		 // The checks run in the order name, phone, time, and only the first missing field is
		 // toasted. For example, an empty name and an empty time show only the name message.
		 if (et_yuyuenamestr.isEmpty()) {
			LogUtil.ToastShow(ctx, "名字不能为空!");
		}else if (et_yuyuetelstr.isEmpty()) {
			LogUtil.ToastShow(ctx, "手机不能为空!");
		}
		else if (et_timestr.isEmpty()) {
			LogUtil.ToastShow(ctx, "请选择时间!");
		}else {
			result = true;
		}

		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode==100 && resultCode==RESULT_OK) {
		// The yuyuetimebean extra must be present on an OK result, because its fields are read
		// without a null check. The label joins the date formatted by DateUtil.longToString2 and
		// the office time with a space.
		YuYueTimeBean yuYueTimeBean=(YuYueTimeBean) data.getSerializableExtra("yuyuetimebean");
		reserve_id=yuYueTimeBean.getItemId();
		time_id=yuYueTimeBean.getTime_id();
		et_timestr=DateUtil.longToString2(yuYueTimeBean.getDate())+" "+yuYueTimeBean.getOffice_time();
		et_time.setText(et_timestr);
		}
	}

	private void toHttpPost() {
		RequestParams paramMap = new RequestParams();
		paramMap.put("user_id",SzApplication.getInstance().getUserBean().getUserId());
		paramMap.put("doctor_id",doctor_id);
		paramMap.put("reserve_id",reserve_id);
		paramMap.put("name",et_yuyuenamestr);
		paramMap.put("tel",et_yuyuetelstr);
		paramMap.put("time_id",time_id);
		showCatLoading();
		DataApi.getInstance().getDataIsString(Constant.URL_getreserveInsert, paramMap, new GetDataInterface<String>() {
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
				LogUtil.ToastShowLong(ctx, data);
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
