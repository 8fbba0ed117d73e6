/*
 * A read-only record of a shop_id, its is_pass state, errorcontent, a name, tel and reason, and
 * the headimg, id_cart and license strings. All of them default to "", and there are no setters
 * here.
 */
package com.zp.pet.bean.data;

import com.zp.pet.bean.BaseBean;

/**
 * 店铺认证信息: fields carry the server's JSON keys, filled by JSONAnalyze.
 */
public class CertificationShopDataBean extends BaseBean {
	private String shop_id = "";
	private String is_pass = "";//"-1" 未通过 "0" 审核中 "1" 已通过
	private String errorcontent = "";
	private String name = "";
	private String tel = "";
	private String reason = "";
	private String headimg = "";
	private String id_cart = "";
	private String license = "";
	public String getShop_id() {
		return shop_id;
	}
	/**
	 * A fresh bean returns "", which equals none of "-1", "0" or "1", so handle that case
	 * separately when branching.
	 */
	public String getIs_pass() {
		return is_pass;
	}
	public String getErrorcontent() {
		return errorcontent;
	}
	public String getName() {
		return name;
	}
	public String getTel() {
		return tel;
	}
	public String getReason() {
		return reason;
	}
	public String getHeadimg() {
		return headimg;
	}
	public String getId_cart() {
		return id_cart;
	}
	public String getLicense() {
		return license;
	}
}
