/*
 * findViewId registers the receiver on Tag before it sends the refreshUnDot broadcast, so a prompt
 * reply is not missed. Each count broadcast carries both numbers, and both badges are set from it.
 * A missing extra reads as 0 and hides its badge. A tap opens the entry's screen; the consultation
 * entry goes straight to the list for ordinary users and through the identity choice for doctors.
 */
package com.zp.pet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zp.pet.FriendActivity;
import com.zp.pet.MsgQuanZiActivity;
import com.zp.pet.MsgWenZhengActivity;
import com.zp.pet.MsgYuYueActivity;
import com.zp.pet.R;
import com.zp.pet.SelectIdentityActivity;
import com.zp.pet.common.BaseFragment;
import com.zp.pet.common.SzApplication;
import com.zp.pet.util.MyUtil;

/**
 * The message entries of the social tab: friends, consultations, appointments and the circle.
 * MainActivity sends the unread counts on Tag (friendMsgNum, WenZhengMsgNum), shown as badges.
 */
public class Tab4_Message extends BaseFragment implements View.OnClickListener {
	public static String Tag = Tab4_Message.class.getSimpleName();
	private TextView tv_friendmsgnum = null;
	private TextView tv_wenzhengmsgnum = null;

	private BroadcastReceiver br = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both badges are rewritten on every broadcast, so a sender must include both counts;
			// an absent count clears its badge.
			setNum(tv_friendmsgnum, intent.getIntExtra("friendMsgNum", 0));
			setNum(tv_wenzhengmsgnum, intent.getIntExtra("WenZhengMsgNum", 0));
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_tab4_message, container, false);
	}

	@Override
	protected void findViewId() {
		tv_friendmsgnum = (TextView) getView().findViewById(R.id.tv_friendmsgnum);
		tv_wenzhengmsgnum = (TextView) getView().findViewById(R.id.tv_wenzhengmsgnum);
		getView().findViewById(R.id.ll_friendmsg).setOnClickListener(this);
		getView().findViewById(R.id.ll_wenzhengmsg).setOnClickListener(this);
		getView().findViewById(R.id.ll_yuyuemsg).setOnClickListener(this);
		getView().findViewById(R.id.ll_quanzimsg).setOnClickListener(this);
		IntentFilter ift = new IntentFilter();
		ift.addAction(Tag);
		// Registered on the activity, so it keeps receiving until onDestroyView, not only while
		// this tab is shown.
		getActivity().registerReceiver(br, ift);
		// The counts sent before this tab existed were missed; MainActivity sends them again.
		getActivity().sendBroadcast(new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION").putExtra("refreshUnDot", ""));
	}

	@Override
	protected void init() {
	}

	/** Counts above 99 show as "99+"; none hides the badge. */
	private void setNum(TextView tv, int num) {
		if (num > 0) {
			tv.setVisibility(View.VISIBLE);
			// Example: 7 shows "7" and 150 shows "99+", while 0 or a negative count hides the
			// badge.
			tv.setText(num > 99 ? "99+" : num + "");
		} else {
			tv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_friendmsg:
			MyUtil.startActivity(getActivity(), FriendActivity.class);
			break;
		case R.id.ll_wenzhengmsg:
			// A doctor first picks whether to see the consultations as doctor or as pet owner.
			String doctor_id = SzApplication.getInstance().getUserBean().getDoctor_id();
			// A doctor_id that is null, empty or "0" takes the user straight to the list, with no
			// identity choice.
			if (doctor_id == null || doctor_id.equals("") || doctor_id.equals("0")) {
				MyUtil.startActivity(getActivity(), MsgWenZhengActivity.class);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("type", "MsgWenZhengActivity");
				MyUtil.startActivity(getActivity(), SelectIdentityActivity.class, bundle);
			}
			break;
		case R.id.ll_yuyuemsg:
			MyUtil.startActivity(getActivity(), MsgYuYueActivity.class);
			break;
		case R.id.ll_quanzimsg:
			MyUtil.startActivity(getActivity(), MsgQuanZiActivity.class);
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registerReceiver call in findViewId.
		getActivity().unregisterReceiver(br);
		ViewGroup parent = (ViewGroup) getView().getParent();
		parent.removeView(getView());
	}
}
