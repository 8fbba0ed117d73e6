/*
 * Lets the user pick a place near their stored location and returns it to the caller as the "bean"
 * extra. onCreate reads coordinates from the user profile, falling back to fixed defaults, and any
 * previously chosen PoisBean. init then builds the list with a tappable header and sends one
 * reverse-geocoding request. The reply becomes a list in this order: a "no location" entry, a city
 * entry, the previous choice if the results lack it, then the results. The header opens a search
 * screen, and its result is passed straight back to this screen's caller.
 */
package com.zp.pet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.loopj.android.http.RequestParams;
import com.zp.pet.adapter.LocationAdapter;
import com.zp.pet.bean.PoisBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.DemoUtils;
import com.zp.pet.util.MyUtil;

import java.util.ArrayList;

/**
 * 所有定位
 * 
 *
 */
public class locationActivity extends BaseActivity implements View.OnClickListener {
	private XRefreshView mRefreshView = null;
	private ListView mListView = null;
	private LocationAdapter mAdapter = null;
	private ArrayList<PoisBean> beans = null;
	private View headview = null;
	
	/**
	 * This id is handed to the adapter as the selected one. "-1" matches the synthetic no-location
	 * entry, so it applies when no previous choice was passed.
	 */
	private String selectId="-1";
	private String lat="31.811691";
	private String lnt="119.99349";
	private PoisBean mBean=null;//传入的已选地址
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		lat=SzApplication.getInstance().getUserBean().getLocal_lat();
		lnt=SzApplication.getInstance().getUserBean().getLocal_lng();
		// Empty profile coordinates fall back to fixed defaults, so the request always carries a
		// location.
		if(lat.isEmpty())lat="31.811691";
		if(lnt.isEmpty())lnt="119.99349";
		mBean=(PoisBean) getIntent().getSerializableExtra("bean");
		if(mBean!=null)selectId=mBean.getPoisId();
		findViewId();
		init();

	}

	private void findViewId() {
		setTopBack();
		setTopTitle("选择地址");
		mListView = (ListView) findViewById(R.id.listview);

	}

	private void init() {
		beans = new ArrayList<PoisBean>();
		headview=LayoutInflater.from(ctx).inflate(R.layout.layout_locationhead, null);
		headview.findViewById(R.id.ll_layout).setOnClickListener(this);
		mAdapter = new LocationAdapter(ctx, beans);
		// The header is added before setAdapter and shifts positions by one, which is why the
		// click handler reads id instead of position.
		mListView.addHeaderView(headview);
		mAdapter.setSelectItemId(selectId);
		mListView.setAdapter(mAdapter);
		initRefresh();
		initAddData();
		// Asks the geocoder for places around lat,lnt, using the key from DemoUtils. The list is
		// filled only when this single request calls back.
		getData("http://apis.map.qq.com/ws/geocoder/v1/?location="+lat+","+lnt+"&key="+DemoUtils.getKey(ctx)+"&get_poi=1");
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 头部视图的 id 为 -1
				if(id>-1){
					// Any row other than the header uses id directly as an index into beans.
					Intent intent=new Intent();
					intent.putExtra("bean", beans.get((int) id));
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	/**
	 * The body is empty; the only request is issued by getData from init.
	 */
	private void initAddData() {
		
	}
	
	/***
	 *调用定位接口
	 */
	private void getData(String url) {
		RequestParams paramMap = new RequestParams();
		DataApi.getInstance().getLocation(url, paramMap,new GetDataInterface<ArrayList<PoisBean>>() {
			@Override
			public void returnErrorData() {
				// Both failure paths fall through to returnData with an empty list. The screen
				// then still offers the no-location entry and, if one was passed, the previous
				// choice.
				returnData("", new ArrayList<PoisBean>());
			}
			@Override
			public void returnErrorData(String code, String errorString) {
				returnData("", new ArrayList<PoisBean>());
			}
			@Override
			public void returnData(String code, ArrayList<PoisBean> data) {
				// beans is appended to, not cleared, and the list is built once because getData
				// runs once per screen.
				PoisBean bean=new PoisBean();
				bean.setPoisTitle("不显示位置");
				bean.setPoisId("-1");
				beans.add(bean);
				if(data.size()>0){
					PoisBean bean2=new PoisBean();
					// The city entry takes its title and coordinates from the first result and
					// gets id "-2". With 3 results and a previous choice not among them, beans
					// ends up as no-location, city, previous choice and the 3 results: 6 entries
					// plus the header.
					bean2.setPoisTitle(data.get(0).getPoiscity());
					bean2.setPois_lat(data.get(0).getPois_lat());
					bean2.setPois_lng(data.get(0).getPois_lng());
					bean2.setPoisId("-2");
					beans.add(bean2);
				}
				if(!isContains(data)){
					beans.add(mBean);
				}
				beans.addAll(data);
				mAdapter.setDataSetChanged(beans);
			}
		});
	}

	/**
	 * 判断是否无需再添加传入的地址
	 * @param data
	 * @return
	 */
	private boolean isContains(ArrayList<PoisBean> data) {
		// Returns true when nothing must be inserted. That covers no previous choice, a previous
		// choice that was one of the synthetic "-1"/"-2" entries already rebuilt above, or one
		// that equals a result by PoisBean.equals.
		if(mBean==null)return true;
		if(mBean.getPoisId().equals("-1")||mBean.getPoisId().equals("-2")) return true;
		for (int i = 0; i < data.size(); i++) {
			if(data.get(i).equals(mBean))return true;
		}
		
		return false;
	}
	private void initRefresh() {
		mRefreshView = (XRefreshView) findViewById(R.id.custom_view);
		// Refresh and load-more are both off, so the view serves only as a container here.
		mRefreshView.setPullRefreshEnable(false);
		mRefreshView.setPullLoadEnable(false);
		mRefreshView.setAutoRefresh(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_layout:
			// Request code 1 is the one onActivityResult matches.
			MyUtil.startActivityForResult(ctx, locationSearchActivity.class, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==1&&resultCode==Activity.RESULT_OK){
			// The search screen's intent is forwarded unchanged. A cancelled search leaves this
			// screen open.
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}
}
