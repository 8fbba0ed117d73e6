/*
 * Lets the user write and submit a review for a doctor consultation ("0"), a hospital ("1") or an
 * order's goods (any other evaluateType), with the type and ids read from optional intent extras.
 * Four tag views toggle fixed phrases into or out of the text box. The rating bar sets socre, and
 * a counter shows how much of a 100-character budget is left. On submit the text is checked, a
 * refresh is broadcast to the consultation history, and common plus type-specific fields go to the
 * matching url through HttpGet. On success HttpGet broadcasts refreshes to two order lists and
 * closes the screen after 500 ms.
 */
package com.zp.pet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.fragment.Order_All;
import com.zp.pet.fragment.Order_Unevaluate;
import com.zp.pet.fragment.WenZheng_History;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;

public class EvaluateContentActivity extends BaseActivity implements View.OnClickListener {
	private RatingBar item_socre = null;
	private TextView tv_flowlayout1 = null;
	private TextView tv_flowlayout2 = null;
	private TextView tv_flowlayout3 = null;
	private TextView tv_flowlayout4 = null;
	private TextView tv_contentnum = null;
	private EditText et_content = null;

	/**
	 * Defaults to "0" when the extra is missing; any value other than "0" or "1" is handled as a
	 * goods review.
	 */
	private String evaluateType = "0";
	private String et_contentstr = "";

	private String hospital_id = "";
	private String doctor_id = "";
	private String good_ids = "";

	private String order_id = "";
	private String chat_id = "";

