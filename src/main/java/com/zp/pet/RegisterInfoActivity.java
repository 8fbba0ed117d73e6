/*
 * Collects a nickname and one head image after registration and uploads them with the stored user
 * id. Tapping the avatar opens the camera SDK's pick screen with request code 200;
 * onActivityResult reads the returned parameter object, replaces list with its image list and
 * previews the first path. Submit needs a non-empty nickname and at least one picked image, after
 * which UpImage posts a multipart request and drives the progress dialog from the upload
 * callbacks. On success it updates the application's UserBean and opens CertificationPetActivity.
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

/**
 * 
 * <b>功能：</b>注册用户资料<br>
 */
public class RegisterInfoActivity extends BaseActivity implements View.OnClickListener {

	public static String Tag = RegisterInfoActivity.class.getSimpleName();
	private EditText et_name = null;
	private RoundImageView iv_head = null;
	private TextView tv_petter = null;
	private TextView tv_shopper = null;
	/**
	 * Set to single selection with camera and cropping; sent to the picker, and replaced by the
	 * copy that comes back.
	 */
	private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
	/**
	 * Paths of the picked images; only index 0 is previewed and uploaded.
	 */
	private ArrayList<String> list = null;
	private String et_namestr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registerinfo);
		findViewId();
		init();
	}

	private void initCameraSdkParameterInfo() {
		mCameraSdkParameterInfo.setSingle_mode(true);
		mCameraSdkParameterInfo.setShow_camera(true);
		mCameraSdkParameterInfo.setCroper_image(true);
	}

	private void findViewId() {
		setTopBack();
		setTopTitle("用户资料");
		initCameraSdkParameterInfo();
		list = new ArrayList<String>();
		et_name = (EditText) findViewById(R.id.et_name);
		iv_head = (RoundImageView) findViewById(R.id.iv_head);
		tv_petter = (TextView) findViewById(R.id.tv_petter);
		tv_shopper = (TextView) findViewById(R.id.tv_shopper);
		iv_head.setOnClickListener(this);
		tv_petter.setOnClickListener(this);
		tv_shopper.setOnClickListener(this);
		// The pet-owner option starts selected; the selection is not sent with the upload.
		tv_petter.setSelected(true);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	private void init() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			hideInputIME(v);
			// Not trimmed, so a nickname of only spaces passes the empty check.
			et_namestr = et_name.getText().toString();
			if (et_namestr.isEmpty()) {
				LogUtil.ToastShow(ctx, "请填写昵称!");
				return;
			}
			// An empty list covers both no pick yet and a pick that returned no images.
			if (list.size() == 0) {
				LogUtil.ToastShow(ctx, "请填选择头像!");
				return;
			}
			UpImage();
			break;
		case R.id.iv_head:
			// Cleared before picking, so if the picker returns nothing the submit check still
			// finds no image.
			list.clear();
			openCameraSDKPhotoPick(ctx, list);
			break;
		default:
			break;
		}
	}

	// 上传图片
	private void UpImage() {
		try {
			RequestParams paramMap = new RequestParams();
			paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
			// Sent under the key head_img[] as a File built from the first picked path.
			paramMap.put("head_img[]", new File(list.get(0)));
			paramMap.put("alias", et_namestr);
			MyUtil.UploadImgs(Constant.URL_getinsertUserInfo, paramMap, new MyUtil.UpImgListener() {
				@Override
				public void onSuccess(String code, String result) {

					LogUtil.ToastShow(ctx, "提交成功!");
					SVProgressHUD.dismiss(ctx);
					UserBean userBean = SzApplication.getInstance().getUserBean();
					userBean.setHeadimg("file://" + list.get(0));
					userBean.setUser_nick(et_namestr);
					SzApplication.getInstance().setUserBean(userBean);
					// After 500 ms, opens CertificationPetActivity with type "fromregister" and
					// finishes this screen.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Bundle bundle = new Bundle();
							bundle.putString("type", "fromregister");
							MyUtil.startActivity(ctx, CertificationPetActivity.class, bundle);
							MyUtil.finishActivity(ctx);
						}
					}, 500l);
				}

				@Override
				public void onStart() {
					// The dialog starts at 0 percent; onProgress advances it.
					SVProgressHUD.showWithProgress(ctx, "进度0 %", SVProgressHUD.SVProgressHUDMaskType.Black);
				}

				@Override
				public void onProgress(int progress) {
					// While the bar is below its max it shows the new percentage; once progress
					// equals max the next callback dismisses the dialog and resets the bar, e.g.
					// with max 100, a callback after reaching 100 closes it.
					if (SVProgressHUD.getProgressBar(ctx).getMax() != SVProgressHUD.getProgressBar(ctx).getProgress()) {
						SVProgressHUD.getProgressBar(ctx).setProgress(progress);
						SVProgressHUD.setText(ctx, "进度 " + progress + "%");
					} else {
						SVProgressHUD.dismiss(ctx);
						SVProgressHUD.getProgressBar(ctx).setProgress(0);
					}
				}

				@Override
				public void onFailure() {
					// Resetting to 0 lets the max check in onProgress work again on a later
					// upload.
					SVProgressHUD.dismiss(ctx);
					SVProgressHUD.getProgressBar(ctx).setProgress(0);
				}

				@Override
				public void onFailure(String result) {
					SVProgressHUD.dismiss(ctx);
					SVProgressHUD.getProgressBar(ctx).setProgress(0);
					LogUtil.ToastShow(ctx, result);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getBundle(Bundle bundle) {
		if (bundle != null) {
			// Reads the same "extra_camerasdk_parameter" key that openCameraSDKPhotoPick writes;
			// both sides must use that key.
			mCameraSdkParameterInfo = (CameraSdkParameterInfo) bundle
					.getSerializable("extra_camerasdk_parameter");
			list = mCameraSdkParameterInfo.getImage_list();
			if (list.size() > 0) {
				ImageLoader.getInstance().displayImage("file://" + list.get(0), iv_head,
						DPImageOptions.getRoundeOption(R.drawable.def_upload_headphoto));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 200 matches the request code used in openCameraSDKPhotoPick; resultCode is not checked,
		// so any returned extras are read.
		case 200:
			if (data != null) {
				getBundle(data.getExtras());
			}
			break;
		default:
			break;
		}
	}

	public void openCameraSDKPhotoPick(Activity activity, ArrayList<String> list) {
		Intent intent = new Intent();
		// The picker is started by its class name string, so the class is resolved only at
		// runtime.
		intent.setClassName(activity.getApplication(), "com.muzhi.camerasdk.PhotoPickActivity");
		Bundle b = new Bundle();
		b.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
		intent.putExtras(b);
		startActivityForResult(intent, 200);
	}
}
