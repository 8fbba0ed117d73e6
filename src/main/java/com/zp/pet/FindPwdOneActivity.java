/*
 * First step of password recovery: it reads a phone number and, if the field is non-empty, opens
 * FindPwdTwoActivity with it under the "phone" key.
 */
package com.zp.pet;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.zp.pet.common.BaseActivity;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;

public class FindPwdOneActivity  extends BaseActivity implements OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwdone);
		findViewId();
		init();
	}
	
	private EditText et_name = null;
	private void findViewId()
	{
		setTopBack();
		setTopTitle("找回密码1/3");
		
		et_name = (EditText) findViewById(R.id.et_name);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	
	}
	
	private void init()
	{
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_submit://下一步
			hideInputIME(v);
			String phone = et_name.getText().toString();
			// Only emptiness is checked here; the phone format is validated in the next step,
			// before a code is requested.
			if(phone.isEmpty())
			{
				LogUtil.ToastShow(ctx, "手机号码不能为空!");
			}else
			{
				Bundle bundle = new Bundle();
				bundle.putString("phone", phone);
				MyUtil.startActivity(ctx, FindPwdTwoActivity.class, bundle);
				// Finishing right after starting the next step means Back does not return to this
				// screen.
				MyUtil.finishActivity(ctx);
			}
			break;
		default:
			break;
		}
	}
	
}
