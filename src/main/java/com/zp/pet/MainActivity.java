/*
 * Runs the app's five-tab home screen and ties it to push, chat-connection, location and
 * unread-badge handling. onCreate builds the tabs through initview, which also starts location
 * updates on a background HandlerThread. It then registers the push alias and MessageReceiver, and
 * after 1500 ms passes the launch intent's notification type to fromToActivity. noticeType is
 * written both by the launch intent and by MessageReceiver, and the handler is the shared hop back
 * to the main thread for conflict logouts (what 1) and unread counts (what 2). onDestroy undoes
 * the receiver, chat listener, location updates and thread; it relies on initview having created
 * mThread and mHandler.
 */
package com.zp.pet;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.zp.pet.bean.UserBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.SzApplication;
import com.zp.pet.fragment.FragmentTabHost;
import com.zp.pet.fragment.Main_Tab1;
import com.zp.pet.fragment.Main_Tab2;
import com.zp.pet.fragment.Main_Tab3;
import com.zp.pet.fragment.Main_Tab4;
import com.zp.pet.fragment.Main_Tab5;
import com.zp.pet.fragment.Tab4_Message;
import com.zp.pet.jpushdemo.ExampleUtil;
import com.zp.pet.util.ExitAppUtil;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.util.SharedPrefUtil;

import java.util.Set;

