/*
 * Shows one electronic medical record and, when the caller allows it, lets the user fill in a new
 * one or edit an existing one and send it to the server. onCreate reads the intent extras first,
 * because findViewId sets labels, title, focus and the submit button from canEdit and bean; init
 * then copies the bean into the fields. On submit, checkInput stores the three texts into fields
 * that onClick uses to build the request. A null bean means an insert with the logged-in doctor
 * and ask_user_id; otherwise it is an update by the bean's record id. Http shows the loading view,
 * toasts the server reply and closes the screen half a second after success.
 */
package com.zp.pet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zp.pet.bean.ElectronicRecordBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;

public class ElectronicRecordInfoActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_bin = null;
	private EditText et_info = null;
	private EditText et_druginfo = null;
	private TextView et_name = null;
	private TextView tv_nn = null;
	private TextView tv_sumbit = null;
	/**
	 * Record passed in as "bean"; when null the screen creates a new record, otherwise it shows or
	 * updates this one.
	 */
	private ElectronicRecordBean bean = null;
	/**
	 * True only when the caller passes "canEdit" as true; false keeps the three inputs read-only
	 * and hides submit.
	 */
	private boolean canEdit = false;
	/**
	 * Snapshots of the three inputs, written by checkInput and read by onClick when it builds the
	 * parameters.
	 */
	private String et_binstr = "";
	private String et_infostr = "";
	private String et_druginfostr = "";
	private String name = "";
	private String ask_user_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electronicrecordinfo);
		if (getIntent().hasExtra("bean")) {
			bean = (ElectronicRecordBean) getIntent()
					.getSerializableExtra("bean");
		}
		if (getIntent().hasExtra("canEdit")) {
			canEdit = getIntent().getBooleanExtra("canEdit", false);
		}
		if (getIntent().hasExtra("name")) {
			name = getIntent().getStringExtra("name");
		}
		if (getIntent().hasExtra("ask_user_id")) {
			ask_user_id = getIntent().getStringExtra("ask_user_id");
		}
		findViewId();
		init();
	}

	private void findViewId() {
		setTopBack();
		et_name = (TextView) findViewById(R.id.et_name);
		tv_nn = (TextView) findViewById(R.id.tv_nn);
		et_bin = (EditText) findViewById(R.id.et_bin);
		et_info = (EditText) findViewById(R.id.et_info);
		et_druginfo = (EditText) findViewById(R.id.et_druginfo);
		tv_sumbit = (TextView) findViewById(R.id.tv_sumbit);
		tv_sumbit.setOnClickListener(this);
		// In edit mode the label set first is replaced when a bean exists, so a new record shows
		// the passed client name in et_name while an edited one shows the bean's doctor, which
		// init fills in later.
		if (canEdit) {
			tv_nn.setText("客户名");
			tv_sumbit.setVisibility(View.VISIBLE);
			if (bean != null) {
				tv_nn.setText("医生");
				setTopTitle("病历编辑");
			} else {
				et_name.setText(name);
				setTopTitle("填写病历");
			}
			et_bin.setFocusableInTouchMode(true);
			et_info.setFocusableInTouchMode(true);
			et_druginfo.setFocusableInTouchMode(true);
		} else {
			tv_nn.setText("医生");
			et_bin.setFocusableInTouchMode(false);
			et_info.setFocusableInTouchMode(false);
			et_druginfo.setFocusableInTouchMode(false);
			tv_sumbit.setVisibility(View.GONE);
			setTopTitle("病历详情");
		}
	}

	private void init() {
		if (bean != null) {
			et_name.setText(bean.getRecordDoc());
			et_bin.setText(bean.getRecordlllName());
			et_info.setText(bean.getRecordContent());
			et_druginfo.setText(bean.getRecordDrug());
		}
	}

	/**
	 * Checks the fields in order and toasts only the first empty one, e.g. an empty disease name
	 * together with an empty prescription shows just the disease-name message; returns true only
	 * when all three have text.
	 */
	private boolean checkInput() {
		boolean ret = false;
		et_binstr = et_bin.getText().toString();
		et_infostr = et_info.getText().toString();
		et_druginfostr = et_druginfo.getText().toString();

		if (et_binstr.isEmpty()) {
			LogUtil.ToastShow(ctx, "患病名称不能为空!");
		} else if (et_infostr.isEmpty()) {
			LogUtil.ToastShow(ctx, "病情描述不能为空!");
		} else if (et_druginfostr.isEmpty()) {
			LogUtil.ToastShow(ctx, "处方不能为空!");
		} else {
			ret = true;
		}

		return ret;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sumbit:
			hideInputIME(v);
			if (checkInput()) {
				if (bean == null) {
					RequestParams paramMap = new RequestParams();
					paramMap.put("doctor_id", SzApplication.getInstance()
							.getUserBean().getDoctor_id());
					paramMap.put("doctor_name", SzApplication.getInstance()
							.getUserBean().getUser_nick());
					paramMap.put("lll_name", et_binstr);
					paramMap.put("descript", et_infostr);
					paramMap.put("prescription", et_druginfostr);
					paramMap.put("ask_user_id", ask_user_id);
					Http(Constant.URL_getcaseInsert, paramMap);
				} else {
					// Editing tells the list screen to reload on its next resume; the broadcast
					// goes out before the request is made, and only this update path sends it.
					sendBroadcast(new Intent(ElectronicRecordsActivity.Tag));
					RequestParams paramMap = new RequestParams();
					paramMap.put("case_id", bean.getRecordId());
					paramMap.put("doctor_name", bean.getRecordDoc());
					paramMap.put("lll_name", et_binstr);
					paramMap.put("descript", et_infostr);
					paramMap.put("prescription", et_druginfostr);
					Http(Constant.URL_getcaseUpdate, paramMap);
				}
			}
			break;
		default:
			break;
		}
	}

	private void Http(String url, RequestParams paramMap) {
		showCatLoading();
		DataApi.getInstance().getDataIsString(url, paramMap,
				new GetDataInterface<String>() {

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
						// The 500 ms delay lets the success toast appear before the activity is
						// finished.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								MyUtil.finishActivity(ctx);
							}
						}, 500);
					}
				});
	}
}
