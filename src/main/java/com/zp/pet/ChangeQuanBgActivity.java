/*
 * Lets the user pick one image through the camera SDK's picker and upload it as their circle
 * background. A click on the select row calls openCameraSDKPhotoPick, which starts the picker with
 * request code 200 and the shared mCameraSdkParameterInfo, set to single mode with the camera
 * shown. onActivityResult swaps in the parameter object the picker returns and passes its first
 * path to UPImage. The upload shows a progress HUD. On success it writes the local file URI into
 * the cached UserBean and closes the screen after one second.
 */
package com.zp.pet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.widget.dialog.bigkool.SVProgressHUD;
import com.zp.pet.bean.UserBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.SzApplication;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;

import java.io.File;
import java.util.ArrayList;

public class ChangeQuanBgActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changequanbg);
		findViewId();
		init();
	}

	private void findViewId(){
		setTopBack();
		setTopTitle("修改哈客圈背景");
		
		findViewById(R.id.ll_select).setOnClickListener(this);
	}

	private void init() {
		initCameraSdkParameterInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_select:
			openCameraSDKPhotoPick(ctx);
			break;

		default:
			break;
		}

	}

	/**
	 * Shared between launch and result: it is sent to the picker as an extra and replaced by the
	 * returned copy, so the next pick starts from the returned state.
	 */
	private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();;
	/**
	 * 初始化CamerasdkPhoto的参数类
	 */
	private void initCameraSdkParameterInfo() {
		mCameraSdkParameterInfo.setSingle_mode(true);
		mCameraSdkParameterInfo.setShow_camera(true);
	}

	/**
	 * Only request code 200, the code used by openCameraSDKPhotoPick, is handled. resultCode is
	 * not checked, so any non-null data intent for that code is parsed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 200:

			if (data != null) {
				Bundle bundle = data.getExtras();
				getBundle(bundle);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Only list.get(0) is uploaded and later entries are ignored. An empty list does nothing.
	 */
	private void getBundle(Bundle bundle) {
		if (null != bundle) {
			// 添加图片列表是返回的资源类
			mCameraSdkParameterInfo = (CameraSdkParameterInfo) bundle
					.getSerializable("extra_camerasdk_parameter");
			ArrayList<String> list = mCameraSdkParameterInfo.getImage_list();
			if (list.size() > 0) {
				UPImage(list.get(0));
			}
		}
	}

	private void UPImage(final String img){

		try {
		RequestParams paramMap = new RequestParams();
		paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
		// Logs the endpoint, the params and the local path as one query-style string.
		LogUtil.Mylog("------"+Constant.URL_getuserUpdateJournalImage+paramMap.toString()+"&journal_img[]="+img);
		// RequestParams.put with a File throws FileNotFoundException when the path does not exist.
		// That exception lands in the catch below, which only prints the stack trace, and no
		// upload starts.
		paramMap.put("journal_img[]", new File(img));
		
		MyUtil.UploadImgs(Constant.URL_getuserUpdateJournalImage, paramMap,
				new MyUtil.UpImgListener() {

					@Override
					public void onSuccess(String code, String result) {
						LogUtil.ToastShow(ctx, "提交成功!");
						SVProgressHUD.dismiss(ctx);
						UserBean userBean =SzApplication.getInstance().getUserBean();
						userBean.setJournalimg("file://"+img);
						SzApplication.getInstance().setUserBean(userBean);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								MyUtil.finishActivity(ctx);
							}
						}, 1000);
					}

					@Override
					public void onStart() {
						SVProgressHUD.showWithProgress(ctx, "进度0 %",
								SVProgressHUD.SVProgressHUDMaskType.Black);
					}

					@Override
					public void onProgress(int progress) {
						// While the bar's progress is below its max, each callback writes the new
						// percent into the bar and the text. Once they are equal, the next
						// callback dismisses the HUD and resets the bar to 0. With a max of 100,
						// the callback after a reported 100 dismisses it.
						if (SVProgressHUD.getProgressBar(ctx).getMax() != SVProgressHUD
								.getProgressBar(ctx).getProgress()) {
							SVProgressHUD.getProgressBar(ctx).setProgress(
									progress);
							SVProgressHUD.setText(ctx, "进度 " + progress + "%");
						} else {
							SVProgressHUD.dismiss(ctx);
							SVProgressHUD.getProgressBar(ctx).setProgress(0);
						}
					}

					@Override
					public void onFailure() {
						// Both failure paths dismiss the HUD and reset the bar to 0; only the
						// variant with a message also shows a toast.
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

	/**
	 * 打开CamerasdkPhoto图片选择页面.
	 * 
	 * @param activity
	 */
	public void openCameraSDKPhotoPick(Activity activity) {
		// The picker is named by a class-name string, so it must be resolvable in this
		// application's package for startActivityForResult to succeed.
		Intent intent = new Intent();
		intent.setClassName(activity.getApplication(),
				"com.muzhi.camerasdk.PhotoPickActivity");
		Bundle b = new Bundle();
		b.putSerializable("extra_camerasdk_parameter",
				mCameraSdkParameterInfo);
		intent.putExtras(b);
		startActivityForResult(intent, 200);
	}
}
