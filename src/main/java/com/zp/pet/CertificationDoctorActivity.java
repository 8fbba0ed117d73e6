/*
 * Lets a user apply as a veterinary doctor and shows the state of an earlier application. On start
 * it fetches any existing record, fills the form from it and locks the form while it is under
 * review or approved; a rejected record stays editable and shows the reason. Hospital and title
 * come back from picker screens as ids plus names, and the head photo and licence photo come back
 * from a photo-pick screen, with the field type telling which slot the result fills. Submit checks
 * every field, then uploads the text fields and both image files in one multipart request with a
 * progress dialog.
 */
package com.zp.pet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.widget.dialog.bigkool.SVProgressHUD;
import com.zp.pet.bean.DoctorBean;
import com.zp.pet.bean.HosipitalBean;
import com.zp.pet.bean.LevelBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DPImageOptions;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.RoundImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * 医生认证
 */
public class CertificationDoctorActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText et_name = null;
	private EditText et_tel = null;
	private EditText et_info = null;
	private RoundImageView iv_head = null;
	private RoundImageView iv_ziliao = null;
	private TextView et_hosipital = null;
	private TextView et_zhicheng = null;
	private TextView tv_sumbit = null;
	private TextView tv_error = null;
	/**
	 * Copies of the form text taken by checkInput and then sent by the submit handler.
	 */
	private String et_namestr = "";
	private String et_telstr = "";
	private String et_zhichengstr = "";
	private String et_infostr = "";
	private String et_hosipitalstr = "";
	/**
	 * Local file paths from the photo picker; only getBundle sets them, so setValue never fills
	 * them.
	 */
	private String headimg = "";
	private String zigezhen = "";
	/**
	 * These ids are set by the hospital and level pickers in onActivityResult and from a stored
	 * record in setValue. checkInput checks the displayed names, not these ids.
	 */
	private String et_hosipitalid = "";
	private String et_zhichengid = "";
	/**
	 * Picker options, replaced by the object the picker returns, so each launch passes the last
	 * returned parameters.
	 */
	private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
	/**
	 * 0 means the next picked photo is the head image, 1 the licence image; set just before the
	 * picker opens.
	 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certificationdoctor);
		findViewId();
		init();
	}

	private void findViewId() {
		setTopBack();
		setTopTitle("医生认证");
		et_name = (EditText) findViewById(R.id.et_name);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_hosipital = (TextView) findViewById(R.id.et_hosipital);
		et_zhicheng = (TextView) findViewById(R.id.et_zhicheng);
		tv_error = (TextView) findViewById(R.id.tv_error);
		et_info = (EditText) findViewById(R.id.et_info);
		iv_head = (RoundImageView) findViewById(R.id.iv_head);
		iv_ziliao = (RoundImageView) findViewById(R.id.iv_ziliao);
		findViewById(R.id.ll_head).setOnClickListener(this);
		findViewById(R.id.ll_ziliao).setOnClickListener(this);
		tv_sumbit = (TextView) findViewById(R.id.tv_sumbit);
		tv_sumbit.setOnClickListener(this);
		findViewById(R.id.ll_selecthos).setOnClickListener(this);
		findViewById(R.id.ll_selectzhicheng).setOnClickListener(this);
		et_name.setText(SzApplication.getInstance().getUserBean().getUser_nick());
		et_tel.setText(SzApplication.getInstance().getUserBean().getMobile());
	}

	private void initCameraSdkParameterInfo() {
		// Single mode with cropping means each pick yields one cropped image, which is why
		// getBundle reads only the first path.
		mCameraSdkParameterInfo.setSingle_mode(true);
		mCameraSdkParameterInfo.setShow_camera(true);
		mCameraSdkParameterInfo.setCroper_image(true);
	}

	private void init() {
		initCameraSdkParameterInfo();
		addData();
	}

	/**
	 * 正在审核或者审核通过的医生不能编辑
	 */
	private void setCanNotEdit(String ispassed) {
		et_name.setFocusableInTouchMode(false);
		et_tel.setFocusableInTouchMode(false);
		et_info.setFocusableInTouchMode(false);
		tv_sumbit.setEnabled(false);
		// "1" shows approved and "0" shows under review; any other value keeps the button's text
		// but still locks it.
		if (ispassed.equals("1")) {
			tv_sumbit.setText("已通过");
		} else if (ispassed.equals("0")) {
			tv_sumbit.setText("审核中");
		}
		// The picker rows are disabled too, so neither the images nor the hospital and title can
		// change.
		findViewById(R.id.ll_selecthos).setEnabled(false);
		findViewById(R.id.ll_selectzhicheng).setEnabled(false);
		findViewById(R.id.ll_ziliao).setEnabled(false);
		findViewById(R.id.ll_head).setEnabled(false);
	}

	private void addData() {
		showCatLoading();
		RequestParams paramMap = new RequestParams();
		paramMap.put("user_id", SzApplication.getInstance().getUserBean()
				.getUserId());
		DataApi.getInstance().getCertificationDoctor(
				Constant.URL_getgetMyDoctorInfo, paramMap,
				new GetDataInterface<DoctorBean>() {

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
					public void returnData(String code, DoctorBean data) {
						hideCatLoading();
						// An empty doctor id means no application exists, so the form keeps only
						// the name and phone prefilled from the user.
						if (!data.getDocId().isEmpty()) {
							// "-1" (rejected) fills the form and shows the reason but leaves it
							// editable for a new submit.
							if (data.getIs_passed().equals("-1")) {
								setValue(data);
								tv_error.setVisibility(View.VISIBLE);
								tv_error.setText("未通过原因:"
										+ data.getErrorcontent());
							} else if (data.getIs_passed().equals("1")) {
								setValue(data);
								setCanNotEdit(data.getIs_passed());
							} else {
								setValue(data);
								setCanNotEdit(data.getIs_passed());
							}
						}
					}
				});
	}

	protected void setValue(DoctorBean data) {
		et_name.setText(data.getName());
		et_tel.setText(data.getTel());
		et_hosipital.setText(data.getHospital_name());
		et_zhicheng.setText(data.getDoctor_level_name());
		// Restoring the ids lets a resubmit send the stored hospital and title if the user does
		// not pick again.
		et_hosipitalid = data.getHosipitalId();
		et_zhichengid = data.getDoctor_level_id();
		et_info.setText(data.getIntroduction());
		// Only the on-screen images come from the stored record; headimg and zigezhen stay empty,
		// so after a rejection both photos must be picked again before checkInput passes.
		ImageLoader.getInstance().displayImage(data.getHeadimg(), iv_head,
				DPImageOptions.getRoundeOption(R.drawable.def_upload_headphoto));
		ImageLoader.getInstance()
				.displayImage(data.getLicenseimg(), iv_ziliao,
						DPImageOptions
								.getRoundeOption(R.drawable.def_upload_headphoto));
	}

	/**
	 * Reads every field into its string copy, then checks them in order and toasts only the first
	 * missing one, e.g. an empty name stops before the phone is checked; returns true only when
	 * all seven are filled.
	 */
	private boolean checkInput() {
		boolean valid = false;
		et_namestr = et_name.getText().toString();
		et_telstr = et_tel.getText().toString();
		et_infostr = et_info.getText().toString();
		et_zhichengstr = et_zhicheng.getText().toString();
		et_hosipitalstr = et_hosipital.getText().toString();
		if (et_namestr.isEmpty()) {
			LogUtil.ToastShow(ctx, "名字不能为空!");
		} else if (et_telstr.isEmpty()) {
			LogUtil.ToastShow(ctx, "电话不能为空!");
		} else if (et_infostr.isEmpty()) {
			LogUtil.ToastShow(ctx, "简介不能为空!");
		} else if (et_zhichengstr.isEmpty()) {
			LogUtil.ToastShow(ctx, "请选择职称!");
		} else if (et_hosipitalstr.isEmpty()) {
			LogUtil.ToastShow(ctx, "请选择医院!");
		} else if (headimg.isEmpty()) {
			LogUtil.ToastShow(ctx, "头像不能为空!");
		} else if (zigezhen.isEmpty()) {
			LogUtil.ToastShow(ctx, "请上传职业兽医师证!");
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sumbit:
			hideInputIME(v);
			if (checkInput()) {
				try {
					RequestParams paramMap = new RequestParams();
					paramMap.put("user_id", SzApplication.getInstance()
							.getUserBean().getUserId());
					paramMap.put("name", et_namestr);
					paramMap.put("tel", et_telstr);
					// The ids, not the displayed names, go to the server.
					paramMap.put("hospital_id", et_hosipitalid);
					paramMap.put("doctor_level_id", et_zhichengid);
					paramMap.put("content", et_infostr);
					LogUtil.Mylog("URL_getInsertShopInfo", paramMap.toString());
					// The files are added after the log line, so only the text fields are logged.
					// RequestParams.put with a File throws FileNotFoundException if the path does
					// not exist. That exception lands in the catch below, where nothing is sent
					// and the user is asked to pick again.
					paramMap.put("head_img[]", new File(headimg));
					paramMap.put("license_img[]", new File(zigezhen));
					MyUtil.UploadImgs(Constant.URL_getdoctorInsert, paramMap,
							new MyUtil.UpImgListener() {

								@Override
								public void onSuccess(String code, String result) {
									LogUtil.ToastShow(ctx, "提交成功!");
									SVProgressHUD.dismiss(ctx);
									new Handler().postDelayed(new Runnable() {

										@Override
										public void run() {
											MyUtil.finishActivity(ctx);
										}
									}, 500);
								}

								@Override
								public void onStart() {
									SVProgressHUD.showWithProgress(ctx,
											"进度0 %",
											SVProgressHUD.SVProgressHUDMaskType.Black);
								}

								@Override
								public void onProgress(int progress) {
									// The check reads the bar before the new value is set, so once
									// a call has filled the bar to its max, the next call closes
									// the dialog and resets the bar to 0.
									if (SVProgressHUD.getProgressBar(ctx).getMax() != SVProgressHUD
											.getProgressBar(ctx).getProgress()) {
										SVProgressHUD.getProgressBar(ctx)
												.setProgress(progress);
										SVProgressHUD.setText(ctx, "进度 "
												+ progress + "%");
									} else {
										SVProgressHUD.dismiss(ctx);
										SVProgressHUD.getProgressBar(ctx)
												.setProgress(0);
									}
								}

								@Override
								public void onFailure() {
									// Both failure paths reset the bar so the next upload starts
									// from 0; only the one with a message shows it.
									SVProgressHUD.dismiss(ctx);
									SVProgressHUD.getProgressBar(ctx)
											.setProgress(0);
								}

								@Override
								public void onFailure(String result) {
									SVProgressHUD.dismiss(ctx);
									SVProgressHUD.getProgressBar(ctx)
											.setProgress(0);
									LogUtil.ToastShow(ctx, result);
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.ToastShow(ctx, "图片不存在,请重新选择!");
				}
			}
			break;
		case R.id.ll_selecthos:
			hideInputIME(v);
			// Request 100 returns a HosipitalBean under "hospitalbean".
			MyUtil.startActivityForResult(ctx,
					CertificationDoctorSelectDoctorActivity.class, 100);
			break;
		case R.id.ll_selectzhicheng:
			hideInputIME(v);
			// Request 101 returns a LevelBean under "levelbean".
			MyUtil.startActivityForResult(ctx, LevelActivity.class, 101);
			break;
		case R.id.ll_head:
			// type must be set before the picker opens, since getBundle reads it when the result
			// comes back.
			type = 0;
			hideInputIME(v);
			openCameraSDKPhotoPick(ctx);
			break;
		case R.id.ll_ziliao:
			type = 1;
			hideInputIME(v);
			openCameraSDKPhotoPick(ctx);
			break;
		}
	}

	private void getBundle(Bundle bundle) {
		if (bundle != null) {
			// The returned parameter object replaces the configured one; its image list holds the
			// picked paths.
			mCameraSdkParameterInfo = (CameraSdkParameterInfo) bundle
					.getSerializable("extra_camerasdk_parameter");
			ArrayList<String> list = mCameraSdkParameterInfo.getImage_list();
			// An empty list, e.g. a cancelled pick, leaves the current image and path unchanged.
			if (list.size() != 0) {
				switch (type) {
				case 0:
					headimg = list.get(0);
					ImageLoader
.getInstance().displayImage(
							"file://" + list.get(0), iv_head,
									DPImageOptions
											.getRoundeOption(R.drawable.def_upload_headphoto));
					break;
				case 1:
					zigezhen = list.get(0);
					ImageLoader
.getInstance().displayImage(
							"file://" + list.get(0), iv_ziliao,
									DPImageOptions
											.getRoundeOption(R.drawable.def_upload_headphoto));
					break;
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			// Hospital and title results are used only with RESULT_OK; otherwise the previous
			// choice stays.
			if (resultCode == RESULT_OK) {
				HosipitalBean hosipitalBean = (HosipitalBean) data
						.getSerializableExtra("hospitalbean");
				et_hosipitalstr = hosipitalBean.getName();
				et_hosipitalid = hosipitalBean.getHosId();
				et_hosipital.setText(et_hosipitalstr);
			}
			break;
		case 101:
			if (resultCode == RESULT_OK) {
				LevelBean levelBean = (LevelBean) data
						.getSerializableExtra("levelbean");
				et_zhichengstr = levelBean.getLevel_name();
				et_zhichengid = levelBean.getLevel_id();
				et_zhicheng.setText(et_zhichengstr);
			}
			break;
		case 200:
			// The photo result is used whenever data is present, whatever the result code.
			if (data != null) {
				getBundle(data.getExtras());
			}
			break;
		}
	}

	public void openCameraSDKPhotoPick(Activity activity) {
		Intent intent = new Intent();
		// The picker is started by class name inside this application's package, with the options
		// under "extra_camerasdk_parameter" and request code 200.
		intent.setClassName(activity.getApplication(),
				"com.muzhi.camerasdk.PhotoPickActivity");
		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_camerasdk_parameter",
				mCameraSdkParameterInfo);
		intent.putExtras(bundle);
		startActivityForResult(intent, 200);
	}
}
