/*
 * Lets the signed-in user change their nickname and, optionally, their head image. onCreate binds
 * views, sets up the photo picker and fetches the current profile, which fills the form and is
 * merged into the application's cached user. Tapping the head image opens the picker, and
 * getBundle keeps the chosen file path. On submit, a non-empty nickname is sent alone through
 * HttpGet when no image was picked, or together with the image as a multipart upload through
 * MyUtil.UploadImgs. Both paths update the cached user on success and close the screen 500 ms
 * later.
 */
package com.zp.pet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.widget.dialog.bigkool.SVProgressHUD;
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

public class ChangePersonalInfoActivity extends BaseActivity implements View.OnClickListener{
    private EditText et_name=null;
    private RoundImageView iv_head=null;
    /**
     * Local path of the newly picked head image. It stays empty until getBundle fills it, and
     * whether it is empty decides which request onClick sends.
     */
    private String headimgpath="";
    private String et_namestr="";
    /**
     * Replaced by the picker's returned object in getBundle, so later launches reuse its settings.
     */
    private CameraSdkParameterInfo mCameraSdkParameterInfo=new CameraSdkParameterInfo();
    /**
     * Only slot 0 exists here. It is set before each picker launch and checked in getBundle.
     */
    private int type=0;//0头像
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepersonnalinfo);
        findViewId();
        init();
    }



    private void initCameraSdkParameterInfo() {
        mCameraSdkParameterInfo.setSingle_mode(true);//单选
        mCameraSdkParameterInfo.setShow_camera(true);//显示照相机
        mCameraSdkParameterInfo.setCroper_image(true);//裁剪图片
    }

    /**
     * 加载组件
     */
    private void findViewId(){
        setTopBack();
        setTopTitle("修改个人资料");

        et_name=(EditText) findViewById(R.id.et_name);
        iv_head=(RoundImageView) findViewById(R.id.iv_head);
        // Only the head image and the submit button take clicks on this screen.
        iv_head.setOnClickListener(this);
        findViewById(R.id.tv_sumbit).setOnClickListener(this);
    }

    private void init(){
        initCameraSdkParameterInfo();
        addData();
    }

    /**
     * 网络获取数据
     */
    private void addData(){
        showCatLoading();
        RequestParams paramMap=new RequestParams();
        paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
        DataApi.getInstance().getChangePersonal(Constant.URL_getgetPetInfo, paramMap, new GetDataInterface<UserBean>() {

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
            public void returnData(String code, UserBean data) {
                hideCatLoading();
                setValue(data);
                // The cached user is replaced by what MyUtil.compareUserBean builds from the
                // cached and fetched beans, not by the fetched bean directly.
                UserBean userBean=MyUtil.compareUserBean(SzApplication.getInstance().getUserBean(), data);
                SzApplication.getInstance().setUserBean(userBean);
            }
        });
    }


    /**
     * Fills only the nickname and the remote head image. headimgpath stays empty, so submitting
     * without picking a new image sends the name-only request.
     */
    protected void setValue(UserBean data) {
        et_name.setText(data.getUser_nick());

        ImageLoader.getInstance().displayImage(data.getHeadimg(), iv_head,  DPImageOptions.getRoundeOption(R.drawable.def_upload_headphoto));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sumbit:
                hideInputIME(v);
                et_namestr=et_name.getText().toString();
                // Both branches reject an empty nickname. For example, a newly picked image with a
                // blank name is never uploaded.
                if(headimgpath.isEmpty()){
                    if(et_namestr.isEmpty()){
                        LogUtil.ToastShow(ctx, "昵称不能为空!");
                    }else{
                        RequestParams paramMap=new RequestParams();
                        paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
                        // The nickname is sent under the key alias in both requests.
                        paramMap.put("alias", et_namestr);
                        HttpGet(Constant.URL_getuserUpdateName, paramMap,et_namestr);
                    }
                }else{

                    if(et_namestr.isEmpty()){
                        LogUtil.ToastShow(ctx, "昵称不能为空!");
                    }else{
                        try {
                            RequestParams paramMap=new RequestParams();
                            paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
                            paramMap.put("alias", et_namestr);
                            // Logs the URL, the text parameters and the local image path before
                            // the file part is added.
                            LogUtil.Mylog("------"+Constant.URL_getuserUpdateNameAndHeadImage+paramMap.toString()+"&head_img[]="+headimgpath);
                            // Throws FileNotFoundException if the picked file is gone. No request
                            // follows, and the catch asks the user to pick again.
                            paramMap.put("head_img[]", new File(headimgpath));
                            MyUtil.UploadImgs(Constant.URL_getuserUpdateNameAndHeadImage, paramMap, new MyUtil.UpImgListener() {

                                @Override
                                public void onSuccess(String code, String result) {
                                    LogUtil.ToastShow(ctx, "提交成功!");
                                    SVProgressHUD.dismiss(ctx);
                                    UserBean userBean=SzApplication.getInstance().getUserBean();
                                    userBean.setUser_nick(et_namestr);
                                    userBean.setHeadimg("file://"+headimgpath);
                                    SzApplication.getInstance().setUserBean(userBean);
                                    new Handler().postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            MyUtil.finishActivity(ctx);
                                        }
                                    }, 500);

                                }

                                @Override
                                public void onStart() {
                                    SVProgressHUD.showWithProgress(ctx, "进度0 %", SVProgressHUD.SVProgressHUDMaskType.Black);
                                }

                                @Override
                                public void onProgress(int progress) {
                                    // Same progress handling as the shop screen: it updates the
                                    // bar until it reaches its max, then dismisses the HUD and
                                    // resets the bar to 0.
                                    if(SVProgressHUD.getProgressBar(ctx).getMax() != SVProgressHUD.getProgressBar(ctx).getProgress()) {
                                        SVProgressHUD.getProgressBar(ctx).setProgress(progress);
                                        SVProgressHUD.setText(ctx, "进度 "+progress+"%");
                                    }
                                    else{
                                        SVProgressHUD.dismiss(ctx);
                                        SVProgressHUD.getProgressBar(ctx).setProgress(0);
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    // Resetting to 0 lets the max check in onProgress start fresh
                                    // on the next upload.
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
                            LogUtil.ToastShow(ctx, "图片不存在,请重新选择!");
                        }
                    }

                }

                break;

            case R.id.iv_head:
                type=0;
                openCameraSDKPhotoPick(ctx);
                break;
            default:
                break;
        }
    }
    /**
     * Sends the name-only update through DataApi.getDataIsString, toasts the returned string,
     * stores the new nickname in the cached user and closes the screen after 500 ms. The name is
     * passed in so the cached value matches what was sent.
     */
    private void HttpGet(String url,RequestParams paramMap,final String name){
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
                LogUtil.ToastShow(ctx, data);
                UserBean userBean=SzApplication.getInstance().getUserBean();
                userBean.setUser_nick(name);
                SzApplication.getInstance().setUserBean(userBean);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        MyUtil.finishActivity(ctx);
                    }
                }, 500);
            }
        });
    }

    private void getBundle(Bundle bundle) {
        //获取相应参数
        if (bundle != null) {
            mCameraSdkParameterInfo=(CameraSdkParameterInfo) bundle.getSerializable("extra_camerasdk_parameter");
            ArrayList<String> list=mCameraSdkParameterInfo.getImage_list();
            if(list.size()!=0){
                switch (type) {
                    case 0:
                        headimgpath=list.get(0);
                        ImageLoader.getInstance().displayImage("file://"+ list.get(0), iv_head,  DPImageOptions.getRoundeOption(R.drawable.def_upload_headphoto));
                        break;
                    default:
                        break;
                }
            }
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request code 200 from openCameraSDKPhotoPick. Any other code, or a null
        // intent, is ignored.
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
     * Launches the picker by class name with the current settings, under the key that getBundle
     * reads back.
     */
    public void openCameraSDKPhotoPick(Activity activity) {
        Intent camerasdkIntent = new Intent();
        camerasdkIntent.setClassName(activity.getApplication(), "com.muzhi.camerasdk.PhotoPickActivity");
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
        camerasdkIntent.putExtras(bundle);
        startActivityForResult(camerasdkIntent, 200);
    }
}
