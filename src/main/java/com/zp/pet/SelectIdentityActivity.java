/*
 * Lets the user pick the doctor or pet-owner role and forwards according to the "type" extra:
 * ElectronicRecordsActivity with type "doctor" or "pet", or one of the two message screens. For
 * any other type value, taps start nothing.
 */
package com.zp.pet;

import android.os.Bundle;
import android.view.View;

import com.zp.pet.common.BaseActivity;
import com.zp.pet.util.MyUtil;

/**
 *
 * <b>功能：</b>选择身份<br>
 */
public class SelectIdentityActivity extends BaseActivity implements View.OnClickListener {
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectidentity);
        // onClick calls equals on type, so the launching intent is expected to supply this extra.
        type =getIntent().getStringExtra("type");
        findViewId();
    }

    private void findViewId() {
        setTopBack();
        setTopTitle("选择身份");
        findViewById(R.id.et_doctor).setOnClickListener(this);
        findViewById(R.id.et_pet).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The bundle is used only for ElectronicRecordsActivity; the message screens start without
        // extras.
        Bundle bundle= new Bundle();
        switch (v.getId()) {
            case R.id.et_doctor:
                if(type.equals("ElectronicRecordsActivity")){
                    bundle.putString("type","doctor");
                    MyUtil.startActivity(ctx,ElectronicRecordsActivity.class,bundle);
                }else if(type.equals("MsgWenZhengActivity")){
                    MyUtil.startActivity(ctx,MsgWenZhengDoctorActivity.class);
                }
                break;
            case R.id.et_pet:
                if(type.equals("ElectronicRecordsActivity")) {
                    bundle.putString("type", "pet");
                    MyUtil.startActivity(ctx, ElectronicRecordsActivity.class, bundle);
                }else if(type.equals("MsgWenZhengActivity")){
                    MyUtil.startActivity(ctx,MsgWenZhengActivity.class);
                }
                break;
        }
    }
}
