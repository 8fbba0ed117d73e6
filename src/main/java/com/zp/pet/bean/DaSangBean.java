/*
 * A read-only record of an order number, time, user and doctor names, amount, payment status and
 * head image, all kept as strings with no setters here.
 */
package com.zp.pet.bean;

/**
 * 打赏记录: fields carry the server's JSON keys, filled by JSONAnalyze.
 */
public class DaSangBean extends BaseBean {
	private String order_num = "";
	private String add_time = "";
	private String user_name = "";
	private String doctor_name = "";
	private String money = "";
	private String pay_status = "";//"2" 已支付
	private String head_img = "";
	public String getOrder_num() {
		return order_num;
	}
	public String getAdd_time() {
		return add_time;
	}
	public String getUser_name() {
		return user_name;
	}
	public String getDoctor_name() {
		return doctor_name;
	}
	public String getMoney() {
		return money;
	}
	/**
	 * The status is text, so test it with "2".equals(getPay_status()) rather than with ==.
	 */
	public String getPay_status() {
		return pay_status;
	}
	public String getHead_img() {
		return head_img;
	}
}
