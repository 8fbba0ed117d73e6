/*
 * Last step of password recovery: it takes the phone number handed over under "phone" and asks for
 * the new password twice. It then posts the phone as user_name, plus the MD5.GetMD5Code result of
 * the password, to the reset endpoint. onClick runs checkInput, and Http sends the request only
 * when checkInput returns true. The callbacks hide the loading indicator.
 */
package com.zp.pet;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.zp.pet.aes.MD5;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;

public class FindPwdThreeActivity  extends BaseActivity implements OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwdthree);
		// If the extra is absent, getStringExtra returns null, which replaces the "" default, and
		// that null is what Http sends as user_name.
		phone = getIntent().getStringExtra("phone");
		findViewId();
		init();
	}
	
	private EditText et_pwd1 = null,et_pwd2 = null;
	private void findViewId()
	{
		setTopBack();
		setTopTitle("找回密码3/3");
		
		et_pwd1 = (EditText) findViewById(R.id.et_pwd1);
		et_pwd2 = (EditText) findViewById(R.id.et_pwd2);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}
	
	private void init()
	{
	}
	
	
	
	private String phone = "";
	private String pwd1 = "",pwd2 = "";
	/**
	 * Returns true only when the first password is non-empty and equals the second. For example,
	 * "abc" and "abd" fail with the mismatch toast, while an empty first field fails before any
	 * comparison. It also stores pwd1 and pwd2, which Http reads.
	 */
	private boolean checkInput()
	{
		boolean ok = false;
		pwd1 = et_pwd1.getText().toString();
		pwd2 = et_pwd2.getText().toString();
		if(pwd1.isEmpty())
		{
			LogUtil.ToastShow(ctx, "新密码不能为空!");
		}else
		{
			if(!pwd1.equals(pwd2))
			{
				LogUtil.ToastShow(ctx, "两次密码不相同!");
			}else
			{
				ok = true;
			}
		}
		
		return ok;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_submit://下一步
			if(checkInput())
			{
				Http();
			}
			break;
		default:
			break;
		}
	}

	private void Http()
	{
		showCatLoading();
		RequestParams paramMap = new RequestParams();
		paramMap.put("user_name", phone);
		// Only pwd1 is sent; checkInput has already ensured that pwd2 equals it.
		paramMap.put("new_password", MD5.GetMD5Code(pwd1));
		DataApi.getInstance().getDataIsString(Constant.URL_getuserRestPassword, paramMap,
				new GetDataInterface<String>()
				{
					@Override
					public void returnErrorData()
					{
						hideCatLoading();
					}
					@Override
					public void returnErrorData(String code, String errorString)
					{
						hideCatLoading();
						LogUtil.ToastShow(ctx, errorString);
					}
					@Override
					public void returnData(String code, String data)
					{
						// The returned data string is ignored; on success the screen simply
						// closes.
						hideCatLoading();
						MyUtil.finishActivity(ctx);
					}
				});
	}


}
