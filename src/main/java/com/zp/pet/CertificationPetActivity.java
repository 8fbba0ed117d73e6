/*
 * Runs the pet-owner certification form. It collects name, breed, weight and birthday text, a sex
 * choice, two yes/no toggles kept as string codes, and one photo picked through the camera SDK
 * activity. openCameraSDKPhotoPick starts the picker with mCameraSdkParameterInfo, and
 * onActivityResult with request code 200 passes the returned extras to getBundle, which refills
 * list. On submit, checkInput copies the fields into string members, and both the multipart upload
 * and the later success handler read those members. A successful upload stores a PetBean on the
 * application's UserBean and, when the screen was opened with type fromregister, moves on to
 * PickerCityActivity.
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
import com.zp.pet.bean.PetBean;
import com.zp.pet.bean.UserBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DPImageOptions;
import com.zp.pet.common.SzApplication;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.RoundImageView;

import java.io.File;
import java.util.ArrayList;

public class CertificationPetActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText et_name = null;
	private EditText et_pinzhong = null;
	private EditText et_zhongliang = null;
	private EditText et_brithday = null;
	private TextView tv_gong = null;
	private TextView tv_mu = null;
	private TextView tv_isqucong = null;
	private TextView tv_isdazheng = null;
	private RoundImageView iv_head = null;
	/**
	 * getBundle replaces this with the copy returned by the picker, so later picks start from the
	 * returned settings and image list.
	 */
	private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
	/**
	 * Holds the local file paths of the picked photo. Only index 0 is read, which matches the
	 * single mode set in initCameraSdkParameterInfo.
	 */
	private ArrayList<String> list = null;
	/**
	 * Defaults to empty so the equals checks still have a value when the type extra is absent.
	 */
	private String type = "";
	private String et_namestr = "";
	private String et_pinzhongstr = "";
	private String et_zhongliangstr = "";
	private String et_brithdaystr = "";
	/**
	 * The sex code is 1 while tv_gong is selected and 2 for tv_mu. The default matches tv_gong
	 * being preselected in findViewId.
	 */
	private String sex = "1";
	/**
	 * Both toggles start at 0 with their views unselected, and onClick keeps each string in step
	 * with its view's selected state.
	 */
	private String tv_isqucongstr = "0";
	private String tv_isdazhengstr = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certificationpet);
		if (getIntent().hasExtra("type")) {
			type = getIntent().getStringExtra("type");
		}
		findViewId();
		init();
	}

	private void findViewId() {
		setTopBack();
		setTopTitle("宠物主认证");
		// The top-right skip button is added only on the registration flow, and its click is
		// handled by this activity's onClick.
		if (type.equals("fromregister")) {
			setTopRightTitle("跳过").setOnClickListener(this);
		}
		et_name = (EditText) findViewById(R.id.et_name);
		et_pinzhong = (EditText) findViewById(R.id.et_pinzhong);
		et_zhongliang = (EditText) findViewById(R.id.et_zhongliang);
		et_brithday = (EditText) findViewById(R.id.et_brithday);
		tv_gong = (TextView) findViewById(R.id.tv_gong);
		tv_isqucong = (TextView) findViewById(R.id.tv_isqucong);
		tv_mu = (TextView) findViewById(R.id.tv_mu);
		tv_isdazheng = (TextView) findViewById(R.id.tv_isdazheng);
		iv_head = (RoundImageView) findViewById(R.id.iv_head);
		findViewById(R.id.ll_head).setOnClickListener(this);
		findViewById(R.id.tv_sumbit).setOnClickListener(this);
		tv_gong.setOnClickListener(this);
		tv_mu.setOnClickListener(this);
		tv_isqucong.setOnClickListener(this);
		tv_isdazheng.setOnClickListener(this);
		tv_gong.setSelected(true);
	}

	private void initCameraSdkParameterInfo() {
		mCameraSdkParameterInfo.setSingle_mode(true);
		mCameraSdkParameterInfo.setShow_camera(true);
		mCameraSdkParameterInfo.setCroper_image(true);
	}

	private void init() {
		list = new ArrayList<String>();
		initCameraSdkParameterInfo();
	}

	/**
	 * Shows a toast for only the first missing item, checked in the order name, breed, weight,
	 * birthday, photo, and then returns false. For example, with a name but an empty et_pinzhong,
	 * only the breed toast appears. Returns true only when all five are present.
	 */
	private boolean checkInput() {
		et_namestr = et_name.getText().toString();
		et_pinzhongstr = et_pinzhong.getText().toString();
		et_zhongliangstr = et_zhongliang.getText().toString();
		et_brithdaystr = et_brithday.getText().toString();
		if (et_namestr.isEmpty()) {
			LogUtil.ToastShow(ctx, "宠物名字不能为空!");
		} else if (et_pinzhongstr.isEmpty()) {
			LogUtil.ToastShow(ctx, "宠物品种不能为空!");
		} else if (et_zhongliangstr.isEmpty()) {
			LogUtil.ToastShow(ctx, "请输入宠物体重!");
		} else if (et_brithdaystr.isEmpty()) {
			LogUtil.ToastShow(ctx, "请输入宠物生日!");
		} else if (list.size() == 0) {
			LogUtil.ToastShow(ctx, "请选择宠物头像!");
		} else {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sumbit:
			// Everything sent below comes from the string members that checkInput has just filled,
			// not from the views directly.
			if (checkInput()) {
				try {
					RequestParams paramMap = new RequestParams();
					paramMap.put("user_id", SzApplication.getInstance()
							.getUserBean().getUserId());
					paramMap.put("type_id", "1");
					// RequestParams.put with a File throws FileNotFoundException when the path
					// does not exist. The catch below only prints the trace, so no upload starts.
					paramMap.put("pet_img[]", new File(list.get(0)));
					paramMap.put("pet_name", et_namestr);
					paramMap.put("pet_type", et_pinzhongstr);
					paramMap.put("weight", et_zhongliangstr);
					paramMap.put("is_quchong", tv_isqucongstr);
					paramMap.put("is_yimiao", tv_isdazhengstr);
					paramMap.put("sex", sex);
					paramMap.put("pet_birthday", et_brithdaystr);
					MyUtil.UploadImgs(Constant.URL_getinsertPet, paramMap,
							new MyUtil.UpImgListener() {
								@Override
								public void onSuccess(String code, String result) {
									LogUtil.ToastShow(ctx, "提交成功!");
									SVProgressHUD.dismiss(ctx);
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											UserBean userBean = SzApplication
													.getInstance().getUserBean();
											PetBean petBean = new PetBean();
											petBean.setIs_quchong(tv_isqucongstr);
											petBean.setIs_yimiao(tv_isdazhengstr);
											petBean.setPet_birthday(et_brithdaystr);
											petBean.setPet_img("file://"+list.get(0));
											petBean.setPet_name(et_namestr);
											petBean.setPet_weight(et_zhongliangstr);
											petBean.setSex(sex);
											petBean.setPet_type(et_pinzhongstr);
											userBean.setPetBean(petBean);
											userBean
													.setIs_pet("1");
											SzApplication.getInstance()
													.setUserBean(userBean);
											// On the registration flow, the city picker opens with
											// hideBack set to 1, and popAllActivityExceptOne is
											// given this activity before it finishes. Outside that
											// flow the screen simply closes.
											if (type.equals("fromregister")) {
												Bundle b = new Bundle();
												b.putString("hideBack", "1");
												MyUtil.startActivity(ctx,
														PickerCityActivity.class, b);
												SzApplication
														.getInstance()
														.getActivityManager()
														.popAllActivityExceptOne(
																ctx);
											}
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
									// While the bar is not at its maximum, it updates the bar and
									// the label. Once a call finds the bar already at its maximum,
									// it dismisses the HUD and resets the bar to 0, so the next
									// upload starts from an empty bar.
									if (SVProgressHUD.getProgressBar(ctx)
											.getMax() != SVProgressHUD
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
									// Both failure callbacks close the HUD and zero the bar, but
									// only the variant with a message also shows it.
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
				}
			}
			break;
		case R.id.tv_isqucong:
			// Flips the selection and then derives the code from it: selected sends 1 and
			// unselected sends 0.
			tv_isqucong.setSelected(tv_isqucong.isSelected() ? false : true);
			tv_isqucongstr = tv_isqucong.isSelected() ? "1" : "0";
			break;
		case R.id.ll_head:
			// If the picker sends back no result data, list stays empty and checkInput asks for a
			// photo again.
			list.clear();
			openCameraSDKPhotoPick(ctx, list);
			break;
		case R.id.tv_gong:
			tv_gong.setSelected(true);
			tv_mu.setSelected(false);
			sex = "1";
			break;
		case R.id.tv_mu:
			tv_gong.setSelected(false);
			tv_mu.setSelected(true);
			sex = "2";
			break;
		case R.id.tv_isdazheng:
			tv_isdazheng.setSelected(tv_isdazheng.isSelected() ? false : true);
			tv_isdazhengstr = tv_isdazheng.isSelected() ? "1" : "0";
			break;
		// Skip performs the same registration navigation without submitting, leaving is_pet and
		// the PetBean untouched.
		case R.id.top_rignttv:
			Bundle bundle = new Bundle();
			bundle.putString("hideBack", "1");
			MyUtil.startActivity(ctx, PickerCityActivity.class, bundle);
			SzApplication.getInstance().getActivityManager()
					.popAllActivityExceptOne(ctx);
			MyUtil.finishActivity(ctx);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	private void getBundle(Bundle bundle) {
		if (bundle != null) {
			mCameraSdkParameterInfo = (CameraSdkParameterInfo) bundle
					.getSerializable("extra_camerasdk_parameter");
			// Uses the returned image list as list, replacing the one cleared in onClick.
			list = mCameraSdkParameterInfo.getImage_list();
			if (list.size() > 0) {
				ImageLoader.getInstance().displayImage("file://" + list.get(0),
						iv_head, DPImageOptions.getRoundeOption(R.drawable.def_upload_headphoto));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 200:
			if (data != null) {
				getBundle(data.getExtras());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 打开图片选择器
	 */
	public void openCameraSDKPhotoPick(Activity activity,
			ArrayList<String> list) {
		Intent intent = new Intent();
		// Starts the camera SDK picker by class name. It is configured only by the serialized
		// mCameraSdkParameterInfo, and the chosen paths come back through onActivityResult.
		intent.setClassName(activity.getApplication(),
				"com.muzhi.camerasdk.PhotoPickActivity");
		Bundle b = new Bundle();
		b.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
		intent.putExtras(b);
		startActivityForResult(intent, 200);
	}

}
