package com.zp.pet.fragment;

import android.os.Bundle;

import com.zp.pet.ChatActivity;
import com.zp.pet.bean.WenZhengBean;
import com.zp.pet.common.Constant;
import com.zp.pet.util.MyUtil;

/**
 * 历史诊断: the doctor's finished consultations, read-only. The names, photos and chat ids are the
 * askers'. A per-user cached copy is shown first, then the server list.
 */
public class WenZhengDoctor_History extends WenZhengDoctor_Current {
	public static String Tag = WenZhengDoctor_History.class.getSimpleName();

	@Override
	protected void init() {
		super.init();
		// The history rows show no state and no countdown.
		mAdapter.setTYPE(1);
	}

	@Override
	protected String url() {
		return Constant.URL_getchatMyFinishByDoctor;
	}

	/** A finished chat is only read again. */
	@Override
	protected void open(WenZhengBean bean) {
		Bundle bundle = new Bundle();
		bundle.putString("userId", bean.getIM());
		bundle.putString("doc_name", bean.getName());
		bundle.putString("doc_img", bean.getHeadimg());
		bundle.putString("inputMenu", "hide");
		MyUtil.startActivity(getActivity(), ChatActivity.class, bundle);
	}
}
