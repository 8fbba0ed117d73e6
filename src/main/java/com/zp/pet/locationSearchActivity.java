/*
 * Address search screen. The user types a keyword, and a place search around the user's stored
 * location is sent through DataApi. The results fill a LocationAdapter list, and tapping one
 * returns that PoisBean to the caller as the "bean" extra with RESULT_OK. One button cancels when
 * the field is empty and searches when it holds text, and the Enter key also searches. onCreate
 * must run findViewId before init, because init puts listeners on the views it finds.
 */
package com.zp.pet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.loopj.android.http.RequestParams;
import com.zp.pet.adapter.LocationAdapter;
import com.zp.pet.bean.PoisBean;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.DemoUtils;
import com.zp.pet.view.MyEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/* 搜索地址 */
public class locationSearchActivity extends BaseActivity implements View.OnClickListener{

	private XRefreshView mRefreshView = null;
	private ListView mListView = null;
	private LocationAdapter mAdapter = null;
	private ArrayList<PoisBean> beans = null;
	
	private MyEditText edit_text = null;
	private TextView sear_cancel = null;

	/**
	 * Fallback coordinates, kept when the user's stored location is empty.
	 */
	private String lat = "31.811691";
	private String lnt = "119.99349";
	private String keyword = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locationsearch);
		
		// The stored location from the application's user bean replaces the defaults. Each
		// coordinate falls back on its own when empty, so one can be stored while the other keeps
		// its default.
		lat = SzApplication.getInstance().getUserBean().getLocal_lat();
		lnt = SzApplication.getInstance().getUserBean().getLocal_lng();
		if(lat.isEmpty())lat = "31.811691";
		if(lnt.isEmpty())lnt = "119.99349";
		findViewId();
		init();
	}
	
	private void findViewId(){
		mListView = (ListView) findViewById(R.id.listview);
		edit_text = (MyEditText) findViewById(R.id.edit_text);
		sear_cancel = (TextView) findViewById(R.id.sear_cancel);
		sear_cancel.setOnClickListener(this);
	}
	
	private void init(){
		beans = new ArrayList<PoisBean>();
		mAdapter = new LocationAdapter(ctx, beans);
		mListView.setAdapter(mAdapter);
		initRefresh();
		initAddData();
		
		edit_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the button label in step with the field: text gives 搜索 (search) and an
				// empty field gives 取消 (cancel), matching what onClick does.
				if(s.length() > 0){
					sear_cancel.setText("搜索");
				}else{
					sear_cancel.setText("取消");
				}
			}
		});
		
		edit_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Enter key events start a search; an editor action that arrives with a null
                // event is ignored.
                if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                	hideInputIME(v);
                	keyword = v.getText().toString();
                	// The request asks for places within 5000 of lat,lnt, 20 per page, first page
                	// only, ordered by distance; an empty keyword sends nothing.
                	if(!keyword.isEmpty())getData("http://apis.map.qq.com/ws/place/v1/search?boundary=nearby("+lat+","+lnt+",5000)&keyword="+encodeKeyword(keyword)+"&page_size=20&page_index=1&orderby=_distance&key="+DemoUtils.getKey(ctx));
                }
                // Returning false leaves the event to the default handling.
                return false;
            }
        });
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id is used as the index into beans, the list last set by getData.
				if(id > -1){
					Intent intent = new Intent();
					// Passing an object to putExtra needs PoisBean to be Serializable or
					// Parcelable.
					intent.putExtra("bean", beans.get((int)id));
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}
	
	private void initAddData(){
	}
	
	//关键字作为查询参数编码
	private String encodeKeyword(String text){
		try {
			// Lets keywords with spaces or non-ASCII text go into the query string, e.g. "pet
			// shop" becomes "pet+shop". UTF-8 is always supported, so the catch only hands back
			// the raw text as a fallback.
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
	
	//获取网络数据
	private void getData(String url){
		RequestParams paramMap = new RequestParams();
		DataApi.getInstance().getLocationSearch(url, paramMap, new GetDataInterface<ArrayList<PoisBean>>() {
			@Override
			public void returnErrorData() {
			}
			
			@Override
			public void returnErrorData(String errcode, String errmsg) {
			}
			
			@Override
			public void returnData(String dataCode, ArrayList<PoisBean> data) {
				// beans is replaced rather than refilled, so the item click handler, which reads
				// this field, indexes the new results.
				beans = data;
				mAdapter.setDataSetChanged(beans);
			}
		});
	}
	
	//初始化刷新布局
	private void initRefresh(){
		mRefreshView = (XRefreshView) findViewById(R.id.custom_view);
		// Pull refresh and pull load are both off, so the XRefreshView only wraps the list and
		// never starts loading by itself.
		mRefreshView.setPullRefreshEnable(false);
		mRefreshView.setPullLoadEnable(false);
		mRefreshView.setAutoRefresh(false);// 刷新头自动刷新
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sear_cancel:
			hideInputIME(v);
			keyword = edit_text.getText().toString();
        	// Same request as the Enter handler; with empty text the button acts as cancel and
        	// closes the screen without setting a result.
        	if(!keyword.isEmpty())getData("http://apis.map.qq.com/ws/place/v1/search?boundary=nearby("+lat+","+lnt+",5000)&keyword="+encodeKeyword(keyword)+"&page_size=20&page_index=1&orderby=_distance&key="+DemoUtils.getKey(ctx));
        	else finish();
			break;
		}
	}
}
