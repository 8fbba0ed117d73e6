/*
 * Shows the amount and order number passed in by the order screen and starts a payment through
 * AlipayUtil, or opens the order list. onCreate reads the "money" and "ordernum" extras before
 * findViewId writes them into the label, and init creates alipayUtil, which the pay button needs.
 */
package com.zp.pet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.zp.pet.alipay.AlipayUtil;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.fragment.Order_All;
import com.zp.pet.fragment.Order_Obligation;
import com.zp.pet.fragment.Order_Undeliver;
import com.zp.pet.fragment.Order_Unevaluate;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;

/**
 * 单独的提醒支付页面 
 *
 */
public class PlaceOrderToPayActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_money = null;
	private AlipayUtil alipayUtil = null;
	private String ordernum = "";
	private String money = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_placeordertopay);
		money = getIntent().getStringExtra("money");
		ordernum = getIntent().getStringExtra("ordernum");
		findViewId();
		init();
	}
	
	private void findViewId(){
		setTopBack();
		setTopTitle("确定提醒");
		tv_money = (TextView) findViewById(R.id.tv_money);
		findViewById(R.id.tv_pay).setOnClickListener(this);
		findViewById(R.id.tv_payinfo).setOnClickListener(this);
		tv_money.setText("您需支付¥"+money+"\n订单号:"+ordernum);
	}
	
	private void init(){
		alipayUtil = new AlipayUtil(ctx);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pay:
			// All four order list fragments are asked to refresh before payment starts, whatever
			// its result.
			sendBroadcast(new Intent(Order_Obligation.Tag).putExtra("refresh", "refresh"));
			sendBroadcast(new Intent(Order_Undeliver.Tag).putExtra("refresh", "refresh"));
			sendBroadcast(new Intent(Order_Unevaluate.Tag).putExtra("refresh", "refresh"));
			sendBroadcast(new Intent(Order_All.Tag).putExtra("refresh", "refresh"));
			// The amount is passed as the received string and the order number as received from
			// the order request.
			alipayUtil.pay("哈客", "哈客",""+money , ordernum, new AlipayUtil.OnAlipayListener() {
				
				@Override
				public void onPayResultSuccess() {
					LogUtil.ToastShow(ctx, "支付成功!");
					// After success the screen closes after 500 ms; on failure only a toast shows
					// and the screen stays so pay can be tapped again.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							MyUtil.finishActivity(ctx);
						}
					}, 500);
				}
				
				@Override
				public void onPayResultFaile() {
					LogUtil.ToastShow(ctx, "支付失败!");
				}
			});
			
			break;
		// Opens the order list without closing this screen.
		case R.id.tv_payinfo:
			MyUtil.startActivity(ctx, OrderActivity.class);
			break;
		default:
			break;
		}

	}
}
