/*
 * Lets the user compose a post of text, up to nine pictures and an optional place, then uploads it
 * and adds it to a locally cached feed. Pictures live in pic_list, which backs the grid and ends
 * with an add tile while there is room. The camera SDK's picker and preview screens are launched
 * with the shared parameter object and report back through onActivityResult, which rebuilds or
 * trims that list. Submitting packs text, location and image streams into one multipart request.
 * On success a local MomentsBean is prepended to the cached list loaded at start, saved back and
 * broadcast, and the screen closes.
 */
package com.zp.pet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.widget.dialog.bigkool.SVProgressHUD;
import com.zp.pet.adapter.ImageGridAdapter;
import com.zp.pet.adapter.MyBaseAdapter;
import com.zp.pet.bean.ImageInfoBean;
import com.zp.pet.bean.MomentsBean;
import com.zp.pet.bean.PoisBean;
import com.zp.pet.bean.moments.ContentInfo;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.SzApplication;
import com.zp.pet.util.ACacheUtil;
import com.zp.pet.util.DateUtil;
import com.zp.pet.util.ImageTools;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.MyGridView;

import java.util.ArrayList;

public class SendHaKeQuanActivity extends BaseActivity {

	public static String Tag = SendHaKeQuanActivity.class.getSimpleName();
	/**
	 * Shared with the camera SDK screens: it carries the limits set in initCameraSdkParameterInfo
	 * out to them and is replaced by the copy the picker returns, so its image_list mirrors the
	 * real images in pic_list.
	 */
	private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
	private MyGridView noScrollgridview;
	private ImageGridAdapter mImageGridAdapter;
	private EditText content;
	private TextView tv_location = null;
	/**
	 * Grid data: picked images in order, then one add-button tile only while fewer than the
	 * maximum are picked, so a grid position equals the image_list index for each real image.
	 */
	private ArrayList<ImageInfoBean> pic_list;
	/**
	 * Place chosen in the location screen; while it is null, longitude and latitude are sent as
	 * empty strings.
	 */
	private PoisBean bean = null;
	/**
	 * Cached feed entries; a new post is inserted at index 0 before the list is written back.
	 */
	private ArrayList<MomentsBean> beans = null;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A null obj keeps the empty list set in onCreate, so a successful post can still
				// be prepended.
				if (msg.obj != null) {
					beans = (ArrayList<MomentsBean>) msg.obj;
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendhakequan);
		initCameraSdkParameterInfo();
		setTopBack();
		setTopTitle("发布");
		beans = new ArrayList<MomentsBean>();
		content = ((EditText) findViewById(R.id.content));
		noScrollgridview = (MyGridView) findViewById(R.id.noScrollgridview);
		tv_location = (TextView) findViewById(R.id.tv_location);
		pic_list = new ArrayList<ImageInfoBean>();
		// The form starts with only the add tile, so a blank form has a list size of 1.
		ImageInfoBean item = new ImageInfoBean();
		item.setImagePath("drawable://" + R.drawable.ic_add_image_button);
		item.setAddButton(true);
		pic_list.add(item);
		mImageGridAdapter = new ImageGridAdapter(SendHaKeQuanActivity.this, pic_list,
				mCameraSdkParameterInfo.getMax_image());
		noScrollgridview.setAdapter(mImageGridAdapter);

