/*
 * Menu screen with three rows that open the points history, the withdrawal history and the reward
 * history. Only the withdrawal row is gated: it opens only when the cached user's doctor id is not
 * "0".
 */
package com.zp.pet;

import android.os.Bundle;
import android.view.View;

import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.SzApplication;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;

/**
 * --------------------------------------
 * 类怎么用  余额明细
 * --------------------------------------
 */
public class AccountDedailctivity extends BaseActivity implements View.OnClickListener {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountdedail);
        findViewId();
    }

    /**
     * Each row id is matched in onClick, so a new row needs both a listener here and a case there.
     */
    private void findViewId() {
        setTopBack();
        setTopTitle("明细");
        findViewById(R.id.layout_mine_ll1).setOnClickListener(this);
        findViewById(R.id.layout_mine_ll2).setOnClickListener(this);
        findViewById(R.id.layout_mine_ll3).setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_mine_ll1: //积分记录
                MyUtil.startActivity(ctx, JiFenActivity.class);
                break;
            case R.id.layout_mine_ll2://我的提现
                // Uses the same doctor id rule as the withdrawal button on the account screen. A
                // user whose id is "0" gets a toast instead of the history list.
                if (!SzApplication.getInstance().getUserBean().getDoctor_id().equals("0")) {
                    MyUtil.startActivity(ctx, AccountTiXianJiLuActivity.class);
                } else {
                    LogUtil.ToastShow(ctx, "只能医生查看!");
                }
                break;
            case R.id.layout_mine_ll3://打赏记录
                MyUtil.startActivity(ctx, DaSangJiLuActivity.class);
                break;
            default:
                break;
        }
    }
}
