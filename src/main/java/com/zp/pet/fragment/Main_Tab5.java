/*
 * Shows the user's profile tab: a round avatar, the nickname, a sign-in label and a points total,
 * plus rows that each open another screen. The user data lives in the app-wide UserBean held by
 * SzApplication. addData fetches a fresh copy from the server, merges it into that bean and
 * redraws. onResume redraws the avatar and nickname from the cached bean each time, and refetches
 * only on every fifth resume. Tapping the sign-in label runs HttpGet, which writes the new points
 * and signed flag back into the cached bean so later redraws keep them.
 */
package com.zp.pet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.AccountActivity;
import com.zp.pet.AddressManageActivity;
import com.zp.pet.CertificationDoctorActivity;
import com.zp.pet.CertificationPetActivity;
import com.zp.pet.CertificationShopActivity;
import com.zp.pet.ChangePersonalInfoActivity;
import com.zp.pet.CollectActivity;
import com.zp.pet.ElectronicRecordsActivity;
import com.zp.pet.InvitateActivity;
import com.zp.pet.MallIntegralActivity;
import com.zp.pet.MyPetActivity;
import com.zp.pet.MyQuanActivity;
import com.zp.pet.OrderActivity;
import com.zp.pet.R;
import com.zp.pet.SelectIdentityActivity;
import com.zp.pet.SettingActivity;
import com.zp.pet.WebActivity;
import com.zp.pet.bean.UserBean;
import com.zp.pet.common.BaseFragment;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DPImageOptions;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.RoundImageView;

