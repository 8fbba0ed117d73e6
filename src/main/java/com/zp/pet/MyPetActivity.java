/*
 * Edits the signed-in user's pet profile: name, weight, type, birthday, sex, two yes/no flags and
 * an optional head photo. onCreate wires the views and fills them from the user bean held by
 * SzApplication; when that bean has no pet name, the pet info is fetched from the server. Toggles
 * keep their state twice, as view selection and as "1"/"0" strings, and sex is kept as "1" or "2".
 * On submit, checkInput copies the text fields into string fields. The form then goes out as a
 * plain request, or as a multipart upload when a photo was picked. Either success writes the
 * values into the shared PetBean and closes the screen after 500 ms.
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
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.RoundImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * 我的宠物 画面
 */
public class MyPetActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_petname = null;
	private EditText et_petweight = null;
	private EditText et_pinzhong = null;
	private EditText et_brithday = null;
	private TextView tv_gong = null;
	private TextView tv_mu = null;
	private TextView tv_isqucong = null;
	private TextView tv_isdazheng = null;
	private RoundImageView iv_head = null;
	/**
	 * Photo picker settings; they are sent to the picker and replaced by the copy the picker
	 * returns, so later picks start from that returned state.
	 */
	private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
	/**
	 * Local path of a newly picked photo; while it stays empty, submit uses the plain request
	 * without an image.
	 */
	private String headimgpath = "";
	// 宠物名字
	private String et_petnamestr = "";
	// 宠物体重
	private String et_petweightstr = "";
	// 宠物性别
	private String et_petsexstr = "1";
	// 宠物品种
	private String et_pinzhongstr = "";
	// 宠物出生日
	private String et_brithdaystr = "";
	// 宠物是否驱虫
	private String tv_isqucongstr = "0";
	// 宠物是否打针
	private String tv_isdazhengstr = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypet);
		findViewId();
		init();
	}

	private void findViewId() {
		setTopBack();
		setTopTitle("我的宠物");
		et_petname = (EditText) this.findViewById(R.id.et_petname);
		et_petweight = (EditText) this.findViewById(R.id.et_petweight);
		et_pinzhong = (EditText) this.findViewById(R.id.et_pinzhong);
		et_brithday = (EditText) this.findViewById(R.id.et_brithday);
		tv_gong = (TextView) this.findViewById(R.id.tv_gong);
		tv_mu = (TextView) this.findViewById(R.id.tv_mu);
		tv_isqucong = (TextView) this.findViewById(R.id.tv_isqucong);
		tv_isdazheng = (TextView) this.findViewById(R.id.tv_isdazheng);
		iv_head = (RoundImageView) this.findViewById(R.id.iv_head);
		iv_head.setOnClickListener(this);
		tv_gong.setOnClickListener(this);
		tv_mu.setOnClickListener(this);
		// tv_gong starts selected to match the default et_petsexstr of "1"; setValue may override
		// both.
		tv_gong.setSelected(true);
		tv_isqucong.setOnClickListener(this);
		tv_isdazheng.setOnClickListener(this);
		findViewById(R.id.tv_sumbit).setOnClickListener(this);
	}

	/**
	 * Asks the picker for one image at a time, with a camera option and cropping.
	 */
	private void initCameraSdkParameterInfo() {
		mCameraSdkParameterInfo.setSingle_mode(true);
		mCameraSdkParameterInfo.setShow_camera(true);
		mCameraSdkParameterInfo.setCroper_image(true);
	}

	private void init() {
		initCameraSdkParameterInfo();
		// setValue reads getPetBean() and calls equals on the sex and flag strings without null
		// checks, so the cached bean must already carry a PetBean with those values set.
		setValue(SzApplication.getInstance().getUserBean());

		// An empty cached pet name means no pet is loaded, so the server is asked; a filled name
		// skips the request.
		if(SzApplication.getInstance().getUserBean().getPetBean().getPet_name().isEmpty()){
				addData();
		}
		

	}

	/** 获取宠物信息 **/
	private void addData() {
		showCatLoading();
		RequestParams paramMap = new RequestParams();
		paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
		DataApi.getInstance().getChangePersonal(Constant.URL_getgetPetInfo,
				paramMap, new GetDataInterface<UserBean>() {

					@Override
					public void returnErrorData() {
						hideCatLoading();
					}

					@Override
					public void returnData(String code, UserBean data) {
						hideCatLoading();
						// The response fills the form directly, then MyUtil.compareUserBean
						// combines it with the cached bean and the result replaces the singleton's
						// bean.
						setValue(data);
						// 保存信息到 单例
						UserBean bean = MyUtil.compareUserBean(SzApplication
								.getInstance().getUserBean(), data);
						SzApplication.getInstance().setUserBean(bean);

					}

					@Override
					public void returnErrorData(String code, String errorString) {
						hideCatLoading();
						LogUtil.ToastShow(ctx, errorString);
					}
				});
	}

	/**
	 * Flags select their views only for the exact string "1", but the raw strings are stored as
	 * they come; a value such as "2" leaves the view unselected yet is sent back unchanged. For
	 * sex, any value other than "1" selects tv_mu.
	 */
	protected void setValue(UserBean data) {
		ImageLoader.getInstance().displayImage(data.getPetBean().getPet_img(),
				iv_head, DPImageOptions.getRoundeOption(R.drawable.def_upload_headphoto));
				
		et_petname.setText(data.getPetBean().getPet_name());
		et_petweight.setText(data.getPetBean().getPet_weight());
		et_petsexstr = data.getPetBean().getSex();
		et_pinzhong.setText(data.getPetBean().getPet_type());
		et_brithday.setText(data.getPetBean().getPet_birthday());
		tv_isqucong.setSelected(data.getPetBean().getIs_quchong().equals("1"));
		tv_isdazheng.setSelected(data.getPetBean().getIs_yimiao().equals("1"));
		tv_isdazhengstr = data.getPetBean().getIs_yimiao();
		tv_isqucongstr = data.getPetBean().getIs_quchong();
		
		if(et_petsexstr.equals("1")){
			tv_gong.setSelected(true);
			tv_mu.setSelected(false);
		}else{
			tv_gong.setSelected(false);
			tv_mu.setSelected(true);
		}
		
	}

	/** 判断输入 **/
	private boolean checkInput() {
		// Reads the four text fields into their string fields before checking, so submit and the
		// success callbacks use exactly what was validated. Only the first empty field, in the
		// order name, weight, type, birthday, is toasted: a filled name with an empty weight shows
		// the weight message and returns false.
		boolean flag = false;
		et_petnamestr = et_petname.getText().toString();
		et_petweightstr = et_petweight.getText().toString();
		et_pinzhongstr = et_pinzhong.getText().toString();
		et_brithdaystr = et_brithday.getText().toString();
		if (et_petnamestr.isEmpty())
			LogUtil.ToastShow(ctx, "宠物名不能为空!");
		else if (et_petweightstr.isEmpty())
			LogUtil.ToastShow(ctx, "宠物体重不能为空!");
		else if (et_pinzhongstr.isEmpty())
			LogUtil.ToastShow(ctx, "宠物品种不能为空!");
		else if (et_brithdaystr.isEmpty())
			LogUtil.ToastShow(ctx, "宠物生日不能为空!");
		else
			flag = true;
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sumbit:
			hideInputIME(v);
			if (checkInput()) {
				// 没有新头像时只提交资料，否则连同头像 pet_img[] 一起上传
				if(headimgpath.isEmpty()){
					// Uses the same form keys as the upload branch; HttpGet sends them and updates
					// the cached pet without touching its image.
					RequestParams paramMap = new RequestParams();
					paramMap.put("user_id",SzApplication.getInstance().getUserBean().getUserId());
					paramMap.put("pet_name", et_petnamestr);
					paramMap.put("weight",et_petweightstr);
					paramMap.put("sex",et_petsexstr);
					paramMap.put("pet_type",et_pinzhongstr);
					paramMap.put("is_quchong",tv_isqucongstr);
					paramMap.put("is_yimiao",tv_isdazhengstr);
					paramMap.put("pet_birthday",et_brithdaystr);
					HttpGet(Constant.URL_getpetInfoUpdate,paramMap);
				}else{
					try {
						RequestParams paramMap = new RequestParams();
						paramMap.put("user_id",SzApplication.getInstance().getUserBean().getUserId());
						paramMap.put("pet_name", et_petnamestr);
						paramMap.put("weight",et_petweightstr);
						paramMap.put("sex",et_petsexstr);
						paramMap.put("pet_type",et_pinzhongstr);
						paramMap.put("is_quchong",tv_isqucongstr);
						paramMap.put("is_yimiao",tv_isdazhengstr);
						paramMap.put("pet_birthday",et_brithdaystr);
						LogUtil.Mylog("------"+Constant.URL_getpetInfoUpdateImg+paramMap.toString()+"&pet_img[]="+headimgpath);
						// RequestParams.put with a File declares FileNotFoundException, which is
						// why this branch sits in a try; if the picked file is gone, the exception
						// is printed and UploadImgs is never called.
						paramMap.put("pet_img[]", new File(headimgpath));
						MyUtil.UploadImgs(Constant.URL_getpetInfoUpdateImg,
								paramMap, new MyUtil.UpImgListener() {
									@Override
									public void onSuccess(String code, String result) {
										LogUtil.ToastShow(ctx, "提交成功!");
										SVProgressHUD.dismiss(ctx);
										UserBean bean = SzApplication.getInstance()
												.getUserBean();
										PetBean petBean = bean.getPetBean();
										petBean.setSex(et_petsexstr);
										petBean.setPet_weight(et_petweightstr);
										petBean.setPet_name(et_petnamestr);
										// The cached image becomes the local file URI, so
										// ImageLoader shows the picked photo without fetching the
										// server copy.
										petBean.setPet_img("file://" + headimgpath);
										petBean.setPet_type(et_pinzhongstr);
										petBean.setIs_quchong(tv_isqucongstr);
										petBean.setPet_birthday(et_brithdaystr);
										petBean.setIs_yimiao(tv_isdazhengstr);
										bean.setPetBean(petBean);
										SzApplication.getInstance().setUserBean(bean);
										// Finishing waits 500 ms on a Handler bound to the current
										// thread's looper, after the success toast has been shown.
										new Handler().postDelayed(new Runnable() {
											
											@Override
											public void run() {
												MyUtil.finishActivity(ctx);
												
											}
										}, 500);
										
									}
		
									@Override
									public void onFailure() {
										SVProgressHUD.dismiss(ctx);
										// Resetting to 0 lets the next upload's onProgress pass
										// the max-versus-progress check instead of dismissing at
										// once.
										SVProgressHUD.getProgressBar(ctx).setProgress(0);
									}
									@Override
									public void onFailure(String result) {
										SVProgressHUD.dismiss(ctx);
										SVProgressHUD.getProgressBar(ctx).setProgress(0);
										LogUtil.ToastShow(ctx, result);
									}
									
									@Override
									public void onProgress(int progress) {
										// While the bar's progress differs from its max, the HUD
										// shows the new percentage. Once a call has set it to the
										// max, the next call dismisses the HUD and resets the bar
										// to 0, so reaching the max does not close it by itself.
										if (SVProgressHUD.getProgressBar(ctx)
												.getMax() != SVProgressHUD.getProgressBar(ctx).getProgress())
										{ 
										SVProgressHUD.getProgressBar(ctx).setProgress(progress);
										SVProgressHUD.setText(ctx, "进度 " + progress + "%");
										}
										else {
											SVProgressHUD.dismiss(ctx);
											SVProgressHUD.getProgressBar(ctx).setProgress(0);
										}
									}
		
									@Override
									public void onStart() {
										// Opens the progress HUD that onProgress, onSuccess and
										// both onFailure overloads later update and dismiss.
										SVProgressHUD.showWithProgress(ctx, "进度0 %", SVProgressHUD.SVProgressHUDMaskType.Black);
									}
								});
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
				

			}
			break;
		case R.id.tv_isqucong:
			// Flips the selection, then derives the string from the new state: selected gives "1",
			// unselected gives "0".
			tv_isqucong.setSelected((tv_isqucong.isSelected()?false:true));
			tv_isqucongstr = (tv_isqucong.isSelected()?"1":"0");
			break;
		case R.id.iv_head:
			openCameraSDKPhotoPick(ctx);
			break;
		case R.id.tv_gong:
			// Sex is stored as "1" for tv_gong and "2" for tv_mu, and the two views are kept
			// mutually exclusive.
			et_petsexstr = "1";
			tv_gong.setSelected(true);
			tv_mu.setSelected(false);
			break;
		case R.id.tv_mu:
			et_petsexstr = "2";
			tv_gong.setSelected(false);
			tv_mu.setSelected(true);
			break;
		case R.id.tv_isdazheng:
			tv_isdazheng.setSelected((tv_isdazheng.isSelected()?false:true));
			tv_isdazhengstr = (tv_isdazheng.isSelected()?"1":"0");
			break;
		}
	}

	/**
	 * Reads back the parameter object the picker returns under extra_camerasdk_parameter. Only the
	 * first image in its list is used; an empty list leaves headimgpath and the head view
	 * unchanged.
	 */
	private void getBundle(Bundle bundle) {
		if (null != bundle) {
			mCameraSdkParameterInfo = (CameraSdkParameterInfo) bundle
					.getSerializable("extra_camerasdk_parameter");
			ArrayList<String> tmp = mCameraSdkParameterInfo.getImage_list();
			if (tmp.size() != 0) {
				headimgpath = tmp.get(0);
				ImageLoader.getInstance().displayImage("file://" + tmp.get(0),
						iv_head, DPImageOptions.getRoundeOption(R.drawable.def_upload_headphoto));
			}

		}
	}

	@Override
	 protected void onActivityResult(int requestCode, int resultCode,
	 Intent data) {
	 switch (requestCode) {
	 // 200 matches the request code used in openCameraSDKPhotoPick. resultCode is not checked, so
	 // any non-null Intent's extras are read.
	 case 200:
	 if (data != null) {
		getBundle(data.getExtras());
	}
	 break;
	 default:
	 break;
	 }
	 }
	 public void openCameraSDKPhotoPick(Activity mContext) {
			Intent photoPickIntent = new Intent();
			// The picker is started by class name within this application, with the current
			// parameter object so it keeps single mode, camera and crop settings.
			photoPickIntent.setClassName(mContext.getApplication(),
					"com.muzhi.camerasdk.PhotoPickActivity");
			Bundle bundle = new Bundle();
			bundle.putSerializable("extra_camerasdk_parameter",
					mCameraSdkParameterInfo);
			photoPickIntent.putExtras(bundle);
			startActivityForResult(photoPickIntent,
					200);
		}
	/** 网络请求 **/
	private void HttpGet(String url, RequestParams paramMap) {
		// Used for the photo-less submit: the server's message is toasted, the entered values go
		// into the cached PetBean with pet_img left as it was, and the screen closes after 500 ms.
		showCatLoading();
		DataApi.getInstance().getDataIsString(url, paramMap,
				new GetDataInterface<String>() {

					@Override
					public void returnErrorData() {
						// This overload only hides the loader and shows no message to the user.
						hideCatLoading();
					}

					@Override
					public void returnData(String code, String data) {
						hideCatLoading();
						LogUtil.ToastShow(ctx, data);
						UserBean bean = SzApplication.getInstance().getUserBean();
						PetBean petBean = bean.getPetBean();
						petBean.setSex(et_petsexstr);
						petBean.setPet_weight(et_petweightstr);
						petBean.setPet_name(et_petnamestr);
						petBean.setPet_type(et_pinzhongstr);
						petBean.setIs_quchong(tv_isqucongstr);
						petBean.setPet_birthday(et_brithdaystr);
						petBean.setIs_yimiao(tv_isdazhengstr);
						bean.setPetBean(petBean);
						SzApplication.getInstance().setUserBean(bean);
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								MyUtil.finishActivity(ctx);
								
							}
						}, 500);

					}

					@Override
					public void returnErrorData(String code, String errorString) {
						hideCatLoading();
						LogUtil.ToastShow(ctx, errorString);
					}
				});
	}

}
