/*
 * Second step of password recovery: it sends an SMS code through SMSSDK, with country code "86",
 * to the phone handed over under "phone", then checks the code the user types. init registers an
 * SMSSDK event handler that forwards every callback as a Message to the activity's Handler. init
 * also builds a 60-second countdown that shows the seconds left on the get-code button. When a
 * submitted code completes, the Handler opens FindPwdThreeActivity with the same phone and
 * finishes this screen. onDestroy cancels the countdown and unregisters the SDK handlers.
 */
package com.zp.pet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.zp.pet.common.BaseActivity;
import com.zp.pet.util.CheckPhoneAndEmail;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyCountDownTime;
import com.zp.pet.util.MyUtil;

public class FindPwdTwoActivity  extends BaseActivity implements OnClickListener
{
	public static String TAG = FindPwdTwoActivity.class.getSimpleName();
	/**
	 * Countdown length in milliseconds; with TIMEInterval at 1000, the button label is updated
	 * once per second.
	 */
	public static long TIME = 60000;//60秒
	public static long TIMEInterval = 1000;//毫秒
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwdtwo);
		phone = getIntent().getStringExtra("phone");
		findViewId();
		init();
	}
	
	private EditText et_name = null;
	private TextView tv_getvericode = null;
	private void findViewId()
	{
		setTopBack();
		setTopTitle("找回密码2/3");
		
		et_name = (EditText) findViewById(R.id.et_name);
		tv_getvericode = (TextView) findViewById(R.id.tv_getvericode);
		tv_getvericode.setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}
	
	private MyCountDownTime countDownTime = null;
	private void init()
	{
		initSMSSDK();
		countDownTime = new MyCountDownTime(TIME,TIMEInterval);
		countDownTime.setOnCountDownTimeListener(new MyCountDownTime.OnCountDownTimeListener()
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
				// Integer division truncates, so 59999 ms left is shown as "59s".
				tv_getvericode.setText(millisUntilFinished/1000 + "s");
			}
			@Override
			public void onFinish()
			{
				// Restoring the label and re-enabling the button lets the user request another
				// code once the countdown ends.
				tv_getvericode.setText("获取验证码");
				tv_getvericode.setEnabled(true);
			}
		});
	}
	
	private void initSMSSDK()
	{
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY",
				"YOUR_SMSSDK_APP_SECRET");
		// 回调完成注册
		EventHandler eh = new EventHandler()
		{
			@Override
			public void afterEvent(int event, int result, Object data)
			{
				// The event, result and payload are packed into arg1, arg2 and obj. This lets
				// handleMessage read them on the thread that created handler, where the UI calls
				// are made.
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
		SMSSDK.registerEventHandler(eh);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_submit://下一步
			hideInputIME(v);
			code = et_name.getText().toString().trim();
			if(code.isEmpty())
			{
				LogUtil.ToastShow(ctx, "验证码不能为空!");
			}else
			{
				// The indicator is hidden later in handleMessage, either by the failure branch or
				// by an unlisted completed event; a successful submit finishes the activity
				// instead.
				showCatLoading();
				SMSSDK.submitVerificationCode("86", phone, code);
			}
			break;
		case R.id.tv_getvericode://获取验证码
			// The button is disabled only after a valid number has been sent to the SDK, so a
			// rejected number leaves it clickable.
			if(MyUtil.isEmpty(phone) || !CheckPhoneAndEmail.isPhoneNumberValid2(phone))
			{
				LogUtil.ToastShow(ctx, "输入手机号格式不对!");
			}else
			{
				SMSSDK.getVerificationCode("86", phone);
				countDownTime.start();
				tv_getvericode.setEnabled(false);
			}
			break;
		default:
			break;
		}
	}

	private String phone = "";
	private String code = "";
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			
			// Any result other than RESULT_COMPLETE, whether for getting or for submitting a code,
			// shows the same code-error toast.
			if (result == SMSSDK.RESULT_COMPLETE)
			{// 回调完成
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE)
				{
					// 提交验证码成功
					Bundle bundle = new Bundle();
					bundle.putString("phone", phone);
					MyUtil.startActivity(ctx, FindPwdThreeActivity.class, bundle);
					MyUtil.finishActivity(ctx);
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE)
				{
					LogUtil.Mylog(TAG,"获取验证码成功");
				} else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES)
				{
					LogUtil.Mylog(TAG,data.toString());
				} else
				{
					hideCatLoading();
				}
			} else
			{
				LogUtil.ToastShow(ctx, "验证码错误!");
				hideCatLoading();
			}
		}
	};
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// countDownTime is created in init during onCreate, so it is non-null here; the SDK
		// handlers registered in initSMSSDK are removed as well.
		countDownTime.cancel();
		SMSSDK.unregisterAllEventHandler();
	}
}