@SuppressWarnings("deprecation")
public class MainActivity extends BaseActivity implements
        TabHost.OnTabChangeListener, TencentLocationListener {
    /**
     * Log tag used by the push alias callback.
     */
    public static String TAG = MainActivity.class.getSimpleName();

    /**
     * 定义一个布局
     */
    private LayoutInflater layoutInflater;

    /**
     * 定义数组来存放Fragment界面
     */
    private Class<?> fragmentArray[] = {Main_Tab1.class,
            Main_Tab2.class, Main_Tab3.class,
            Main_Tab4.class, Main_Tab5.class};

    /**
     * 定义数组来存放按钮图片
     */
    private int mImageViewArray[] = {R.drawable.main_tab1img,
            R.drawable.main_tab2img, R.drawable.main_tab3img,
            R.drawable.main_tab4img, R.drawable.main_tab5img};

    /**
     * Tab选项卡的文字
     */
    private String mTextviewArray[] = {"首页", "寻医",
            "商城", "社交", "我的"};
    /**
     * Created and registered in registerMessageReceiver and unregistered in onDestroy, so it lives
     * for the whole activity.
     */
    private MessageReceiver mMessageReceiver;
    /**
     * The only action MessageReceiver acts on; its extras decide whether to route a notification,
     * re-login chat or refresh the badges.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    /**
     * The notification type ("1", "0", "tg", "praise", ...) that fromToActivity routes on. Empty
     * means there is nothing to open.
     */
    private String noticeType = "";

    // 环信相关
    private EMConnectionListener connectionListener = null;

    /**
     * Set once showConflictDialog runs, so later login-elsewhere disconnects queue no further
     * conflict messages; nothing here sets it back to false.
     */
    private boolean isConflictDialogShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The notification type travels under the "isDoctor" extra; without it noticeType stays ""
        // and the delayed fromToActivity opens nothing.
        if (getIntent().hasExtra("isDoctor")) {
            noticeType = getIntent().getStringExtra("isDoctor");
        }
        initview();
        // With no stored local city the city picker opens on top of this screen, while the rest of
        // onCreate still runs.
        String city = SzApplication.getInstance().getUserBean().getLocalCity();
        if (city.isEmpty()) {
            MyUtil.startActivityNotAnim(ctx, PickerCityActivity.class, null);
        }
        // Registered before the delayed routing, so a notification broadcast arriving during
        // startup is already handled.
        registerMessageReceiver(); // used for receive msg
        // The push alias is the user's mobile number; mAliasCallback retries this call on a
        // timeout.
        JPushInterface.setAliasAndTags(getApplicationContext(), SzApplication
                .getInstance().getUserBean().getMobile(), null, mAliasCallback);

        prefUtil = new SharedPrefUtil(ctx);
        // "shownotice" defaults to true, so push is only stopped after the preference is
        // explicitly saved as false.
        if (prefUtil.getBoolean("shownotice", true)) {
            JPushInterface.resumePush(ctx);
        } else {
            JPushInterface.stopPush(ctx);
        }
        // 当新消息并且点击到应用内通知栏
        new Handler().postDelayed(new Runnable() {

            // Runs 1500 ms after creation. With an empty noticeType no screen is started; only the
            // hideLoading broadcast goes to Main_Tab1.
            public void run() {
                fromToActivity(noticeType);
            }
        }, 1500);

        // ----------环信
        connectionListener = new EMConnectionListener() {

            @Override
            public void onDisconnected(int error) {
                LogUtil.Mylog("-------onDisconnected----------" + error);
                // Only the login-on-another-device case leads to action; a removed account is just
                // logged.
                if (error == EMError.USER_REMOVED) {
                    // 显示帐号已经被移除
                    LogUtil.Mylog("-------USER_REMOVED----------");
                } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                    // 显示帐号在其他设备登陆
                    LogUtil.Mylog("-------USER_LOGIN_ANOTHER_DEVICE----------");
                    // The listener is not called through the handler, so the conflict is sent as
                    // message 1 to the handler, which was created with this activity and runs
                    // showConflictDialog on its looper.
                    if (!isConflictDialogShow)
                        handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onConnected() {
                LogUtil.Mylog("-------onConnected----------");

            }
        };
        // Registered for the activity's lifetime and removed in onDestroy.
        EMClient.getInstance()
                .addConnectionListener(this.connectionListener);

    }

    private SharedPrefUtil prefUtil = null;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                showConflictDialog();
            } else if (msg.what == 2) {
                // The badge shows the sum of both counts, e.g. arg1 70 and arg2 40 give 110, shown
                // as "99+"; 3 and 4 give "7".
                int mUnReadMsgNum = msg.arg1 + msg.arg2;
                // The two counts are passed on separately to the Tab4_Message screen before the
                // combined badge is updated.
                sendBroadcast(new Intent(Tab4_Message.Tag).putExtra(
                        "friendMsgNum", msg.arg1).putExtra("WenZhengMsgNum",
                        msg.arg2));
                // textViews[3] is the badge view of the fourth tab, filled in by getTabItemView.
                if (mUnReadMsgNum > 0 && textViews[3] != null) {
                    textViews[3].setVisibility(View.VISIBLE);
                    if (mUnReadMsgNum > 99) {
                        textViews[3].setText("99+");
                    } else {
                        textViews[3].setText(mUnReadMsgNum + "");
                    }

                } else {
                    textViews[3].setVisibility(View.GONE);
                }
            }
        }
    };

    private void showConflictDialog() {
        // Set first, so a disconnect that arrives while this runs posts no second message.
        isConflictDialogShow = true;
        LogUtil.Mylog("--------下线通知-------");
        // The stored user is cleared whether or not the activity is finishing.
        SzApplication.getInstance().setUserBean(null);
        // Only a live activity stops push, opens TerminalLoginDialogActivity and then pops every
        // activity in the app's activity manager.
        if (!MainActivity.this.isFinishing()) {
            JPushInterface.stopPush(ctx);
            MyUtil.startActivity(ctx, TerminalLoginDialogActivity.class);
            SzApplication.getInstance().getActivityManager().popAllActivity();
        }
    }

    private void LoginEMClient() {
        // Skipped when the stored mobile is empty; the mobile number is the chat user name.
        if (!SzApplication.getInstance().getUserBean().getMobile().isEmpty()) {
            LogUtil.Mylog("----LoginEMClient---"
                    + SzApplication.getInstance().getUserBean().getMobile());
            // A failed login is only logged; later attempts come from onResume or a
            // "reLoginEMClient" broadcast.
            EMClient.getInstance().login(
                    SzApplication.getInstance().getUserBean().getMobile(),
                    "h" + SzApplication.getInstance().getUserBean().getMobile(),
                    new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            LogUtil.Mylog("-----EMClient----login-onSuccess-----");
                        }

                        @Override
                        public void onProgress(int progress, String status) {
                        }

                        @Override
                        public void onError(int code, String error) {
                            MainActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    LogUtil.Mylog("-----EMClient----登录失败-----");
                                }
                            });
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume logs in again if chat is disconnected and refreshes the unread badges
        // through handler message 2.
        if (!EMClient.getInstance().isConnected()) {
            LoginEMClient();
        }
        MyUtil.getUnReadMsgNum(ctx, handler, 2);
    }

    // 定位
    private TencentLocationManager mLocationManager;

    private void initLocation() {
        // 创建后台线程，防止阻塞UI
        mThread = new HandlerThread("Thread_demo_" + (int) (Math.random() * 10));
        mThread.start();
        // mHandler runs on the background looper, so startLocation issues the location request
        // from that thread instead of the UI thread.
        mHandler = new Handler(mThread.getLooper());
        mLocationManager = TencentLocationManager.getInstance(this);
        // Coordinates are requested in the GCJ-02 system.
        mLocationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        startLocation();
    }

    private Handler mHandler;
    private HandlerThread mThread;

    /**
     * 初始化组件
     */
    private void initview() {
        // 实例化布局对象
        layoutInflater = LayoutInflater.from(this);
        // 实例化TabHost对象，得到TabHost
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // R.id.contentLayout is the container the tab fragments are placed in.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.contentLayout);
        // 得到fragment的个数
        int count = fragmentArray.length;
        // The index is shared by fragmentArray, mTextviewArray, mImageViewArray and textViews, so
        // all four must keep the same length (five).
        for (int i = 0; i < count; i++) {
            // 为每一个Tab按钮设置图标、文字和内容
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i])
                    .setIndicator(getTabItemView(i));
            // 将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
        }
        // 去除分割线
        mTabHost.getTabWidget().setDividerDrawable(null);
        // Tab changes are received but onTabChanged does nothing.
        mTabHost.setOnTabChangedListener(this);
        // Location starts during onCreate, because onCreate calls initview.
        initLocation();
    }

    private FragmentTabHost mTabHost;

    /**
     * 给Tab按钮中容器赋值图片和文字
     */
    @SuppressLint("InflateParams")
    private View getTabItemView(int index) {
        // Each tab gets its own inflated item view holding an icon, a label and a badge.
        View view = layoutInflater.inflate(R.layout.main_tab_item_view, null);

        ImageView mImageView = (ImageView) view.findViewById(R.id.imageview);
        mImageView.setImageResource(mImageViewArray[index]);

        TextView mTextView = (TextView) view.findViewById(R.id.textview);
        TextView dot_ll = (TextView) view.findViewById(R.id.dot_ll);

        mTextView.setText(mTextviewArray[index]);
        // The badge is tagged with its tab index as a string, e.g. "3" for the fourth tab.
        dot_ll.setTag(index + "");
        // Kept so the handler can update a tab's badge later without looking it up again.
        textViews[index] = dot_ll;
        return view;
    }

    @Override
    public void onTabChanged(String tabId) {

    }

    /**
     * Five slots, one per tab, filled while the tabs are built.
     */
    private TextView[] textViews = new TextView[5];

    @Override
    public void onBackPressed() {
        // Back does not call super, so leaving is left to ExitAppUtil instead of closing this
        // screen directly.
        ExitAppUtil.ExitApp(ctx);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销推送
        unregisterReceiver(mMessageReceiver);
        EMClient.getInstance().removeConnectionListener(connectionListener);
        // Location updates are removed before the background looper quits.
        mLocationManager.removeUpdates(this);
        // Drops any location request still queued on mHandler before its looper stops.
        mHandler.removeCallbacksAndMessages(null);
        // Quitting the looper ends the HandlerThread started in initLocation.
        mThread.getLooper().quit();
    }

    private void startLocation() {
        final TencentLocationRequest request = TencentLocationRequest.create();
        // Updates are requested every 60 seconds with administrative-area detail.
        request.setInterval(60 * 1000);
        request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLocationManager.requestLocationUpdates(
                        request, MainActivity.this);
            }
        });
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error,
                                  String reason) {
        // Failed fixes are ignored, so the stored coordinates keep their last good values.
        if (error == TencentLocation.ERROR_OK) {
            String threadName = Thread.currentThread().getName();
            StringBuilder sb = new StringBuilder();
            sb.append("(纬度=").append(location.getLatitude()).append(",经度=")
                    .append(location.getLongitude()).append(",精度=")
                    .append(location.getAccuracy()).append("), 来源=")
                    .append(location.getProvider()).append(", 地址=")
                    .append(location.getAddress());
            sb.append(", 当前线程=" + threadName);
            // A latitude or longitude of exactly 0 counts as no fix; good values are saved as
            // strings on the shared user bean.
            if (location.getLatitude() != 0 && location.getLongitude() != 0) {
                UserBean userBean = SzApplication.getInstance().getUserBean();
                userBean.setLocal_lat(location.getLatitude() + "");
                userBean.setLocal_lng(location.getLongitude() + "");
                SzApplication.getInstance().setUserBean(userBean);
            }
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();

        // The highest priority puts this receiver first among ordered broadcasts of this action.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        // From API 33 the receiver is registered as not exported, so other apps' broadcasts do not
        // reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMessageReceiver, filter);
        }
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The three extras are checked separately, so one intent can route a notification,
            // re-login chat and refresh badges at once.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                if (intent.hasExtra("isDoctor")) {
                    // Overwrites noticeType and routes right away, with no 1500 ms delay as at
                    // startup.
                    noticeType = intent.getStringExtra("isDoctor");
                    fromToActivity(noticeType);
                }
                if (intent.hasExtra("reLoginEMClient")) {
                    if (!EMClient.getInstance().isConnected()) {
                        LoginEMClient();
                    }
                }
                if (intent.hasExtra("refreshUnDot")) {
                    // Asks for fresh unread counts, which come back as handler message 2.
                    MyUtil.getUnReadMsgNum(ctx, handler, 2);
                }


            }
        }
    }

    /**
     * noticeType must not be null. Values not listed start no screen but still send hideLoading. "1"
     * opens only when doctor_id is not "0"; "0" opens only when is_pet is not "0".
     */
    private void fromToActivity(String noticeType) {
        // Sent on every call, before any routing, so Main_Tab1 hides its loading view even for
        // unknown or empty types.
        sendBroadcast(new Intent(Main_Tab1.Tag).putExtra("hideLoading", ""));

        if (noticeType.equals("1")) {
            // 咨询通知
            if (!SzApplication.getInstance().getUserBean().getDoctor_id()
                    .equals("0")) {
                MyUtil.startActivity(ctx, WenZhengListActivity.class);
            }
        } else if (noticeType.equals("tg")) {// 通过动态
            // "tg" marks the user as a doctor by setting doctor_id to "1" and storing the bean
            // before opening certification with type "isDoctor".
            UserBean userBean = SzApplication.getInstance().getUserBean();
            userBean.setDoctor_id("1");
            Bundle bundle = new Bundle();
            SzApplication.getInstance().setUserBean(userBean);
            bundle.putString("type", "isDoctor");
            MyUtil.startActivity(ctx, CertificationDoctorActivity.class,
                    bundle);
        } else if (noticeType.equals("0")) {
            // 宠物通知
            if (!SzApplication.getInstance().getUserBean().getIs_pet()
                    .equals("0")) {
                MyUtil.startActivity(ctx, MsgWenZhengActivity.class);
            }
        } else if (noticeType.equals("praise")) {// 圈子点赞
            Bundle bundle = new Bundle();
            bundle.putString("show", "praise");
            MyUtil.startActivity(ctx, MsgQuanZiActivity.class, bundle);
        } else if (noticeType.equals("comment")) {// 圈子评论
            MyUtil.startActivity(ctx, MsgQuanZiActivity.class);
        } else if (noticeType.equals("newfriend")) {// 添加好友
            MyUtil.startActivity(ctx, FriendAddActivity.class);
        } else if (noticeType.equals("case")) {// 病例
            Bundle bundle = new Bundle();
            bundle.putString("type", "pet");
            MyUtil.startActivity(ctx, ElectronicRecordsActivity.class, bundle);
        } else if (noticeType.equals("yuyue")) {// 预约
            MyUtil.startActivity(ctx, YuYueListActivity.class);
        }

    }

    /**
     * Code 0 is success. Code 6002 (timeout) retries after 60 s, but only if the network is
     * connected, using this same callback so retries continue while timeouts repeat. Every other
     * code is logged as an error.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        new Handler().postDelayed(new Runnable() {

                            public void run() {
                                JPushInterface.setAliasAndTags(
                                        getApplicationContext(),
                                        SzApplication.getInstance()
                                                .getUserBean().getMobile(),
                                        null, mAliasCallback);
                            }
                        }, 1000 * 60);
                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }

        }

    };

}
