/*
 * Shows another user's profile, chosen by the user_id extra, and lets the viewer add or delete
 * that contact, open a chat, see the linked doctor or open the photo feed. onCreate binds the
 * views, then initData starts the friend-info request. On success the callback stores the bean in
 * mBean, and setValue fills the name, avatar, photo strip and button visibility. Every click
 * handler checks mBean, so buttons only show a warning until that load succeeds. Add and delete
 * both go through HttpGet, which broadcasts FriendActivity.Tag and closes this screen half a
 * second after a successful answer.
 */
package com.zp.pet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.muzhi.camerasdk.library.views.HorizontalListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.adapter.FriendPhotoAdapter;
import com.zp.pet.bean.ImageBean;
import com.zp.pet.bean.UserBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DPImageOptions;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;

import java.util.ArrayList;

/**
 * 联系人信息
 */
public class FriendInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_name = null;
    private TextView tv_add = null;
    private TextView tv_del = null;
    private TextView tv_sendmsg = null;
    private TextView tv_docinfo = null;
    private ImageView iv_image = null;
    private HorizontalListView horizon_listview = null;
    private FriendPhotoAdapter mAdapter = null;
    private ArrayList<ImageBean> beans = null;
    private UserBean mBean = null;
    /**
     * Id of the profile being viewed, taken from the launching intent; sent as to_user_id both
     * when loading and when adding the contact.
     */
    private String user_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friendinfo);
        SzApplication.getInstance().addActivity(ctx, 2);
        user_id = getIntent().getStringExtra("user_id");
        findViewId();
        initData();
    }

    private void findViewId() {
        setTopBack();
        setTopTitle("详细信息");
        iv_image = (ImageView) findViewById(R.id.iv_image);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_del = (TextView) findViewById(R.id.tv_del);
        tv_sendmsg = (TextView) findViewById(R.id.tv_sendmsg);
        tv_docinfo = (TextView) findViewById(R.id.tv_docinfo);
        horizon_listview = (HorizontalListView) findViewById(R.id.horizon_listview2);
        tv_add.setOnClickListener(this);
        tv_del.setOnClickListener(this);
        tv_sendmsg.setOnClickListener(this);
        tv_docinfo.setOnClickListener(this);
        findViewById(R.id.ll_myphoto).setOnClickListener(this);
    }

    private void initData() {
        // The list is created before the request and is the same object the adapter wraps, so
        // setValue can refill it in place and then notify the adapter.
        beans = new ArrayList<ImageBean>();
        addData();
        mAdapter = new FriendPhotoAdapter(ctx, beans);
        horizon_listview.setAdapter(mAdapter);
    }

    private void addData() {
        showCatLoading();
        RequestParams paramMap = new RequestParams();
        // The request carries both sides: the signed-in user's id and the viewed user's id.
        paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
        paramMap.put("to_user_id", user_id);
        DataApi.getInstance().getFriendInfo(Constant.URL_getfriendInfo, paramMap, new GetDataInterface<UserBean>() {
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
                // Kept for onClick, which refuses every action while this is still null.
                mBean = data;
                setValue(data);
            }
        });
    }

    private void setValue(UserBean data) {
        tv_name.setText(data.getUser_nick());
        ImageLoader.getInstance().displayImage(data.getHeadimg(), iv_image,
                DPImageOptions.getDefaultOption(R.drawable.default_feature_front_image2,
                        R.drawable.default_feature_front_image, false));
        // Photos arrive as one semicolon-separated string; for example "a.jpg;b.jpg" yields two
        // ImageBeans. Java's split drops trailing empty parts, so "a.jpg;" still yields only one.
        String[] img = data.getPhotos().split(";");
        // Clearing first stops a repeated load from appending duplicate photos.
        beans.clear();
        for (int i = 0; i < img.length; i++) {
            ImageBean bean = new ImageBean();
            bean.setImgUrl(img[i]);
            beans.add(bean);
        }
        mAdapter.setDataSetChanged(beans);
        // Button choice: on one's own profile add, message and delete are all hidden; otherwise a
        // friend_id of "0" shows only add, and any other friend_id shows message and delete.
        if (!data.getUserId().equals(SzApplication.getInstance().getUserBean().getUserId())) {
            // 不为自己
            if (data.getFriend_id().equals("0")) {
                //待添加联系人
                tv_add.setVisibility(View.VISIBLE);
                tv_sendmsg.setVisibility(View.GONE);
                tv_del.setVisibility(View.GONE);
            } else {
                //添加联系人
                tv_add.setVisibility(View.GONE);
                tv_sendmsg.setVisibility(View.VISIBLE);
                tv_del.setVisibility(View.VISIBLE);
            }
        } else {
            //为自己
            tv_add.setVisibility(View.GONE);
            tv_sendmsg.setVisibility(View.GONE);
            tv_del.setVisibility(View.GONE);
        }
        // The doctor-info link appears only when doctor_id is not "0".
        if (!data.getDoctor_id().equals("0")) {
            tv_docinfo.setVisibility(View.VISIBLE);
        } else {
            tv_docinfo.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by add (type 0) and delete (type 1). Both show the server's reply text as a toast,
     * broadcast, and finish this screen; only delete also closes an open chat.
     */
    private void HttpGet(String url, RequestParams paramMap, final int type) {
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
                // Lets any receiver registered for FriendActivity.Tag reload its contact list
                // after the change.
                sendBroadcast(new Intent(FriendActivity.Tag));
                if (type == 1) {
                    //发送信息时如果联系人删除 需要关闭当前聊天
                    if (ChatActivity.activityInstance != null) {
                        MyUtil.finishActivity(ChatActivity.activityInstance);
                    }
                }
                // The screen closes 500 ms after success, posted through a new Handler on the main
                // thread.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        MyUtil.finishActivity(ctx);
                    }
                }, 500);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Without a loaded profile there is no friend_id, doctor_id or IM id to act on, so every
        // button stops here.
        if (mBean == null) {
            LogUtil.ToastShow(ctx, "数据获取失败!");
            return;
        }
        RequestParams paramMap = new RequestParams();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_docinfo:
                bundle.putString("doctor_id", mBean.getDoctor_id());
                MyUtil.startActivity(ctx, DoctorInfoActivity.class, bundle);
                break;
            case R.id.ll_myphoto:
                bundle.putString("user_id", mBean.getUserId());
                bundle.putString("user_nick", mBean.getUser_nick());
                bundle.putSerializable("userBean", mBean);
                MyUtil.startActivity(ctx, MyQuanActivity.class, bundle);
                break;
            case R.id.tv_add:
                paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
                // Adding sends the id from the intent, while deleting below sends the friend_id
                // returned by the profile load.
                paramMap.put("to_user_id", user_id);
                HttpGet(Constant.URL_getaddFriend, paramMap, 0);
                break;
            case R.id.tv_del:
                paramMap.put("friend_id", mBean.getFriend_id());
                HttpGet(Constant.URL_getdelFriend, paramMap, 1);
                break;
            case R.id.tv_sendmsg:
                // The chat screen receives the IM id under "userId" and the app's user id under
                // "user_id", plus the name and avatar for its header.
                bundle.putString("userId", mBean.getIM());
                bundle.putString("user_id", mBean.getUserId());
                bundle.putString("doc_name", mBean.getUser_nick());
                bundle.putString("doc_img", mBean.getHeadimg());
                MyUtil.startActivity(ctx, ChatActivity.class, bundle);
                break;
            default:
                break;
        }
    }

}
