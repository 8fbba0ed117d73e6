/*
 * A read-only record of a tel, money amount, status and add_time, all strings defaulting to "".
 */
package com.zp.pet.bean;

/**
 * 提现记录: fields carry the server's JSON keys, filled by JSONAnalyze.
 */
public class TiXianBean extends BaseBean {
	private String tel = "";
	private String money = "";
	/**
	 * Compare with "1".equals(getStatus()), since the status is text.
	 */
	private String status = "";//"1" 已提现
	private String add_time = "";
	public String getTel() {
		return tel;
	}
	public String getMoney() {
		return money;
	}
	public String getStatus() {
		return status;
	}
	public String getAdd_time() {
		return add_time;
	}
}
