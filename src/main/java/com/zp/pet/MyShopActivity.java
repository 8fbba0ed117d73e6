/*
 * Shows the logged-in user's shop application as a read-only form with text fields and four
 * images. Data arrives by two routes that both end in setValue: the cached bean stored under
 * "MyShopActivity" plus the user id, delivered through the handler, and a fresh server request in
 * addData whose result is shown and then cached under the same key. The submit button is hidden
 * and the top bar's right-hand title is set to "已通过".
 */
package com.zp.pet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.bean.data.CertificationShopDataBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DPImageOptions;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.ACacheUtil;
import com.zp.pet.util.LogUtil;
import com.zp.pet.view.RoundImageView;

/**
 * 我要开店
 *
 */
public class MyShopActivity extends BaseActivity implements View.OnClickListener{
	private EditText et_name = null, et_tel = null, et_info = null;
	private RoundImageView iv_head = null, iv_card1 = null, iv_card2 = null, iv_yinye = null;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			// Only a non-null bean delivered as what 0 is shown; any other message is ignored.
			if(msg.what == 0 && msg.obj != null){
				setValue((CertificationShopDataBean)msg.obj);
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myshop);
		findViewId();
		init();
	}
	private void findViewId(){
		setTopBack();
		setTopTitle("我要开店");
		setTopRightTitle("已通过");
		
		et_name = (EditText) findViewById(R.id.et_name);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_info = (EditText) findViewById(R.id.et_info);
		iv_head = (RoundImageView) findViewById(R.id.iv_head);
		iv_card1 = (RoundImageView) findViewById(R.id.iv_card1);
		iv_card2 = (RoundImageView) findViewById(R.id.iv_card2);
		iv_yinye = (RoundImageView) findViewById(R.id.iv_yinye);
		// The form is only for viewing, so the submit action is removed.
		findViewById(R.id.tv_sumbit).setVisibility(View.GONE);
	}
	private void init(){
		// 缓存
		ACacheUtil.getData(ctx, "MyShopActivity"+SzApplication.getInstance().getUserBean().getUserId(), handler);
		addData();
	}
	private void addData(){
		// The loading view is hidden in each of the three callbacks, including both error forms.
		showCatLoading();
		RequestParams paramMap = new RequestParams();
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
				setValue(data);
				// Saved after display so the next opening can show this bean at once from the
				// cache.
				ACacheUtil.saveData(ctx, "MyShopActivity"+SzApplication.getInstance().getUserBean().getUserId(), data);
			}
		});
	}
	/**
	 * Nothing calls setOnClickListener here, so this stays empty.
	 */
	@Override
	public void onClick(View v) {
		
	}
	protected void setValue(CertificationShopDataBean data) {
		et_name.setText(data.getName());
		et_tel.setText(data.getTel());
		et_info.setText(data.getReason());
		ImageLoader.getInstance().displayImage(data.getHeadimg(), iv_head, DPImageOptions.getRoundeOption(R.drawable.def_upload_headphoto));
		// id_cart holds the ID card image URLs separated by ";": for "a;b" card[0] is "a" and
		// card[1] is "b", and parts after the second are ignored. An empty string still splits
		// into one empty element, so iv_card1 is given an empty URL.
		String[] card = data.getId_cart().split(";");
		if(card.length>0){
			ImageLoader.getInstance().displayImage(card[0], iv_card1, DPImageOptions.getRoundeOption(R.drawable.def_upload_headphoto));
		}
		if(card.length>1){
			ImageLoader.getInstance().displayImage(card[1], iv_card2, DPImageOptions.getRoundeOption(R.drawable.def_upload_headphoto));
		}
		ImageLoader.getInstance().displayImage(data.getLicense(), iv_yinye, DPImageOptions.getRoundeOption(R.drawable.def_upload_headphoto));
	}
}
