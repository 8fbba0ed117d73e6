/*
 * Confirms a points exchange by collecting a delivery address. The product comes from the "bean"
 * extra and is shown right away. Tapping the address row opens AddressManageActivity with request
 * code 100, and the returned AddressBean fills the address text. Submit is refused until an
 * address exists; it then posts the user id, product id, name, phone, and city and address joined
 * into one string. On success it shows the server's text and, 500 ms later, finishes both the
 * detail screen and itself.
 */
package com.zp.pet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.bean.AddressBean;
import com.zp.pet.bean.MallBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DPImageOptions;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;

public class MallSelectAddressActivity extends BaseActivity implements
		View.OnClickListener {
	public static String Tag = MallSelectAddressActivity.class.getSimpleName();

	private TextView tv_address = null; // 地址
	private TextView tv_name = null; // 名字
	private TextView tv_integral = null; // 积分
	private ImageView iv_image = null; // 图片

	private MallBean mBean = null;
	/**
	 * Null until an address result comes back; submit checks it first.
	 */
	private AddressBean mAddressBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mallselectaddress);

		// initAddData reads this bean directly to fill the name, points and image.
		mBean = (MallBean) getIntent().getSerializableExtra("bean");
		findViewId();
		init();
	}

	private void findViewId() { // 初始化布局中控件
		setTopBack();
		setTopTitle("选择收货地址");
		tv_address = (TextView) findViewById(R.id.tv_address);
		iv_image = (ImageView) findViewById(R.id.iv_image);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_integral = (TextView) findViewById(R.id.tv_integral);

		findViewById(R.id.tv_sumbit).setOnClickListener(this);
		findViewById(R.id.ll_address).setOnClickListener(this);
	}

	private void init() {
		initAddData();
	}

	private void initAddData() { // 显示商品信息
		tv_name.setText(mBean.getProductName());
		tv_integral.setText(mBean.getIntegral() + "积分");
		ImageLoader.getInstance().displayImage(
				mBean.getProductImg(),
				iv_image,
				DPImageOptions.getDefaultOption(
						R.drawable.default_feature_front_image2,
						R.drawable.default_feature_front_image, false));
	}

	/**
	 * Only reached from onClick after the address null check, so mAddressBean is set here.
	 */
	private void HttpGet() {
		showCatLoading();
		RequestParams paramMap = new RequestParams();
		paramMap.put("user_id", SzApplication.getInstance().getUserBean()
				.getUserId());
		paramMap.put("good_id", mBean.getProductId());
		paramMap.put("name", mAddressBean.getName());
		paramMap.put("tel", mAddressBean.getTel());
		// City and address are joined with no separator, the same way onActivityResult displays
		// them.
		paramMap.put("address",
				mAddressBean.getCityname() + mAddressBean.getAddress());
		DataApi.getInstance().getDataIsString(
				Constant.URL_getexchangeGoodsInsert, paramMap,
				new GetDataInterface<String>() {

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
						// The success toast shows the string the server returned.
						LogUtil.ToastShow(ctx, data);
						new Handler().postDelayed(new Runnable() {
							public void run() {
								// Closes the detail screen through its static instance, then this
								// screen.
								MyUtil.finishActivity(MallIntegralInfoActivity.activityInstance);
								MyUtil.finishActivity(ctx);
							}
						}, 500);
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sumbit:
			if (mAddressBean == null) {
				LogUtil.ToastShow(ctx, "还没选择收货地址!");
				return;
			}
			HttpGet();
			break;
		case R.id.ll_address:
			Bundle bundle = new Bundle();
			// The "choose" type goes with request code 100, the code onActivityResult matches.
			bundle.putString("type", "choose");
			MyUtil.startActivityForResult(ctx, AddressManageActivity.class,
					100, bundle);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and other request codes keep the previous address. A result with no
		// "bean" extra sets mAddressBean to null and leaves the old text, so submit will ask for
		// an address again.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			mAddressBean = (AddressBean) data
					.getSerializableExtra("bean");
			if (mAddressBean != null) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("收货人:" + mAddressBean.getName() + "   ");
				buffer.append("联系方式:" + mAddressBean.getTel() + "\n");
				buffer.append("收货地址:" + mAddressBean.getCityname() + mAddressBean.getAddress());
				tv_address.setText(buffer.toString());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