public class Main_Tab5 extends BaseFragment implements View.OnClickListener {
	private TextView tv_sign = null;
	private TextView tv_name = null;
	private TextView tv_info = null;
	private TextView tv_jifen = null;
	private RoundImageView iv_head = null;
	/**
	 * Counts onResume calls for the life of this fragment instance; only multiples of five trigger
	 * a server fetch.
	 */
	private int resumeCount = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main_tab5, container, false);
	}

	/**
	 * Looks up the views that init, refreshData and the callbacks write to; those methods
	 * dereference these fields, so this lookup must have run before them.
	 */
	@Override
	protected void findViewId() {
		tv_sign = (TextView) getView().findViewById(R.id.tv_sign);
		tv_name = (TextView) getView().findViewById(R.id.tv_name);
		tv_jifen = (TextView) getView().findViewById(R.id.tv_jifen);
		tv_info = (TextView) getView().findViewById(R.id.tv_info);
		iv_head = (RoundImageView) getView().findViewById(R.id.iv_head);
	}

	/**
	 * Routes every listed view to this fragment's onClick, which tells the views apart by id, then
	 * starts the first profile fetch.
	 */
	@Override
	protected void init() {
		tv_sign.setOnClickListener(this);
		getView().findViewById(R.id.mine_edit).setOnClickListener(this);
		getView().findViewById(R.id.mine_setting).setOnClickListener(this);
		getView().findViewById(R.id.layout_mine_ll1).setOnClickListener(this);
		getView().findViewById(R.id.layout_mine_ll0).setOnClickListener(this);
		getView().findViewById(R.id.layout_mine_ll2).setOnClickListener(this);
		getView().findViewById(R.id.layout_mine_ll3).setOnClickListener(this);
		getView().findViewById(R.id.layout_mine_ll3a).setOnClickListener(this);
		getView().findViewById(R.id.layout_gps).setOnClickListener(this);
		getView().findViewById(R.id.layout_mine_ll4).setOnClickListener(this);
		getView().findViewById(R.id.layout_mine_ll5).setOnClickListener(this);
		getView().findViewById(R.id.layout_mine_ll5a).setOnClickListener(this);
		getView().findViewById(R.id.layout_mine_ll6).setOnClickListener(this);
		getView().findViewById(R.id.layout_mine_ll7).setOnClickListener(this);
		getView().findViewById(R.id.layout_mine_ll8).setOnClickListener(this);
		getView().findViewById(R.id.layout_mine_ll9).setOnClickListener(this);
		addData();
	}

	/**
	 * Requests the profile for the cached user id. On success the merged bean replaces the cached
	 * one, but the views are redrawn from the server's own bean. Both error callbacks are empty,
	 * so on failure the views keep whatever they last showed.
	 */
	private void addData() {
		RequestParams paramMap = new RequestParams();
		paramMap.put("user_id",
				SzApplication.getInstance().getUserBean().getUserId());
		DataApi.getInstance().getChangePersonal(Constant.URL_getgetPetInfo,
				paramMap, new GetDataInterface<UserBean>() {

					@Override
					public void returnData(String code, UserBean data) {
						// The merged result is stored app-wide so that onResume, which reads only
						// the cached bean, sees the server's values.
						UserBean userBean = MyUtil.compareUserBean(
								SzApplication.getInstance().getUserBean(), data);
						SzApplication.getInstance().setUserBean(userBean);
						refreshData(data);
					}

					@Override
					public void returnErrorData(String code, String errorString) {
					}

					@Override
					public void returnErrorData() {
					}
				});
	}

	/**
	 * An is_sign of "1" disables the label so the user cannot sign in twice; any other value
	 * re-enables it. getIs_sign must not be null, since equals is called on it.
	 */
	private void refreshData(UserBean data) {
		if (data.getIs_sign().equals("1")) {
			tv_sign.setEnabled(false);
			tv_sign.setText("已签到");
		} else {
			tv_sign.setText("签到");
			tv_sign.setEnabled(true);
		}
		// The points string passes through MyUtil.stringtoInteger before display, unlike the
		// sign-in callback, which shows the server's string as it arrives.
		tv_jifen.setText("我的积分" + MyUtil.stringtoInteger(data.getIntegral())
				+ "分");
		// tv_info is hidden on every redraw, whatever the data holds.
		tv_info.setVisibility(View.GONE);
	}

	/**
	 * The avatar and nickname come from the cached bean on every resume, so changes saved to
	 * SzApplication by other screens show up when the user returns.
	 */
	@Override
	public void onResume() {
		super.onResume();
		ImageLoader.getInstance().displayImage(SzApplication.getInstance().getUserBean().getHeadimg(), iv_head, DPImageOptions.getRoundeOption(R.drawable.def_upload_headphoto));
		tv_name.setText(SzApplication.getInstance().getUserBean().getUser_nick());
		resumeCount++;
		// Example: resumes one to four redraw from the cache, the fifth fetches from the server,
		// six to nine use the cache again, and the tenth fetches.
		if (resumeCount % 5 == 0) {
			addData();
		} else {
			refreshData(SzApplication.getInstance().getUserBean());
		}
	}

	@Override
	public void onClick(View v) {
		// A new Bundle is made for each click; only the layout_gps and layout_mine_ll6 branches
		// put anything in it.
		Bundle bundle=new Bundle();
		switch (v.getId()) {
		case R.id.layout_mine_ll1:
			MyUtil.startActivity(getActivity(), OrderActivity.class);
			break;
		case R.id.layout_mine_ll2:
			// An is_pet of "0" sends the user to pet certification instead, and the return skips
			// the MyPetActivity launch below.
			if (SzApplication.getInstance().getUserBean().getIs_pet()
					.equals("0")) {
				MyUtil.startActivity(getActivity(),
						CertificationPetActivity.class);
				return;
			}
			MyUtil.startActivity(getActivity(), MyPetActivity.class);
			break;
		case R.id.layout_mine_ll3:
			MyUtil.startActivity(getActivity(), MyQuanActivity.class);
			break;
		case R.id.mine_setting:
			MyUtil.startActivity(getActivity(), SettingActivity.class);
			break;
		case R.id.mine_edit:
			MyUtil.startActivity(getActivity(), ChangePersonalInfoActivity.class);
			break;
		case R.id.layout_mine_ll4:
			MyUtil.startActivity(getActivity(), CollectActivity.class);
			break;
		// Signing in sends only the cached user id; the result is handled in HttpGet.
		case R.id.tv_sign:
			RequestParams paramMap = new RequestParams();
			paramMap.put("user_id",
					SzApplication.getInstance().getUserBean().getUserId());
			HttpGet(Constant.URL_getsign, paramMap);
			break;
		case R.id.layout_mine_ll0:
			MyUtil.startActivity(getActivity(), AccountActivity.class);
			break;
		case R.id.layout_gps:
			// WebActivity gets a type of "8" and a fixed url through the bundle.
			bundle.putString("type", "8");
			bundle.putString("url","http://203.0.113.10:8081");
			MyUtil.startActivity(getActivity(), WebActivity.class,bundle);
			break;
		case R.id.layout_mine_ll3a:
			MyUtil.startActivity(getActivity(), MallIntegralActivity.class);
			break;
		case R.id.layout_mine_ll5a:
			MyUtil.startActivity(getActivity(), AddressManageActivity.class);
			break;
		case R.id.layout_mine_ll6:
			// With no doctor id (null, empty or "0") the user goes straight to the records screen
			// as "pet". Otherwise they first choose an identity, and the bundle names
			// ElectronicRecordsActivity as the next target.
			String doctor_id = SzApplication.getInstance().getUserBean().getDoctor_id();
			if(doctor_id == null ||doctor_id.equals("") || doctor_id.equals("0")){
				bundle.putString("type", "pet");
				MyUtil.startActivity(getActivity(),ElectronicRecordsActivity.class,bundle);
			}else{
				bundle.putString("type", "ElectronicRecordsActivity");
				MyUtil.startActivity(getActivity(), SelectIdentityActivity.class,bundle);
			}
			break;
		case R.id.layout_mine_ll7:
			MyUtil.startActivity(getActivity(), CertificationDoctorActivity.class);
			break;
		case R.id.layout_mine_ll8:
			MyUtil.startActivity(getActivity(), CertificationShopActivity.class);
			break;
		case R.id.layout_mine_ll9:
			MyUtil.startActivity(getActivity(),InvitateActivity.class);
			break;

		default:
			break;
		}

	}

	// 签到
	private void HttpGet(String url, RequestParams paramMap) {
		// The loading indicator shown here is hidden in each of the three callbacks. On success
		// the response body is taken as the new points total and saved with is_sign "1" into the
		// cached bean, so the next refreshData from onResume keeps the label disabled.
		this.showCatLoading();
		DataApi.getInstance().getDataIsString(url, paramMap,
				new GetDataInterface<String>() {

					@Override
					public void returnData(String code, String data) {
						hideCatLoading();
						LogUtil.ToastShow(getActivity(), "签到成功!");
						tv_sign.setText("已签到");
						UserBean userBean = SzApplication.getInstance()
								.getUserBean();
						// The server's string becomes the integral field and is shown unchanged on
						// tv_jifen below.
						userBean.setIntegral(data);
						userBean.setIs_sign("1");
						SzApplication.getInstance().setUserBean(userBean);
						tv_sign.setEnabled(false);
						tv_jifen.setText("我的积分" + data + "分");
					}

					@Override
					public void returnErrorData(String code, String errorString) {
						// A server-reported error is shown as a toast, and the label stays enabled
						// so the user can try again.
						hideCatLoading();
						LogUtil.ToastShow(getActivity(), errorString);
					}

					@Override
					public void returnErrorData() {
						hideCatLoading();
					}
				});
	}

	/**
	 * After the base teardown the root view is removed from its parent container; getView() must
	 * still return the view at this point.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ViewGroup parent = (ViewGroup) getView().getParent();
		parent.removeView(getView());
	}
}
