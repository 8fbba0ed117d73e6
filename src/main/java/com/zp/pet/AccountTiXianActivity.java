/*
 * Withdrawal form. It shows the cached balance, reads an amount and a payment account, validates
 * them, and posts the doctor id, amount and account to the server. The flow is onClick, then
 * hideInputIME, then checkInput, then HTTP. checkInput copies the two inputs into et_moneystr and
 * et_zhifubaostr, which HTTP then sends, so checkInput must run before each request. On success
 * the server's message is shown as a toast and the screen closes 500 ms later.
 */
package com.zp.pet;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;

/**
 * --------------------------------------
 * 类怎么用  提现
 * --------------------------------------
 */
public class AccountTiXianActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_yue          = null;
    private EditText et_money        = null;
    private EditText et_zhifubao     = null;
    /**
     * Both strings are captured by checkInput and read by HTTP when it builds the request.
     */
    private String   et_moneystr     = null;
    private String   et_zhifubaostr  = "";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounttixian);
        findViewId();
        init();
    }

    private void findViewId() {
        setTopBack();
        setTopTitle("余额提现");
        setTopRightTitle("明细").setOnClickListener(this);
        // In this layout the view with id tv_jifen holds the balance, not points.
        tv_yue = (TextView) findViewById(R.id.tv_jifen);
        et_money = (EditText) findViewById(R.id.et_money);
        et_zhifubao = (EditText) findViewById(R.id.et_zhifubao);
        findViewById(R.id.tv_sumbit).setOnClickListener(this);
        tv_yue.setText("¥" + SzApplication.getInstance().getUserBean().getMoney());
    }

    private void init() {
    }

    /**
     * Checks run in this order: account, then amount, then minimum amount. The first failure shows
     * its toast and returns false. For example, a filled account with amount "50" gives
     * stringtoInteger 50, which is below 100, so the minimum toast is shown.
     */
    private boolean checkInput() {
        boolean canSumbit = false;
        et_moneystr = et_money.getText().toString();
        et_zhifubaostr = et_zhifubao.getText().toString();
        if (et_zhifubaostr.isEmpty()) {
            LogUtil.ToastShow(ctx, "支付宝账户不能为空!");
        } else if (et_moneystr.isEmpty()) {
            LogUtil.ToastShow(ctx, "提现金额不能为空!");
        } else {
            if (MyUtil.stringtoInteger(et_moneystr) < 100) {
                LogUtil.ToastShow(ctx, "提现金额需满100!");
            } else {
                canSumbit = true;
            }
        }
        return canSumbit;
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            // The top-right "明细" button opens the withdrawal records list.
            case R.id.top_rignttv:
                MyUtil.startActivity(ctx, AccountTiXianJiLuActivity.class);
                break;
            case R.id.tv_sumbit://提现
                // Hides the soft keyboard before any toast or loading view is shown.
                hideInputIME(v);
                if (checkInput()) {
                    HTTP();
                }

                break;
            default:
                break;
        }
    }

    private void HTTP() {
        showCatLoading();
        RequestParams paramMap = new RequestParams();//"doctor_id","money" ,tel
        paramMap.put("doctor_id", SzApplication.getInstance().getUserBean().getDoctor_id());
        paramMap.put("money", et_moneystr);
        // The account text the user typed is sent under the "tel" key.
        paramMap.put("tel", et_zhifubaostr);
        DataApi.getInstance()
                .getDataIsString(Constant.URL_getinsertRewardTake, paramMap, new GetDataInterface<String>() {
                    // The parameterless error only hides the loading view; no message is shown.
                    @Override public void returnErrorData() {
                        hideCatLoading();
                    }

                    @Override public void returnErrorData(String code, String errorString) {
                        hideCatLoading();
                        LogUtil.ToastShow(ctx, errorString);
                    }

                    // On success, data is the server's text and is shown directly as the toast.
                    @Override public void returnData(String code, String data) {
                        hideCatLoading();
                        LogUtil.ToastShow(ctx, data);
                        // Waits 500 ms before finishing so the toast appears before the screen
                        // closes.
                        new Handler().postDelayed(new Runnable() {
                            @Override public void run() {
                                MyUtil.finishActivity(ctx);
                            }
                        }, 500);
                    }
                });
    }
}
