/*
 * Lets the user tip a doctor whose id and name arrive as the intent extras doctor_id and
 * doctor_name. Submit checks the amount, then HTTP records the tip on the server. The string the
 * server returns is passed to the payment helper together with the formatted amount. A successful
 * payment closes the screen after 500 ms, and the right title button opens the tip history.
 */
package com.zp.pet;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zp.pet.alipay.AlipayUtil;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;

public class DaSangActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_doc = null;
	private EditText et_money = null;
	/**
	 * The two doctor fields are overwritten from intent extras in onCreate before the views are
	 * filled.
	 */
	private String et_moneystr = null,doctor_id = "",doctor_name = "";
	/**
	 * Created once in init and reused for each payment.
	 */
	private AlipayUtil alipayUtil = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dasang);
		doctor_id = getIntent().getStringExtra("doctor_id");
		doctor_name = getIntent().getStringExtra("doctor_name");
		findViewId();
		init();
	}
	private void findViewId(){
		setTopBack();
		setTopTitle("打赏医生");
		setTopRightTitle("打赏明细").setOnClickListener(this);
		tv_doc = (TextView) findViewById(R.id.tv_doc);
		et_money = (EditText) findViewById(R.id.et_money);
		findViewById(R.id.tv_sumbit).setOnClickListener(this);
		tv_doc.setText(doctor_name);
	}
	private void init() {
		alipayUtil = new AlipayUtil(ctx);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sumbit:
			hideInputIME(v);
			et_moneystr = et_money.getText().toString();
			// Any input that stringtoInteger turns into 0 is rejected before any request is made.
			if (MyUtil.stringtoInteger(et_moneystr) == 0) {
				LogUtil.ToastShow(ctx, "打赏金额不能为0!");
				return;
			}
			HTTP(et_moneystr);
			break;
		case R.id.top_rignttv:
			MyUtil.startActivity(ctx, DaSangJiLuActivity.class);
			break;
		default:
			break;
		}
	}
	private void HTTP(final String money){
		showCatLoading();
		RequestParams paramMap = new RequestParams();
		paramMap.put("doctor_id", doctor_id);
		// The amount goes through priceFormat both here and in the payment call, so the server
		// record and the charge use the same formatted value.
		paramMap.put("money", MyUtil.priceFormat(money));
		paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
		DataApi.getInstance().getDataIsString(Constant.URL_getinsertReward, paramMap, new GetDataInterface<String>() {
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
				// data, the server's reply to the insert, is passed into the payment call, so
				// payment starts only after the tip was recorded.
				alipayUtil.pay("哈客", "哈客", MyUtil.priceFormat(money), data, new AlipayUtil.OnAlipayListener() {
					
					@Override
					public void onPayResultSuccess() {
						LogUtil.ToastShow(ctx, "支付成功!");
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								MyUtil.finishActivity(ctx);
							}
						}, 500);
					}
					
					@Override
					public void onPayResultFaile() {
						// A failed payment shows a toast and leaves the screen open.
						LogUtil.ToastShow(ctx, "支付失败!");
					}
				});
			}
		});
	}
}
