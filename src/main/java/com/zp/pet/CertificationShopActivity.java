/*
 * Lets the signed-in user apply to open a shop. It loads any earlier application and shows its
 * status, collects a name, phone, reason and four images, and uploads them all in one multipart
 * request. onCreate reads an optional "type" extra, binds views and prefills name and phone from
 * the cached user, then sets up the photo picker and fetches the existing application. Each image
 * slot's click stores a slot number in type and opens the picker. onActivityResult passes the
 * result to getBundle, which uses type to pick the path field and preview to fill. checkInput
 * needs all seven values before onClick builds and sends the upload.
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
import com.zp.pet.bean.data.CertificationShopDataBean;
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

public class CertificationShopActivity extends BaseActivity implements View.OnClickListener{
    private EditText et_name=null;
    private EditText et_tel=null;
    private EditText et_info=null;
    private RoundImageView iv_head=null;
    private RoundImageView iv_card1=null;
    private RoundImageView iv_card2=null;
    private RoundImageView iv_yinye=null;
    /**
     * Value of the launching intent's "type" extra. Only "fromregister" changes behaviour: after a
     * successful upload it sends the user to MainActivity before this screen closes.
     */
    private String mtype="";
    /**
     * Copies of the three text fields, made by checkInput and read when onClick builds the
     * request.
     */
    private String et_namestr="";
    private String et_telstr="";
    private String et_infostr="";
    /**
     * Local file paths picked for each image slot, empty until getBundle fills one. setValue never
     * sets them, so images shown from a loaded application still count as missing in checkInput
     * until they are picked again.
     */
    private String iv_headpath="";
    private String iv_card1path="";
    private String iv_card2path="";
    private String iv_yinyepath="";
    private TextView tv_error=null;
    private TextView tv_sumbit=null;
    /**
     * Picker settings sent on every launch. getBundle swaps in the object the picker returns, so
     * later launches send that one instead.
     */
    private CameraSdkParameterInfo mCameraSdkParameterInfo=new CameraSdkParameterInfo();
    /**
     * Set by onClick just before the picker opens and read by getBundle when its result comes
     * back.
     */
    private int type=0;//0头像 1 身份证正面 2身份证反面 3营业执照
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myshop);
        // The extra is optional. Without it mtype stays empty and a successful upload only
        // finishes this screen.
        if(getIntent().hasExtra("type")){
            mtype=getIntent().getStringExtra("type");
        }
        // Views must be bound before init, because addData's callback writes into them.
        findViewId();

        init();
    }



    /**
     * Single selection with camera and cropping. getBundle only ever reads index 0 of the returned
     * image list.
     */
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
        setTopTitle("我要开店");

        et_name=(EditText) findViewById(R.id.et_name);
        et_tel=(EditText) findViewById(R.id.et_tel);
        et_info=(EditText) findViewById(R.id.et_info);
        tv_error=(TextView) findViewById(R.id.tv_error);

        iv_head=(RoundImageView) findViewById(R.id.iv_head);
        iv_card1=(RoundImageView) findViewById(R.id.iv_card1);
        iv_card2=(RoundImageView) findViewById(R.id.iv_card2);
        iv_yinye=(RoundImageView) findViewById(R.id.iv_yinye);
        // The head and license slots listen on their surrounding layouts, while the two ID card
        // slots listen on the image views themselves. onClick switches on these ids.
        findViewById(R.id.ll_head).setOnClickListener(this);
        findViewById(R.id.ll_yinye).setOnClickListener(this);

        tv_sumbit=(TextView) findViewById(R.id.tv_sumbit);
        tv_sumbit.setOnClickListener(this);

        iv_card1.setOnClickListener(this);
        iv_card2.setOnClickListener(this);

        // Prefilled from the cached user. A loaded application later overwrites both in setValue.
        et_name.setText(SzApplication.getInstance().getUserBean().getUser_nick());
        et_tel.setText(SzApplication.getInstance().getUserBean().getMobile());
    }

    private void init(){
        initCameraSdkParameterInfo();
        addData();
    }

    /**
     * 网络获取数据
     */
    private void addData(){
        // The loading indicator stays up until one of the three callbacks below hides it.
        showCatLoading();
        RequestParams paramMap=new RequestParams();
        paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
        DataApi.getInstance().CertificationShopData(Constant.URL_getgetShopInfo, paramMap, new GetDataInterface<CertificationShopDataBean>() {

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
            public void returnData(String code, CertificationShopDataBean data) {
                hideCatLoading();
                // An empty shop_id means no application exists yet, so the form stays blank and
                // editable. Status "-1" fills the form, shows the rejection reason and keeps it
                // editable. "1" and "0" fill the form and lock it. Any other status leaves the
                // form untouched.
                if(!data.getShop_id().isEmpty()){
                    if(data.getIs_pass().equals("-1")){
                        setValue(data);
                        tv_error.setVisibility(View.VISIBLE);
                        tv_error.setText("未通过原因:"+data.getErrorcontent());
                    }else if(data.getIs_pass().equals("1")){
                        setValue(data);
                        setCanNotEdit(data.getIs_pass());
                    }else if(data.getIs_pass().equals("0")){
                        setValue(data);
                        setCanNotEdit(data.getIs_pass());
                    }
                }
            }
        });
    }
    /**
     * Locks the form by stopping touch focus on the text fields and disabling submit and all four
     * image targets. The submit label reads passed for "1" and under review for "0"; any other
     * value keeps the current label.
     */
    private void setCanNotEdit(String ispassed){
        et_name.setFocusableInTouchMode(false);
        et_tel.setFocusableInTouchMode(false);
        et_info.setFocusableInTouchMode(false);


        tv_sumbit.setEnabled(false);
        if(ispassed.equals("1")){
            tv_sumbit.setText("已通过");
        }else if(ispassed.equals("0")){
            tv_sumbit.setText("审核中");
        }


        iv_card1.setEnabled(false);
        iv_card2.setEnabled(false);

        findViewById(R.id.ll_head).setEnabled(false);
        findViewById(R.id.ll_yinye).setEnabled(false);
    }
    protected void setValue(CertificationShopDataBean data) {
        et_name.setText(data.getName());
        et_tel.setText(data.getTel());
        et_info.setText(data.getReason());

        ImageLoader.getInstance().displayImage(data.getHeadimg(), iv_head,  DPImageOptions.getRoundeOption(R.drawable.def_upload_headphoto));
        // ID card images arrive as one string of URLs joined by ';'. For example, "a.jpg;b.jpg"
        // puts a.jpg in the front slot and b.jpg in the back slot, while "a.jpg" fills only the
        // front.
        String[] card=data.getId_cart().split(";");
        if(card.length>0)
        ImageLoader.getInstance().displayImage(card[0], iv_card1,  DPImageOptions.getRoundeOption(R.drawable.def_upload_headphoto));
        if(card.length>1)
        ImageLoader.getInstance().displayImage(card[1], iv_card2,  DPImageOptions.getRoundeOption(R.drawable.def_upload_headphoto));
        ImageLoader.getInstance().displayImage(data.getLicense(), iv_yinye,  DPImageOptions.getRoundeOption(R.drawable.def_upload_headphoto));
    }

    /**
     * Checks the fields in a fixed order and toasts only the first missing one. For example, with
     * name and phone filled but reason empty, the user sees the reason message and nothing about
     * images. It also copies the text fields into the string fields that onClick sends.
     */
    private boolean checkInput(){
        boolean res=false;
        et_namestr=et_name.getText().toString();
        et_telstr=et_tel.getText().toString();
        et_infostr=et_info.getText().toString();
        if(et_namestr.isEmpty()){
            LogUtil.ToastShow(ctx, "名字不能为空!");
        }else if(et_telstr.isEmpty()){
            LogUtil.ToastShow(ctx, "电话不能为空!");
        }else if(et_infostr.isEmpty()){
            LogUtil.ToastShow(ctx, "理由不能为空!");
        }else if(iv_headpath.isEmpty()){
            LogUtil.ToastShow(ctx, "头像不能为空!");
        }else if(iv_card1path.isEmpty()){
            LogUtil.ToastShow(ctx, "请上传身份证正面!");
        }else if(iv_card2path.isEmpty()){
            LogUtil.ToastShow(ctx, "请上传身份证反面!");
        }else if(iv_yinyepath.isEmpty()){
            LogUtil.ToastShow(ctx, "请上传营业执照!");
        }else{
            res=true;
        }
        return res;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sumbit:
                hideInputIME(v);
                if(checkInput()){
                    // RequestParams.put with a File throws FileNotFoundException if a picked file
                    // no longer exists. Then nothing is sent and the catch asks the user to pick
                    // again.
                    try {
                        RequestParams paramMap=new RequestParams();
                        paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
                        // type_id is always sent as the fixed value "2".
                        paramMap.put("type_id", "2");
                        paramMap.put("name", et_namestr);
                        paramMap.put("tel", et_telstr);
                        paramMap.put("reason", et_infostr);
                        paramMap.put("head_img_shop[]", new File(iv_headpath));
                        // The two ID card images go under indexed keys, while the head and license
                        // images go under array keys.
                        paramMap.put("id_cart[0]", new File(iv_card1path));
                        paramMap.put("id_cart[1]", new File(iv_card2path));
                        paramMap.put("license[]", new File(iv_yinyepath));
                        // MyUtil.UploadImgs reports through this listener. onStart shows the
                        // progress HUD, onProgress updates it, and onSuccess or one of the
                        // onFailure methods closes it.
                        MyUtil.UploadImgs(Constant.URL_getInsertShopInfo, paramMap, new MyUtil.UpImgListener() {

                            @Override
                            public void onSuccess(String code, String result) {
                                LogUtil.ToastShow(ctx, "提交成功!");
                                SVProgressHUD.dismiss(ctx);
                                // After 500 ms the screen closes. When it was opened with
                                // "fromregister", it first starts MainActivity and clears every
                                // other activity except this one, which then finishes itself.
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        if(mtype.equals("fromregister")){
                                            MyUtil.startActivity(ctx, MainActivity.class);
                                            SzApplication.getInstance().getActivityManager().popAllActivityExceptOne(ctx);
                                        }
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
                                // Updates the bar while its progress is below its max. Once an
                                // earlier call has pushed it to the max, the next call dismisses
                                // the HUD and resets the bar to 0.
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
                                // Resetting to 0 lets the max check in onProgress start fresh on
                                // the next upload.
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
                break;
            case R.id.ll_head:
                // Each slot records its number in type before opening the picker, so the result
                // lands in the right slot.
                type=0;
                openCameraSDKPhotoPick(ctx);
                break;
            case R.id.ll_yinye:
                type=3;
                openCameraSDKPhotoPick(ctx);
                break;
            case R.id.iv_card1:
                type=1;
                openCameraSDKPhotoPick(ctx);
                break;
            case R.id.iv_card2:
                type=2;
                openCameraSDKPhotoPick(ctx);
                break;
            default:
                break;
        }
    }

    private void getBundle(Bundle bundle) {
        //获取相应参数
        if (bundle != null) {
            mCameraSdkParameterInfo=(CameraSdkParameterInfo) bundle.getSerializable("extra_camerasdk_parameter");
            ArrayList<String> list=mCameraSdkParameterInfo.getImage_list();
            if(list.size()!=0){
                switch (type) {
                    case 0:
                        iv_headpath=list.get(0);
                        ImageLoader.getInstance().displayImage("file://"+ list.get(0), iv_head,  DPImageOptions.getRoundeOption(R.drawable.def_upload_headphoto));
                        break;
                    case 1:
                        iv_card1path=list.get(0);
                        ImageLoader.getInstance().displayImage("file://"+ list.get(0), iv_card1,  DPImageOptions.getRoundeOption(R.drawable.def_upload_headphoto));
                        break;
                    case 2:
                        iv_card2path=list.get(0);
                        ImageLoader.getInstance().displayImage("file://"+ list.get(0), iv_card2,  DPImageOptions.getRoundeOption(R.drawable.def_upload_headphoto));
                        break;
                    case 3:
                        iv_yinyepath=list.get(0);
                        ImageLoader.getInstance().displayImage("file://"+ list.get(0), iv_yinye,  DPImageOptions.getRoundeOption(R.drawable.def_upload_headphoto));
                        break;

                    default:
                        break;
                }
            }
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 200, the one openCameraSDKPhotoPick uses, is handled. A null intent
        // leaves the slots unchanged.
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
     * Starts the picker by class name in this application's package, sending the current settings
     * under the same key that getBundle reads back.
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
