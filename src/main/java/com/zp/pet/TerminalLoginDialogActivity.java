/*
 * Shows a non-cancelable dialog saying the account was logged in on another device. The activity
 * sets no layout of its own. The dialog's one button opens LoginActivity and then calls
 * MyUtil.finishActivity on ctx.
 */
package com.zp.pet;

import android.os.Bundle;
import android.view.View;

import com.widget.iosdialog.AlertDialog;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.util.MyUtil;

public class TerminalLoginDialogActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AlertDialog(ctx).builder().setTitle("下线通知").setMsg("您在别的设备登录?")
				.setCancelable(false)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
			        MyUtil.startActivity(ctx, LoginActivity.class);
					MyUtil.finishActivity(ctx);
					}
				}).show();
		
	}
}
