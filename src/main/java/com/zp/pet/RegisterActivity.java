/*
 * Runs phone-number registration in two stages: the SMS SDK sends and checks a verification code,
 * and the activity posts the phone number, code field and hashed password to the register endpoint
 * only after the SDK reports a successful code submission. SDK callbacks reach the activity
 * through an EventHandler that copies event, result and data into a Message for the handler field.
 * The et_*str fields cache the typed values, and toHttpPost later sends those cached values rather
 * than rereading the views. A successful registration stores a UserBean in the application and
 * moves on to RegisterInfoActivity.
 */
package com.zp.pet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.loopj.android.http.RequestParams;
import com.zp.pet.aes.MD5;
import com.zp.pet.bean.UserBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.CheckPhoneAndEmail;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyCountDownTime;
import com.zp.pet.util.MyUtil;

/**
 * 
 * <b>功能：</b>注册界面<br>
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

	public static String TAG = RegisterActivity.class.getSimpleName();
	/**
	 * Length of the resend countdown in milliseconds; with TIMEInterval at 1000 the button counts
	 * 60s, 59s and so on down toward zero.
	 */
	public static long TIME = 60000;
	public static long TIMEInterval = 1000;
	private EditText et_phone = null;
	private EditText et_vericode = null;
	private EditText et_pwd = null;
	private EditText et_code = null;
	private TextView tv_getvericode = null;
	private TextView tv_login = null;
	/**
	 * Cached trimmed copies of the inputs, filled by checkInput and onClick and read by
	 * toHttpPost.
	 */
	private String et_phonestr = "";
	private String et_vericodestr = "";
	private String et_pwdstr = "";
	private String et_codestr = "";
	/**
	 * Created in init and cancelled in onDestroy, so onDestroy depends on init having run.
	 */
	private MyCountDownTime countDownTime = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		findViewId();
		init();
	}

	private void findViewId() {
		setTopBack();
		setTopTitle("注册");
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_vericode = (EditText) findViewById(R.id.et_vericode);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_code = (EditText) findViewById(R.id.et_code);
		tv_getvericode = (TextView) findViewById(R.id.tv_getvericode);
		tv_login = (TextView) findViewById(R.id.tv_login);
		// et_code gets no watcher, so editing only that field does not re-evaluate whether the
		// submit button is enabled.
		et_phone.addTextChangedListener(this);
		et_vericode.addTextChangedListener(this);
		et_pwd.addTextChangedListener(this);
	}

	/**
	 * Copies all four fields into the cached strings, then checks phone, code and password in that
	 * order and returns false at the first empty one; isToat decides whether that first failure is
	 * shown as a toast, and et_code is read but never required.
	 */
	private boolean checkInput(boolean isToat) {
		et_phonestr = et_phone.getText().toString().trim();
		et_vericodestr = et_vericode.getText().toString().trim();
		et_pwdstr = et_pwd.getText().toString().trim();
		et_codestr = et_code.getText().toString().trim();
		if (et_phonestr.isEmpty()) {
			if (isToat) {
				LogUtil.ToastShow(ctx, "请输入手机号!");
			}
			return false;
		}
		if (et_vericodestr.isEmpty()) {
			if (isToat) {
				LogUtil.ToastShow(ctx, "请输入验证码!");
			}
			return false;
		}
		if (et_pwdstr.isEmpty()) {
			if (isToat) {
				LogUtil.ToastShow(ctx, "请输入密码!");
			}
			return false;
		}
		return true;
	}

	private void init() {
		// The SDK handler is registered before the get-code button gets its listener, because
		// results of that request reach the activity only through this handler.
		initSMSSDK();
		tv_login.setOnClickListener(this);
		tv_getvericode.setOnClickListener(this);
		findViewById(R.id.tv_gologin).setOnClickListener(this);
		findViewById(R.id.et_agreement).setOnClickListener(this);
		// 60000 ms in 1000 ms steps; onTick shows millisUntilFinished / 1000, so 59400 remaining
		// displays as "59s".
		countDownTime = new MyCountDownTime(TIME, TIMEInterval);
		countDownTime.setOnCountDownTimeListener(new MyCountDownTime.OnCountDownTimeListener() {
			public void onTick(long millisUntilFinished) {
				tv_getvericode.setText(millisUntilFinished / 1000 + "s");
			}

			// Re-enables the button that onClick disabled, so a new code can be requested.
			public void onFinish() {
				tv_getvericode.setText("获取验证码");
				tv_getvericode.setEnabled(true);
			}
		});
	}

	// 初始化短信SDK
	private void initSMSSDK() {
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		// The SDK callback is not assumed to run on the main thread, so it only forwards a Message
		// and touches no views.
		EventHandler eh = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				// 将短信SDK的回调转到主线程处理
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
		SMSSDK.registerEventHandler(eh);
	}

	/**
	 * 功能： 为了获取验证码，对成功获取短信做出相应的提示 为了提交验证码，对提交给让验证的验证码给出相应的提示。 为了获取验证码之后提交给自己的服务器进行注册。
	 * 
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;

			// Only a completed submit-verification event continues to server registration; any
			// non-complete result, for either getting or submitting a code, shows the wrong-code
			// toast and hides the loading view.
			if (result == SMSSDK.RESULT_COMPLETE) {
				// 短信操作成功
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功

					// The loading view stays up here; the callbacks in toHttpPost hide it.
					toHttpPost();
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {// 获取验证码成功
					LogUtil.Mylog(TAG, "获取验证码成功");
				} else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {// 返回支持发送验证码的国家列表
					LogUtil.Mylog(TAG, data.toString());
				} else {
					hideCatLoading();
				}
			} else {
				LogUtil.ToastShow(ctx, "验证码错误!");
				hideCatLoading();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_getvericode:
			et_phonestr = et_phone.getText().toString().trim();
			// Validation comes before the countdown starts, so an invalid number leaves the button
			// enabled.
			if (MyUtil.isEmpty(et_phonestr) || !CheckPhoneAndEmail.isPhoneNumberValid2(et_phonestr)) {
				LogUtil.ToastShow(ctx, "输入手机号格式不对!");
				return;
			}
			// The countdown starts without waiting for the SDK result; a failed request is
			// reported later through the handler.
			SMSSDK.getVerificationCode("86", et_phonestr);
			countDownTime.start();
			tv_getvericode.setEnabled(false);
			break;
		case R.id.tv_login:
			hideInputIME(v);
			// The phone number submitted is the cached et_phonestr, last set by checkInput or by a
			// get-code tap.
			et_vericodestr = et_vericode.getText().toString().trim();
			et_pwdstr = et_pwd.getText().toString().trim();
			et_codestr = et_code.getText().toString().trim();
			// Shown before the asynchronous submit; hidden by the handler on failure or by the
			// callbacks of toHttpPost.
			showCatLoading();
			SMSSDK.submitVerificationCode("86", et_phonestr, et_vericodestr);
			break;
		case R.id.tv_gologin:
			MyUtil.finishActivity(ctx);
			break;
		default:
			break;
		}
	}

	/**
	 * 功能：请求服务器进行注册
	 */
	private void toHttpPost() {
		// The password goes out as MD5.GetMD5Code of the trimmed text, the same value later stored
		// in the UserBean.
		RequestParams paramMap = new RequestParams();
		paramMap.put("user_name", et_phonestr);
		paramMap.put("code", et_codestr);
		paramMap.put("password", MD5.GetMD5Code(et_pwdstr));
		DataApi.getInstance().getRegister(Constant.URL_getRegister, paramMap, new GetDataInterface<String>() {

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
				UserBean userBean = new UserBean();
				// The response data string becomes the user id, which RegisterInfoActivity sends
				// as user_id.
				userBean.setUserId(data);
				userBean.setMobile(et_phonestr);
				userBean.setPassword(MD5.GetMD5Code(et_pwdstr));
				SzApplication.getInstance().setUserBean(userBean);
				// After one second, closes this screen and opens RegisterInfoActivity with an
				// empty bundle.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						finish();
						Bundle bundle = new Bundle();
						MyUtil.startActivity(ctx, RegisterInfoActivity.class, bundle);
						MyUtil.finishActivity(ctx);
					}
				}, 1000l);
			}
		});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit of phone, code or password and enables submit only when all three
		// are non-empty; passing false keeps these checks from toasting.
		if (checkInput(false)) {
			tv_login.setEnabled(true);
		} else {
			tv_login.setEnabled(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so its callbacks no longer touch this screen's views, and removes
		// the SDK handlers registered in initSMSSDK.
		countDownTime.cancel();
		SMSSDK.unregisterAllEventHandler();
	}
}
