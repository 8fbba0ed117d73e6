/*
 * Collects a free-text consultation question and posts it with the user id to the chat insert url.
 * Two toggle views add or remove a fixed phrase in the text box and mirror their state in isqucong
 * and isdazheng. On success the server's message is toasted and the screen closes after 500 ms. On
 * failure the loading view is hidden, and the error text is toasted when one is given.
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
 * 快速问诊
 * 
 */
public class FastInquiryActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_isqucong = null;
	private TextView tv_isdazheng = null;
	private EditText ed_content = null;

	/**
	 * Each flag flips on its view's tap, sets that view's selected state, and decides whether the
	 * phrase is added or removed.
	 */
	private boolean isqucong = false;// 是否驱虫
	private boolean isdazheng = false;// 是否打疫苗

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consulting);
		findViewId();
		init();
	}

	// 获得控件ID
	private void findViewId() {
		setTopBack();
		setTopTitle("快速问诊");
		tv_isqucong = (TextView) findViewById(R.id.tv_isqucong);
		tv_isdazheng = (TextView) findViewById(R.id.tv_isdazheng);
		ed_content = (EditText) findViewById(R.id.ed_content);
		findViewById(R.id.tv_submit).setOnClickListener(this);

	}

	// 初始化有关
	private void init() {
		tv_isqucong.setOnClickListener(this);
		tv_isdazheng.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read once before the switch, so toggles build on the current text and submit sends
		// exactly what is in the box, including any phrases the toggles added.
		String content = ed_content.getText().toString();
		switch (v.getId()) {
		case R.id.tv_isqucong:
			isqucong = !isqucong;
			tv_isqucong.setSelected(isqucong);
			// Adding puts a space before the phrase, and removal uses replace, which leaves that
			// space, e.g. "cough" -> "cough 已驱虫" -> "cough ".
			if (isqucong)
				ed_content.setText(content + " 已驱虫");
			else
				ed_content.setText(content.replace("已驱虫", ""));
			break;

		case R.id.tv_isdazheng:
			isdazheng = !isdazheng;
			tv_isdazheng.setSelected(isdazheng);
			if (isdazheng)
				ed_content.setText(content + " 已打疫苗");

			else
				ed_content.setText(content.replace("已打疫苗", ""));
			break;

		case R.id.tv_submit:
			// The keyboard is hidden before the empty check, so it closes even when empty text is
			// refused.
			hideInputIME(v);
			// Only an empty string is refused; text of spaces alone is still sent.
			if (content.isEmpty()) {
				LogUtil.ToastShow(ctx, "输点文字吧!");
				return;
			}

			showCatLoading();
			RequestParams paramMap = new RequestParams();
			paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
			paramMap.put("content", content);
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
					new Handler().postDelayed(new Runnable() {
						public void run() {
							MyUtil.finishActivity(ctx);
						};
					}, 500);
				}
			});
			break;

		default:
			break;
		}
	}
}
