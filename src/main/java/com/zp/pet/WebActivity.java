/*
 * Opens the url from the intent in a WebView with JavaScript on, and titles the screen from TITLES
 * using the numeric "type" extra as the index.
 */
package com.zp.pet;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zp.pet.common.BaseActivity;
import com.zp.pet.util.MyUtil;

/**
 * Shows the web page of the extra "url". The extra "type" names the page in the title: 1 a post's
 * place, 2 a hospital's place, 3 and 5 a product, 4 an article, 6 the lottery, 7 the points rules, 8 the pet
 * locator.
 */
public class WebActivity extends BaseActivity {
	/**
	 * Indexed by the type number, so the position of each title must match the type list; index 0
	 * gives an empty title.
	 */
	private static final String[] TITLES = { "", "位置", "位置", "商品详情", "文章详情", "商品详情", "抽奖", "积分介绍", "宠物定位" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		setTopBack();
		// The type extra is turned into an integer and used directly as the array index, so it
		// must be 0 through 8.
		setTopTitle(TITLES[MyUtil.stringtoInteger(getIntent().getStringExtra("type"))]);
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// Links open in this page, not in a browser.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("url"));
	}
}
