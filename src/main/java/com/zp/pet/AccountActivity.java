/*
 * Shows the user's points and balance, refreshes them from the server each time the screen
 * resumes, and opens either the detail screen or the withdrawal screen. findViewId first fills
 * both text views from the user bean cached in SzApplication. onResume then posts a request whose
 * success callback merges the returned bean into the cached one, stores the result back and
 * redraws both values. Withdrawal opens only for a balance of at least 100 and a doctor id other
 * than "0".
 */
package com.zp.pet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zp.pet.bean.UserBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;

/**
 * --------------------------------------
 * 类怎么用  账户
 * --------------------------------------
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in findViewId and rewritten by the network callback in addData.
     */
    private TextView tv_jifen          = null;  //积分
    private TextView tv_yue            = null;  //余额

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        findViewId();
    }

    private void findViewId() {
        setTopBack();
        setTopTitle("我的账户");
        setTopRightTitle("明细").setOnClickListener(this);
        tv_jifen = (TextView) findViewById(R.id.tv_jifen);
        tv_yue = (TextView) findViewById(R.id.tv_yue);
        findViewById(R.id.tv_sumbit).setOnClickListener(this);
        // Filled from the cached bean so the screen shows values before the request in onResume
        // returns and overwrites them.
        tv_jifen.setText(SzApplication.getInstance().getUserBean().getIntegral() + "分");
        tv_yue.setText("¥" + SzApplication.getInstance().getUserBean().getMoney());
    }

    @Override protected void onResume() {
        // Runs on every resume, not only at creation, so coming back from the withdrawal screen
        // reloads the balance. Both error callbacks are empty, so on failure the cached values
        // stay on screen.
        addData();
        super.onResume();
    }

    private void addData() {
        RequestParams paramMap = new RequestParams();
        paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
        DataApi.getInstance()
                .getChangePersonal(Constant.URL_getgetPetInfo, paramMap, new GetDataInterface<UserBean>() {
                    @Override public void returnErrorData() {
                    }

                    @Override public void returnErrorData(String code, String errorString) {
                    }

                    @Override public void returnData(String code, UserBean data) {
                        UserBean userBean = SzApplication.getInstance().getUserBean();
                        // The merged bean replaces the global one, so later screens that read
                        // SzApplication see the refreshed points and money.
                        userBean = MyUtil.compareUserBean(userBean, data);
                        SzApplication.getInstance().setUserBean(userBean);
                        tv_jifen.setText(SzApplication.getInstance().getUserBean().getIntegral() + "分");
                        tv_yue.setText("¥" + SzApplication.getInstance().getUserBean().getMoney());
                    }
                });
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_rignttv: // 明细
                MyUtil.startActivity(ctx, AccountDedailctivity.class);
                break;
            case R.id.tv_sumbit://提现
                // The balance string goes through string2float. For example "99.5" gives 99.5,
                // which is below 100, so a toast is shown. "100" passes on to the doctor check.
                if (MyUtil.string2float(SzApplication.getInstance().getUserBean().getMoney()) < 100) {
                    LogUtil.ToastShow(ctx, "提现必须满100!");
                } else {
                    // A doctor id of "0" is treated as not a doctor. equals is called on the
                    // stored id, so it must not be null here.
                    if (!SzApplication.getInstance().getUserBean().getDoctor_id().equals("0")) {
                        MyUtil.startActivity(ctx, AccountTiXianActivity.class);
                    } else {
                        LogUtil.ToastShow(ctx, "只能医生提现!");
                    }
                }
                break;
            default:
                break;
        }
    }
}
