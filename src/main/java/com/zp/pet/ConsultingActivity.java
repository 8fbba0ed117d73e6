/*
 * Lets the user write a consultation message and posts it to the server with the user id. Two
 * toggles append or remove a fixed line in the text. Each toggle flips its boolean, mirrors it in
 * the view's selected state and edits the text field. After a successful submit, a toast shows the
 * server's reply and the screen closes half a second later.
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

/**
 * 我要咨询的界面
 */
public class ConsultingActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_isqucong = null,tv_isdazheng = null;
	private EditText ed_content = null;
	/**
	 * Toggle states, kept in step with the selected state of the matching TextViews.
	 */
	private boolean  isqucong = false,isdazheng = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consulting);
		findViewId();
		init();
	}
	
	private void findViewId() {
		setTopBack();
		setTopTitle("我要咨询");
		tv_isqucong = (TextView) findViewById(R.id.tv_isqucong);
		tv_isdazheng = (TextView) findViewById(R.id.tv_isdazheng);
		ed_content = (EditText) findViewById(R.id.ed_content);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}
	private void init() {
		tv_isqucong.setOnClickListener(this);
		tv_isdazheng.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read before the switch, so each toggle edits the text exactly as it was at the moment of
		// the click.
		String content = ed_content.getText().toString();
		switch (v.getId()) {
		case R.id.tv_isqucong:
			isqucong = !isqucong;
			tv_isqucong.setSelected(isqucong);
			// Selecting appends this line; deselecting takes it back out.
			ed_content.setText(isqucong ? content + "\n" +"已驱虫" : content.replace("\n" + "已驱虫", ""));
			break;
		case R.id.tv_isdazheng:
			isdazheng = !isdazheng;
			tv_isdazheng.setSelected(isdazheng);
			// Same toggle pattern as above; replace removes every occurrence of the line,
			// including one the user typed by hand with the same text.
			ed_content.setText(isdazheng ? content + "\n" + "已打疫苗" : content.replace("\n" + "已打疫苗", ""));
			break;
		case R.id.tv_submit:
			hideInputIME(v);
			// Only an empty field stops submission; text that is just whitespace or just a toggle
			// line still passes.
			if (content.isEmpty()) {
				LogUtil.ToastShow(ctx, "输点文字吧!");
				return;
			}
			showCatLoading();
			RequestParams paramMap = new RequestParams();
			paramMap.put("user_id",SzApplication.getInstance().getUserBean().getUserId());
			paramMap.put("content",content);
			DataApi.getInstance().getDataIsString(Constant.URL_getchatInsert, paramMap, new GetDataInterface<String>() {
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
					// Finishing waits 500 ms after the success toast.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							MyUtil.finishActivity(ctx);
						}
					}, 500);
				}
			});
			break;
		default:
			break;
		}
	}

}