	/**
	 * Phrases inserted by the four tag views, with index 0 to 3 matching tv_flowlayout1 to 4. They
	 * are replaced by the goods phrases when the type is neither "0" nor "1".
	 */
	private String[] title = { "+ 服务态度好", "+ 回答专业", "+ 非常耐心的检查", "+ 下次还问他" };
	/**
	 * Sent as star_num, twice the rating bar value; 6.0 is used until the bar changes.
	 */
	private float socre = 6.0f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluatecontent);

		if (getIntent().hasExtra("evaluateType"))
			evaluateType = getIntent().getStringExtra("evaluateType");

		if (getIntent().hasExtra("hospital_id"))
			hospital_id = getIntent().getStringExtra("hospital_id");

		if (getIntent().hasExtra("doctor_id"))
			doctor_id = getIntent().getStringExtra("doctor_id");

		if (getIntent().hasExtra("doctor_id"))
			doctor_id = getIntent().getStringExtra("doctor_id");

		if (getIntent().hasExtra("good_ids"))
			good_ids = getIntent().getStringExtra("good_ids");

		if (getIntent().hasExtra("order_id"))
			order_id = getIntent().getStringExtra("order_id");

		if (getIntent().hasExtra("chat_id"))
			chat_id = getIntent().getStringExtra("chat_id");

		findViewId();
		init();
	}

	// 获得控件ID
	private void findViewId() {
		setTopBack();
		item_socre = (RatingBar) findViewById(R.id.item_mysocre);
		tv_flowlayout1 = (TextView) findViewById(R.id.tv_flowlayout1);
		tv_flowlayout2 = (TextView) findViewById(R.id.tv_flowlayout2);
		tv_flowlayout3 = (TextView) findViewById(R.id.tv_flowlayout3);
		tv_flowlayout4 = (TextView) findViewById(R.id.tv_flowlayout4);
		tv_contentnum = (TextView) findViewById(R.id.tv_contentnum);
		et_content = (EditText) findViewById(R.id.et_content);

		tv_flowlayout1.setOnClickListener(this);
		tv_flowlayout2.setOnClickListener(this);
		tv_flowlayout3.setOnClickListener(this);
		tv_flowlayout4.setOnClickListener(this);

		if (evaluateType.equals("0"))
			setTopTitle("问诊评价");
		else if (evaluateType.equals("1"))
			setTopTitle("医院评价");
		else {
			setTopTitle("商品评价");
			// Both the array and the view texts are replaced, so each tag's shown text is the same
			// string it inserts or removes.
			title = new String[] { "+ 商品质量好", "+ 服务好", "+ 商品价格公道", "+ 下次还买" };
			tv_flowlayout1.setText(title[0]);
			tv_flowlayout2.setText(title[1]);
			tv_flowlayout3.setText(title[2]);
			tv_flowlayout4.setText(title[3]);
		}

		findViewById(R.id.tv_sumbit).setOnClickListener(this);

		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Remaining count is 100 minus the current length, e.g. 12 characters typed shows
				// 88.
				tv_contentnum.setText("您还可以输入" + (100 - s.length()) + "字");
			}
		});
		item_socre.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// Doubles the rating, e.g. 3.5 stars gives 7.0, later sent as "7.0".
				socre = rating * 2;
			}
		});
	}

	// 初始化有关
	private void init() {

	}

	@Override
	public void onClick(View v) {
		// The text is read on every click, so tag toggles edit the current text, not the text at
		// creation.
		et_contentstr = et_content.getText().toString();
		switch (v.getId()) {
		case R.id.tv_flowlayout1:
			// The selected state flips first, and the new state decides whether the phrase is
			// appended after a space or removed. Removal uses replace, so every copy of the phrase
			// goes but the added space stays, e.g. "ok" -> "ok + 服务态度好" -> "ok ".
			tv_flowlayout1.setSelected(!tv_flowlayout1.isSelected());
			if (tv_flowlayout1.isSelected())
				et_content.setText(et_contentstr + " " + title[0]);
			else
				et_content.setText(et_contentstr.replace(title[0], ""));
			break;
		case R.id.tv_flowlayout2:
			tv_flowlayout2.setSelected(!tv_flowlayout2.isSelected());
			if (tv_flowlayout2.isSelected())
				et_content.setText(et_contentstr + " " + title[1]);
			else
				et_content.setText(et_contentstr.replace(title[1], ""));
			break;
		case R.id.tv_flowlayout3:
			tv_flowlayout3.setSelected(!tv_flowlayout3.isSelected());
			if (tv_flowlayout3.isSelected())
				et_content.setText(et_contentstr + " " + title[2]);
			else
				et_content.setText(et_contentstr.replace(title[2], ""));
			break;
		case R.id.tv_flowlayout4:
			tv_flowlayout4.setSelected(!tv_flowlayout4.isSelected());
			if (tv_flowlayout4.isSelected())
				et_content.setText(et_contentstr + " " + title[3]);
			else
				et_content.setText(et_contentstr.replace(title[3], ""));
			break;
		case R.id.tv_sumbit:
			et_contentstr = et_content.getText().toString();
			// Only an empty string is refused; text of spaces alone, such as the text left after
			// removing a tag, passes.
			if (et_contentstr.isEmpty()) {
				LogUtil.ToastShow(ctx, "说的什么吧!");
				return;
			}
			// The history refresh broadcast goes out once the text passes the check, before the
			// request is sent or answered.
			sendBroadcast(new Intent(WenZheng_History.Tag).putExtra("refresh", "refresh"));

			RequestParams paramMap = new RequestParams();
			// user_id, hospital_id, star_num, content, an empty keyword and doctor_id are sent for
			// every type; each branch then adds its own fields and url.
			paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
			paramMap.put("hospital_id", hospital_id);
			paramMap.put("star_num", socre + "");
			paramMap.put("content", et_contentstr);
			paramMap.put("keyword", "");
			paramMap.put("doctor_id", doctor_id);

			if (evaluateType.equals("0")) {
				paramMap.put("chat_id", chat_id);
				HttpGet(Constant.URL_getevaluationDoctorInsert, paramMap);
			} else if (evaluateType.equals("1"))
				HttpGet(Constant.URL_getevaluationHospitalInsert, paramMap);
			else {
				// Goods reviews add order_id and send good_ids under the name good_id.
				paramMap.put("order_id", order_id);
				paramMap.put("good_id", good_ids);
				HttpGet(Constant.URL_getorderEvaluation, paramMap);
			}
			break;
		default:
			break;
		}

	}

	// 提交评价
	private void HttpGet(String url, RequestParams paramMap) {
		// The loading view stays up for the whole request and is hidden in each of the three
		// callbacks.
		showCatLoading();
		DataApi.getInstance().getDataIsString(url, paramMap, new GetDataInterface<String>() {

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
				// On success the server's data string is shown as the toast, and Order_All and
				// Order_Unevaluate each get a refresh broadcast.
				LogUtil.ToastShow(ctx, data);
				sendBroadcast(new Intent(Order_All.Tag).putExtra("refresh", "refresh"));
				sendBroadcast(new Intent(Order_Unevaluate.Tag).putExtra("refresh", "refresh"));
				new Handler().postDelayed(new Runnable() {
					public void run() {
						MyUtil.finishActivity(ctx);
					};
				}, 500);
			}
		});
	}
}