		initEvent();
		// Reads the cached feed under the same key that onSuccess writes; the list arrives through
		// handler as message 0.
		ACacheUtil.getData(ctx, "Tab4_HaKeQuan", handler);
	}

	private void initCameraSdkParameterInfo() {
		mCameraSdkParameterInfo.setSingle_mode(false);
		mCameraSdkParameterInfo.setShow_camera(true);
		// This cap limits the picker, is passed to the adapter, and decides in getBundle whether
		// an add tile is appended.
		mCameraSdkParameterInfo.setMax_image(9);
		mCameraSdkParameterInfo.setCroper_image(false);
		mCameraSdkParameterInfo.setFilter_image(false);
	}

	private void getBundle(Bundle bundle) {
		if (bundle != null) {
			pic_list = new ArrayList<ImageInfoBean>();
			// Replacing the shared object keeps later picker and preview launches in step with the
			// current selection.
			mCameraSdkParameterInfo = (CameraSdkParameterInfo) bundle.getSerializable("extra_camerasdk_parameter");
			ArrayList<String> list_img = mCameraSdkParameterInfo.getImage_list();
			if (list_img != null) {
				for (int i = 0; i < list_img.size(); i++) {
					ImageInfoBean img = new ImageInfoBean();
					img.setSource_image(list_img.get(i));
					img.setImagePath("file://" + list_img.get(i));
					pic_list.add(img);
				}
			}
			if (pic_list.size() < mCameraSdkParameterInfo.getMax_image()) {
				ImageInfoBean item = new ImageInfoBean();
				item.setImagePath("drawable://" + R.drawable.ic_add_image_button);
				item.setAddButton(true);
				pic_list.add(item);
			}
			mImageGridAdapter.setDataSetChanged(pic_list);

		}
	}

	private void initEvent() {
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				ImageInfoBean itemBean = (ImageInfoBean) parent.getAdapter().getItem(position);
				// The add tile opens the picker; any other tile opens the preview at its position,
				// which is a valid image index because the add tile is always last.
				if (itemBean.isAddButton()) {
					ArrayList<String> list_source_image = new ArrayList<String>();
					for (ImageInfoBean itemInfo : pic_list) {
						if (!itemInfo.isAddButton()) {
							list_source_image.add(itemInfo.getSource_image());
						}
					}
					openCameraSDKPhotoPick(SendHaKeQuanActivity.this, list_source_image);
				} else {
					openCameraSDKImagePreview(SendHaKeQuanActivity.this, pic_list.get(position).getSource_image(), position);
				}
			}
		});

		findViewById(R.id.layout_location).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideInputIME(v);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", bean);
				MyUtil.startActivityForResult(ctx, locationActivity.class, 11, bundle);
			}
		});
		findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideInputIME(v);
				String contentstr = content.getText().toString();
				// Requires text or at least one image: a size below 2 means only the add tile is
				// left. For example, empty text with one picture gives size 2 and passes.
				if (contentstr.isEmpty() && pic_list.size() < 2) {
					LogUtil.ToastShow(ctx, "内容不能为空!");
					return;
				}
				RequestParams paramMap = new RequestParams();
				paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
				paramMap.put("content", contentstr);
				paramMap.put("address", tv_location.getText().toString());
				if (bean != null) {
					paramMap.put("longitude", bean.getPois_lng());
					paramMap.put("latitude", bean.getPois_lat());
				}else{
					paramMap.put("longitude", "");
					paramMap.put("latitude", "");
				}

				ArrayList<String> imgPaths = new ArrayList<String>();
				ArrayList<String> imgPaths2 = new ArrayList<String>();

				for (int i = 0; i < pic_list.size(); i++) {
					if (!pic_list.get(i).isAddButton) {
						imgPaths.add(pic_list.get(i).getSource_image());
						imgPaths2.add("file://" + pic_list.get(i).getSource_image());
					}
				}
				getMyHttpData(Constant.URL_getJournalInsert, imgPaths, imgPaths2, paramMap);
			}
		});
		// The adapter's delete control removes the tile and the entry at the same position in the
		// shared image list, keeping both lists aligned.
		mImageGridAdapter.setOnItemClickListener(new MyBaseAdapter.OnItemClickListener() {
			public void onItemClick(int which, int position, String... str) {
				mImageGridAdapter.deleteItem(position);
				mCameraSdkParameterInfo.getImage_list().remove(position);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 11:
			if (resultCode == RESULT_OK) {
				bean = (PoisBean) data.getSerializableExtra("bean");
				// A returned id of "-1" clears the label, but bean is still stored, so its
				// coordinates are still sent.
				if (bean.getPoisId().equals("-1")) {
					tv_location.setText("");
				} else {
					tv_location.setText(bean.getPoisTitle());
				}
			}
			break;
		// Picker result: handled whenever data is present, whatever the result code.
		case 200:
			if (data != null) {
				Bundle bundle = data.getExtras();
				getBundle(bundle);
			}
			break;

		// The preview returns the position of an image to remove; a missing extra yields -1, and
		// then nothing is removed.
		case 300:
			if (data != null) {
				int position = data.getIntExtra("position", -1);
				if (position >= 0) {
					mImageGridAdapter.deleteItem(position);
					mCameraSdkParameterInfo.getImage_list().remove(position);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Stores the tapped index in the shared parameters so the preview opens on it; the result
	 * comes back as request 300.
	 */
	public void openCameraSDKImagePreview(Activity activity, String photoPath, int position) {
		mCameraSdkParameterInfo.setPosition(position);
		Intent intent = new Intent();
		intent.setClassName(activity.getApplication(), "com.muzhi.camerasdk.PreviewActivity");
		Bundle b = new Bundle();
		b.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
		intent.putExtras(b);
		startActivityForResult(intent, 300);
	}

	/**
	 * Launches the picker with the shared parameters, which carry the cap and, after a first pick,
	 * the current image list; the result comes back as request 200.
	 */
	public void openCameraSDKPhotoPick(Activity activity, ArrayList<String> list_data) {
		Intent intent = new Intent();
		intent.setClassName(activity.getApplication(), "com.muzhi.camerasdk.PhotoPickActivity");
		Bundle b = new Bundle();
		b.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
		intent.putExtras(b);
		startActivityForResult(intent, 200);
	}

	/**
	 * Attaches each image as a stream under the keys image[0], image[1] and so on, then uploads
	 * the form; imgPaths2 is kept for the local feed entry built on success. Exceptions while
	 * building or starting the request are caught and printed.
	 */
	private void getMyHttpData(String url, final ArrayList<String> imgPaths, final ArrayList<String> imgPaths2, RequestParams paramMap) {

		try {
			SVProgressHUD.showWithProgress(ctx, "进度0 %", SVProgressHUD.SVProgressHUDMaskType.Black);
			LogUtil.Mylog(Tag, url + "?" + paramMap.toString());
			LogUtil.Mylog(Tag, "imgPath----" + imgPaths.toString());
			for (int i = 0; i < imgPaths.size(); i++) {
				paramMap.put("image[" + i + "]", ImageTools.getimageInputStream(imgPaths.get(i)));
			}
			MyUtil.UploadImgs(url, paramMap, new MyUtil.UpImgListener() {
				@Override
				public void onSuccess(String code, String result) {
					LogUtil.ToastShow(ctx, "提交成功!");
					SVProgressHUD.dismiss(ctx);
					MomentsBean momentsBean = new MomentsBean();
					momentsBean.userBean = SzApplication.getInstance().getUserBean();
					momentsBean.dynamicInfo.candelete = true;
					momentsBean.dynamicInfo.createTime = DateUtil.getCurrentTime();
					// The server's result string becomes the local entry's id.
					momentsBean.dynamicInfo.dynamicId = result;
					// The type comes from the image count: two or more give 11, exactly one gives
					// 9, and none gives 10. For example, three pictures give 11.
					if (imgPaths2.size() > 1) {
						momentsBean.dynamicInfo.dynamicType = 11;
					} else if (imgPaths2.size() == 1) {
						momentsBean.dynamicInfo.dynamicType = 9;
					} else {
						momentsBean.dynamicInfo.dynamicType = 10;
					}
					momentsBean.dynamicInfo.praiseState = 0;
					ContentInfo contentInfo = new ContentInfo();
					contentInfo.address = tv_location.getText().toString();
					contentInfo.imgurl = imgPaths2;
					contentInfo.textField = content.getText().toString();
					if (bean != null) {
						contentInfo.lat = bean.getPois_lat();
						contentInfo.lng = bean.getPois_lng();
					}
					momentsBean.content = contentInfo;
					// Newest first: the entry is prepended, saved under the key read in onCreate,
					// and then announced with a broadcast whose action is MyQuanActivity.Tag.
					beans.add(0, momentsBean);
					ACacheUtil.saveData(ctx, "Tab4_HaKeQuan", beans);
					sendBroadcast(new Intent(MyQuanActivity.Tag));
					// The activity finishes 500 ms after the success toast.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							MyUtil.finishActivity(ctx);
						}
					}, 500);
				}

				@Override
				public void onStart() {
					SVProgressHUD.showWithProgress(ctx, "进度0 %", SVProgressHUD.SVProgressHUDMaskType.Black);
				}

				@Override
				public void onProgress(int progress) {
					// Updates the bar and label until the bar reaches its max; the next callback
					// after that dismisses the HUD and resets the bar to 0.
					if (SVProgressHUD.getProgressBar(ctx).getMax() != SVProgressHUD.getProgressBar(ctx).getProgress()) {
						SVProgressHUD.getProgressBar(ctx).setProgress(progress);
						SVProgressHUD.setText(ctx, "进度 " + progress + "%");
					} else {
						SVProgressHUD.dismiss(ctx);
						SVProgressHUD.getProgressBar(ctx).setProgress(0);
					}
				}

				@Override
				public void onFailure() {
					// Both failure callbacks dismiss the HUD and reset the bar; the string variant
					// also shows the server's message.
					SVProgressHUD.dismiss(ctx);
					SVProgressHUD.getProgressBar(ctx).setProgress(0);
				}

				@Override
				public void onFailure(String result) {
					SVProgressHUD.dismiss(ctx);
					SVProgressHUD.getProgressBar(ctx).setProgress(0);
					LogUtil.ToastShow(ctx, result);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();

		}

	}
}
