/*
 * Shows a confirmation screen for the products and total passed in the Intent, loads the user's
 * default address, and submits the order to the server. onCreate reads the extras, findViewId
 * binds views and click handlers, and init fills the product list and starts the address request.
 * The address comes from that request or from the address picker result, is kept in mAddressBean,
 * and must be present before submit. A successful submit opens PlaceOrderToPayActivity with the
 * returned order number and closes this screen.
 */
package com.zp.pet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.widget.iosdialog.AlertViewDialog;
import com.zp.pet.adapter.PlaceOrderProductListAdapter;
import com.zp.pet.bean.AddressBean;
import com.zp.pet.bean.ProductBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.MyListView;

import java.util.ArrayList;

/**
 * 确认订单
 */
public class PlaceOrderActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_address = null;
	private TextView tv_money = null;
	private TextView tv_cost = null;
	private TextView tv_paymoney = null;
	private TextView tv_myjifen = null;
	private TextView tv_jifen = null;
	private TextView tv_maxjifen = null;
	private EditText et_info = null;
	
	private MyListView proListView = null;
	private PlaceOrderProductListAdapter mAdapter = null;
	/**
	 * Products from the "beans" extra; the adapter and every ';'-joined request parameter read
	 * this same list in the same order.
	 */
	private ArrayList<ProductBean> beans = null;
	
	private AddressBean mAddressBean = null;
	/**
	 * Order total as a string; it is shown as-is, sent as order_amount and forwarded to the
	 * payment screen, and is parsed to a float only for the score cap.
	 */
	private String money = ""; 
	private int useScore = 0;//使用的果币
	/**
	 * Upper bound for useScore, set only in setAddressValue; it stays 0 until a default address
	 * has been loaded.
	 */
	private int useMaxScore = 0;//用户可以使用的果币
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_placeorder);
		
		beans = (ArrayList<ProductBean>)getIntent().getSerializableExtra("beans");
		money = getIntent().getStringExtra("money");
		// An absent or empty product list shows a toast and asks MyUtil to finish the screen.
		if(beans == null || beans.size() == 0){
			LogUtil.ToastShow(ctx, "商品数据加载失败！");
			MyUtil.finishActivity(ctx);
		}
		
		findViewId();
		init();
	}
	
	private void findViewId(){
		setTopBack();
		setTopTitle("确定订单");
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_cost = (TextView) findViewById(R.id.tv_cost);
		tv_myjifen = (TextView) findViewById(R.id.tv_myjifen);
		tv_jifen = (TextView) findViewById(R.id.tv_jifen);
		tv_maxjifen = (TextView) findViewById(R.id.tv_maxjifen);
		et_info = (EditText) findViewById(R.id.et_info);
		tv_paymoney = (TextView) findViewById(R.id.tv_paymoney);
		proListView = (MyListView) findViewById(R.id.proListView);
		
		tv_jifen.setOnClickListener(this);
		findViewById(R.id.ll_address).setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}
	
	private void init(){
		mAdapter = new PlaceOrderProductListAdapter(ctx, beans);
		proListView.setAdapter(mAdapter);
		
		tv_money.setText("¥"+money);
		tv_paymoney.setText("总额:¥"+money);
		
		initAddData();
	}
	
	/**
	 * Requests the current user's default address list; only its first element is used.
	 */
	private void initAddData(){
		showCatLoading();
		RequestParams paramMap = new RequestParams();
		paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
		DataApi.getInstance().getDefaultAddress(Constant.URL_getaddressDefault, paramMap, new GetDataInterface<ArrayList<AddressBean>>() {
			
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
			public void returnData(String code, ArrayList<AddressBean> data) {
				hideCatLoading();
				// An empty result leaves mAddressBean null, so submit is refused until an address
				// is picked.
				if(data.size() > 0){
					mAddressBean = data.get(0);
					setAddressValue(mAddressBean);
				}
			}
		});
	}
	
	/**
	 * Builds the name, phone and address text and also works out the score cap from the address
	 * bean's integral and ratio values.
	 */
	private void setAddressValue(AddressBean addressBean){
		if(addressBean != null){
			StringBuffer buffer = new StringBuffer();
			buffer.append("收货人:"+addressBean.getName()+"   ");
			buffer.append("联系方式:"+addressBean.getTel()+"\n");
			buffer.append("收货地址:"+addressBean.getCityname()+addressBean.getAddress());
			tv_address.setText(buffer.toString());
			tv_myjifen.setText("我的积分"+addressBean.getIntegral());
			
			int myscore = MyUtil.stringtoInteger(addressBean.getIntegral());//我的果币
			int ratio = MyUtil.stringtoInteger(addressBean.getRatio());//果币抵用比例
			float moneyValue = MyUtil.string2float(money);//本次交易的总价
			
			//如果本次交易的总价大于果币抵用之后的价钱
			if(moneyValue > (myscore*10)/ratio){
				// Example: total 80 against 50, so all 500 points may be used.
				useMaxScore = myscore;//全部果币都可以用来消费
			}else{
				// Example: total 30, which is not above 50, gives (30/10)*100 = 300 points.
				useMaxScore = (int) ((moneyValue/10F)*ratio);//根据比例来使用果币
			}
			tv_maxjifen.setText("(最多可用"+useMaxScore+"积分)");
		}
	}
	
	/**
	 * Sets only the address text; the score label and useMaxScore keep the values from the default
	 * address (0 if none loaded).
	 */
	private void setAddressValue2(AddressBean addressBean){
		if(addressBean != null){
			StringBuffer buffer = new StringBuffer();
			buffer.append("收货人:"+addressBean.getName()+"   ");
			buffer.append("联系方式:"+addressBean.getTel()+"\n");
			buffer.append("收货地址:"+addressBean.getCityname()+addressBean.getAddress());
			tv_address.setText(buffer.toString());
		}
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		// Opens a dialog prefilled with the current useScore; the cursor is placed at the end of
		// the text.
		case R.id.tv_jifen://输入积分
			View inflate = LayoutInflater.from(ctx).inflate(R.layout.qv_dialog_changequantity, null, false);
			final EditText et = (EditText) inflate.findViewById(R.id.qv_et_change_qty);
			et.setText(String.valueOf(useScore));
			et.setSelection(et.getText().length());
			new AlertViewDialog(ctx).builder().setTitle("输入使用积分").setContentView(inflate)
					.setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) { }
					})
					.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String newQuantity = et.getText().toString();
							int m = MyUtil.stringtoInteger(newQuantity);
							// Input above the cap is clamped, e.g. cap 300 and input 500 store
							// 300; smaller values are stored unchanged.
							if(m > useMaxScore){
								useScore = useMaxScore;
							}else{
								useScore = m;
							}
							tv_jifen.setText(String.valueOf(useScore));
						}
					}).show();
			break;
		case R.id.tv_submit://提交订单
			// Submit needs an address from the default request or the picker.
			if(mAddressBean == null){
				LogUtil.ToastShow(ctx, "选择收货地址!");
				return;
			}
			// Notifies the cart screen before the request is sent, whatever the request's outcome.
			sendBroadcast(new Intent(ProductBuyCarListActivity.Tag));
			RequestParams paramMap = new RequestParams();
			paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());//用户ID
			// Each joined parameter lists one value per product in beans order, so position n
			// refers to the same product in every field.
			paramMap.put("good_id", getGoodId());//商品ID,由商品字符串拼接起来(用;间隔)
			paramMap.put("attr_value", getGoodAttr());//商品数据,由商品字符串拼接起来(用;间隔)
			paramMap.put("attr_price", getGoodAttrPrice());//商品数据,由商品字符串拼接起来(用;间隔)
			paramMap.put("goods_attr_id", getGoodAttrId());//商品数据,由商品字符串拼接起来(用;间隔)
			paramMap.put("order_amount", money);//订单金额
			paramMap.put("consignee", mAddressBean.getName());//收货人姓名
			paramMap.put("address", mAddressBean.getCityname()+mAddressBean.getAddress());//收货地址
			paramMap.put("tel", mAddressBean.getTel());//收货人电话
			paramMap.put("good_name", getGoodName());//商品名称,由商品字符串拼接起来(用;间隔)
			paramMap.put("good_num", getGoodNum());//商品数量,由商品字符串拼接起来(用;间隔)
			paramMap.put("shop_id", getShopId());//商家店铺ID,由商品字符串拼接起来(用;间隔)
			HttpGet(Constant.URL_getorderInsert, paramMap);
			break;
		case R.id.ll_address://选择收货地址
			bundle.putString("type", "choose");
			// Request code 100 is what onActivityResult checks for.
			MyUtil.startActivityForResult(ctx, AddressManageActivity.class, 100, bundle);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Joins product ids with ';' and no trailing separator, e.g. ids 3 and 7 give "3;7"; a single
	 * product gives just its id.
	 */
	private String getGoodId(){
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < beans.size(); i++) {
			stringBuffer.append(beans.get(i).getProductId());
			if(i < beans.size()-1){
				stringBuffer.append(";");
			}
		}
		return stringBuffer.toString();
	}
	
	private String getGoodAttr(){
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < beans.size(); i++) {
			stringBuffer.append(beans.get(i).getProductAttr());
			if(i < beans.size()-1){
				stringBuffer.append(";");
			}
		}
		return stringBuffer.toString();
	}
	
	private String getGoodAttrPrice(){
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < beans.size(); i++) {
			stringBuffer.append(beans.get(i).getProductAttrPrice());
			if(i < beans.size()-1){
				stringBuffer.append(";");
			}
		}
		return stringBuffer.toString();
	}
	
	private String getGoodAttrId(){
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < beans.size(); i++) {
			stringBuffer.append(beans.get(i).getProductAttrId());
			if(i < beans.size()-1){
				stringBuffer.append(";");
			}
		}
		return stringBuffer.toString();
	}
	
	private String getGoodName(){
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < beans.size(); i++) {
			stringBuffer.append(beans.get(i).getProductName());
			if(i < beans.size()-1){
				stringBuffer.append(";");
			}
		}
		return stringBuffer.toString();
	}
	
	private String getGoodNum(){
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < beans.size(); i++) {
			stringBuffer.append(beans.get(i).getNum());
			if(i < beans.size()-1){
				stringBuffer.append(";");
			}
		}
		return stringBuffer.toString();
	}
	
	private String getShopId(){
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < beans.size(); i++) {
			stringBuffer.append(beans.get(i).getShopId());
			if(i < beans.size()-1){
				stringBuffer.append(";");
			}
		}
		return stringBuffer.toString();
	}
	
	/**
	 * Sends the order request; a successful reply's string body is taken as the order number.
	 */
	private void HttpGet(String url,RequestParams paramMap){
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
			public void returnData(String code, final String data) {
				hideCatLoading();
				// After 200 ms it starts the payment screen with money and the returned order
				// number, then finishes this screen so it is not returned to.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						Bundle bundle = new Bundle();
						bundle.putString("money", money);
						bundle.putString("ordernum", data);
						MyUtil.startActivity(ctx, PlaceOrderToPayActivity.class,bundle);
						MyUtil.finishActivity(ctx);
					}
				}, 200);
			}

		});

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for the picker request replaces the address; a cancelled picker keeps
		// the previous one.
		if(requestCode == 100 && resultCode == RESULT_OK){
			mAddressBean = (AddressBean) data.getSerializableExtra("bean");
			setAddressValue2(mAddressBean);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
