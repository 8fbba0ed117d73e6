package com.zp.pet.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * Sends the app's requests. A server reply is {"code":"1","msg":"...","data":...}; code "1" is
 * success. Callbacks run on the thread that made the call.
 */
public class AsyncHttpUtil {

	private static AsyncHttpUtil instance = null;
	private AsyncHttpClient client = new AsyncHttpClient() {
		// Each request gets its own context (over the shared one, for cookies): with one context,
		// a request's interceptors may read the connection of another request that has already
		// released it, and fail with "Connection has been shut down".
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
				String contentType, ResponseHandlerInterface responseHandler, Context context) {
			return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
		}
	};

	public static synchronized AsyncHttpUtil getInstance() {
		if (instance == null) {
			instance = new AsyncHttpUtil();
		}
		return instance;
	}

	/**
	 * GET url?params. Success hands on the payload ("data" as JSON text, or the bare string); any
	 * other code hands on code and msg; no reply or an unreadable one gives returnErrorData().
	 */
	public void getHttpDataForGet(String url, RequestParams paramMap, final GetDataInterface<String> dataInterface) {
		client.get(url, paramMap, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				String code;
				String msg;
				String data;
				try {
					JSONObject body = new JSONObject(responseString);
					code = body.optString("code");
					msg = body.optString("msg");
					data = body.isNull("data") ? "" : body.get("data").toString();
				} catch (Exception e) {
					dataInterface.returnErrorData();
					return;
				}
				if (code.equals("1")) {
					dataInterface.returnData(code, data);
				} else {
					dataInterface.returnErrorData(code, msg);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				dataInterface.returnErrorData();
			}
		});
	}

	/**
	 * GET of a map web-service URL: the raw body is handed on unchanged, with the HTTP status as
	 * code.
	 */
	public void getHttpDataForLocation(String url, RequestParams paramMap, final GetDataInterface<String> dataInterface) {
		client.get(url, paramMap, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				dataInterface.returnData(String.valueOf(statusCode), responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				dataInterface.returnErrorData();
			}
		});
	}
}
