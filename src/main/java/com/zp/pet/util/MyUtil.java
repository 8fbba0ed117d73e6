package com.zp.pet.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zp.pet.R;
import com.zp.pet.bean.UserBean;
import com.zp.pet.bean.WenZhengBean;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.pinyin.CharacterParser;
import com.zp.pet.view.EmptyLayout;

import org.json.JSONObject;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * Screen changes with their slide animations, the empty-layout states, number and price text,
 * and image uploads.
 */
public class MyUtil {

	public enum ViewType {
		LOADING, EMPTY, ERROR, NORMAL
	}

	public interface UpImgListener {
		void onStart();

		/** 0..100 */
		void onProgress(int progress);

		/** code "1" and the reply's data (JSON text, or the bare string). */
		void onSuccess(String code, String result);

		/** The server refused: its msg. */
		void onFailure(String result);

		/** No reply, or an unreadable one. */
		void onFailure();
	}

	public static void startActivity(Activity activity, Class<?> cls) {
		startActivity(activity, cls, null);
	}

	public static void startActivity(Activity activity, Class<?> cls, Bundle bundle) {
		activity.startActivity(intent(activity, cls, bundle));
		activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	public static void startActivityNotAnim(Activity activity, Class<?> cls, Bundle bundle) {
		activity.startActivity(intent(activity, cls, bundle));
		activity.overridePendingTransition(0, 0);
	}

	public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
		startActivityForResult(activity, cls, requestCode, null);
	}

	public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
		activity.startActivityForResult(intent(activity, cls, bundle), requestCode);
		activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	private static Intent intent(Activity activity, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		return intent;
	}

	public static void finishActivity(Activity activity) {
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	public static void finishActivityNotAnim(Activity activity) {
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}

	public static void setEmptyLayout(EmptyLayout emptyLayout, ViewType type) {
		switch (type) {
		case LOADING:
			emptyLayout.showLoading();
			break;
		case EMPTY:
			emptyLayout.showEmpty();
			break;
		case ERROR:
			emptyLayout.showError();
			break;
		default:
			emptyLayout.hide();
			break;
		}
	}

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 0 for empty or non-numeric text. */
	public static float string2float(String str) {
		try {
			return Float.parseFloat(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 0 for empty or non-numeric text; "12.5" gives 12. */
	public static int stringtoInteger(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return (int) string2float(str);
		}
	}

	/** Two decimals: "12.5" gives "12.50". */
	public static String priceFormat(String price) {
		return String.format("%.2f", string2float(price));
	}

	/** The pinyin of the text, e.g. "张三" gives "zhangsan". */
	public static String getPingYin(String str) {
		return CharacterParser.getInstance().getSelling(str);
	}

	public static String getVersionName(Activity activity) {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * The fetched profile, keeping what only this device knows of the user: the password and the
	 * chosen city with its position.
	 */
	public static UserBean compareUserBean(UserBean cached, UserBean fetched) {
		fetched.setPassword(cached.getPassword());
		fetched.setLocalCity(cached.getLocalCity());
		fetched.setLocal_lat(cached.getLocal_lat());
		fetched.setLocal_lng(cached.getLocal_lng());
		return fetched;
	}

	/**
	 * Counts the unread chat messages from the user's friends and from the open consultations and
	 * sends them to the handler as message what: arg1 friends, arg2 consultations. A list that
	 * cannot be fetched counts 0.
	 */
	public static void getUnReadMsgNum(Activity activity, final Handler handler, final int what) {
		final RequestParams paramMap = new RequestParams();
		paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
		DataApi.getInstance().getFriends(Constant.URL_getfriendList, paramMap, new GetDataInterface<ArrayList<UserBean>>() {
			@Override
			public void returnData(String code, ArrayList<UserBean> data) {
				int friends = 0;
				for (UserBean bean : data) {
					friends += unread(bean.getMobile());
				}
				countWenZheng(paramMap, handler, what, friends);
			}

			@Override
			public void returnErrorData(String code, String errorString) {
				countWenZheng(paramMap, handler, what, 0);
			}

			@Override
			public void returnErrorData() {
				countWenZheng(paramMap, handler, what, 0);
			}
		});
	}

	private static void countWenZheng(RequestParams paramMap, final Handler handler, final int what, final int friends) {
		DataApi.getInstance().getWenZhengChat(Constant.URL_getchatNoFinish, paramMap, new GetDataInterface<ArrayList<WenZhengBean>>() {
			@Override
			public void returnData(String code, ArrayList<WenZhengBean> data) {
				int wenZheng = 0;
				for (WenZhengBean bean : data) {
					wenZheng += unread(bean.getIM());
				}
				handler.sendMessage(Message.obtain(handler, what, friends, wenZheng));
			}

			@Override
			public void returnErrorData(String code, String errorString) {
				handler.sendMessage(Message.obtain(handler, what, friends, 0));
			}

			@Override
			public void returnErrorData() {
				handler.sendMessage(Message.obtain(handler, what, friends, 0));
			}
		});
	}

	private static int unread(String username) {
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username);
		return conversation == null ? 0 : conversation.getUnreadMsgCount();
	}

	/**
	 * Multipart POST of paramMap. The reply is {"code","msg","data"}: code "1" gives onSuccess
	 * with data, any other code onFailure(msg); no reply or an unreadable one gives onFailure().
	 */
	public static void UploadImgs(String url, RequestParams paramMap, final UpImgListener listener) {
		paramMap.setForceMultipartEntityContentType(true);
		new AsyncHttpClient().post(url, paramMap, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				listener.onStart();
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				listener.onProgress(totalSize > 0 ? (int) (bytesWritten * 100 / totalSize) : 0);
			}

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
					listener.onFailure();
					return;
				}
				if (code.equals("1")) {
					listener.onSuccess(code, data);
				} else {
					listener.onFailure(msg);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				listener.onFailure();
			}
		});
	}
}
