/*
 * Form that either adds a shipping address or edits one passed in the "bean" extra, together with
 * its list "position". The user's cached address list is read through ACacheUtil and arrives
 * asynchronously in handler. On submit the form is validated and posted to the insert or the
 * update URL. On success an AddressBean is built from the form, the cached list is updated and
 * saved back, and the screen finishes. The city comes from PickerCityActivity under request code
 * 100.
 */
package com.zp.pet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zp.pet.bean.AddressBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.ACacheUtil;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;

import java.util.ArrayList;

/**
 * --------------------------------------
 * 类怎么用  新增地址或编辑地址
 * --------------------------------------
 */
public class AddressAddActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_city    = null;
    /**
     * Its selected state mirrors isDefault. The server receives this value as "1" or "0".
     */
    private TextView tv_default = null;   //是否是默认的 ,0不是,1是默认
    private EditText ed_name    = null;
    private EditText ed_phone   = null;
    private EditText ed_address = null;

    /**
     * Null means add mode. Non-null means edit mode, which decides the title, the prefilled
     * fields, the URL and the request type.
     */
    private AddressBean addressBean   = null;
    private boolean     isDefault     = false; //判断是否是默认的
    private String ed_namestr    = "";
    private String ed_phonestr   = "";
    private String ed_addressstr = "";

    /**
     * The cached address list, set by handler and changed in the success callback.
     */
    private ArrayList <AddressBean> beans = null;
    /**
     * -1 means no index was passed. An edit then replaces no cached entry.
     */
    private int position=-1;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addressadd);
        if (getIntent().hasExtra("bean")) {
            // position is read only together with the bean, so an add always keeps -1.
            addressBean = (AddressBean) getIntent().getSerializableExtra("bean");
            position=getIntent().getIntExtra("position",-1);
        }
        findViewId();
        // initaddData also runs at the end of findViewId, so the cache read is requested twice and
        // the fields are filled twice.
        initaddData();
    }

    private void findViewId() {
        setTopBack();
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_default = (TextView) findViewById(R.id.tv_default);
        ed_name = (EditText) findViewById(R.id.ed_name);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        ed_address = (EditText) findViewById(R.id.ed_address);
        tv_city.setOnClickListener(this);
        tv_default.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        initaddData();
    }

    private void initaddData() {
        // The key includes the user id, so each user has a separate cached list. The result
        // arrives later in handler with what 0.
        ACacheUtil.getData(ctx, "AddressBean" + SzApplication.getInstance().getUserBean().getUserId(), handler);
        if (addressBean != null) {
            setTopTitle("编辑收货地址");
            ed_name.setText(addressBean.getName());
            ed_phone.setText(addressBean.getTel());
            tv_city.setText(addressBean.getCityname());
            ed_address.setText(addressBean.getAddress());
            isDefault = addressBean.isDefault();
            tv_default.setSelected(addressBean.isDefault());
        } else setTopTitle("新增收货地址");
    }

    @Override public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.tv_city:
                bundle = new Bundle();
                bundle.putString("type", "1");
                // Request code 100 is the one matched in onActivityResult to fill tv_city.
                MyUtil.startActivityForResult(ctx, PickerCityActivity.class, 100, bundle);
                break;
            case R.id.tv_default:
                isDefault = !isDefault;
                tv_default.setSelected(isDefault);
                break;
            case R.id.tv_submit:
                if (checkInput()) {
                    RequestParams paramMap = new RequestParams();
                    paramMap.put("consignee", ed_namestr);
                    paramMap.put("address", ed_addressstr);
                    paramMap.put("tel", ed_phonestr);
                    paramMap.put("city_name", tv_city.getText().toString());
                    // In edit mode isDefault starts from the bean, so an untouched toggle keeps
                    // the old setting.
                    paramMap.put("is_default", isDefault ? "1" : "0");
                    paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
                    // Type 0 means insert. Type 1 means update, and it also sends address_id.
                    if (addressBean == null) HttpGet(Constant.URL_getaddressInsert, paramMap, 0);
                    else {
                        paramMap.put("address_id", addressBean.getAddressId());
                        HttpGet(Constant.URL_getaddressUpdate, paramMap, 1);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in this order: name, phone, city, detail address. The city is read from tv_city,
     * which is filled only by the picker or by the edited bean. The three inputs are copied into
     * fields that the success callback reuses.
     */
    private boolean checkInput() {
        boolean canSumbit = false;
        ed_namestr = ed_name.getText().toString();
        ed_phonestr = ed_phone.getText().toString();
        ed_addressstr = ed_address.getText().toString();
        if (ed_namestr.isEmpty()) {
            LogUtil.ToastShow(ctx, "收件人不能为空!");
        } else if (ed_phonestr.isEmpty()) {
            LogUtil.ToastShow(ctx, "电话不能为空!");
        } else if (tv_city.getText().toString().isEmpty()) {
            LogUtil.ToastShow(ctx, "城市不能为空!");
        } else if (ed_addressstr.isEmpty()) {
            LogUtil.ToastShow(ctx, "详细地址不能为空!");
        } else {
            canSumbit = true;
        }
        return canSumbit;
    }

    private void HttpGet(String url, RequestParams paramMap, final int type) {
        showCatLoading();
        DataApi.getInstance().getDataIsString(url, paramMap, new GetDataInterface <String>() {
            @Override public void returnErrorData() {
                hideCatLoading();
            }

            @Override public void returnErrorData(String code, String errorString) {
                hideCatLoading();
                LogUtil.ToastShow(ctx, errorString);
            }

            // The response text is stored as the new bean's address id, for both insert and
            // update.
            @Override public void returnData(String code, String data) {
                hideCatLoading();
                AddressBean bean = new AddressBean();
                bean.setAddress(ed_addressstr);
                bean.setCityname(tv_city.getText().toString());
                bean.setDefault(isDefault);
                bean.setName(ed_namestr);
                bean.setTel(ed_phonestr);
                bean.setAddressId(data);
                // Keeps at most one default: if the new entry is default, every cached entry is
                // cleared first. For example, a list of 3 with entry 0 as default, plus a new
                // default address, gives 4 entries with only the new one marked default. beans
                // must already have been set by handler.
                if (isDefault) {
                    for (int i = 0; i < beans.size(); i++) beans.get(i).setDefault(false);
                }
                if (type ==0) {
                    LogUtil.Mylog("新增成功!");
                    beans.add(bean);
                }else{
                    LogUtil.Mylog("修改成功!");
                    // An edit without a position leaves the list unchanged apart from the cleared
                    // defaults.
                    if (position!=-1){
                        beans.set(position,bean);
                    }
                }
                // The whole list is written back under the same per-user key that initaddData
                // reads.
                ACacheUtil.saveData(ctx, "AddressBean" + SzApplication.getInstance().getUserBean().getUserId(), beans);
                // Waits 500 ms before finishing, after the cache write has been requested.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        MyUtil.finishActivity(ctx);
                    }
                }, 500);
            }
        });
    }

    /**
     * Only messages with what 0 are handled. A null list from the cache becomes an empty list, so
     * the success callback can always add to it.
     */
    @SuppressLint("HandlerLeak") private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            if (msg.what == 0) {
                beans =(ArrayList <AddressBean>)msg.obj;
                if (beans==null)beans =new ArrayList();
            }
        }
    };



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick under request code 100 changes the city. A cancelled pick keeps
        // the previous text.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            tv_city.setText(data.getStringExtra("city"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
