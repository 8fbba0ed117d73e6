/*
 * Holds one entry's id, type, integral amount, content and time, all as strings that default to
 * "".
 */
package com.zp.pet.bean;

public class JiFenBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String int_id = "";
	private String type = "";
	/**
	 * integral is text; parse it before summing entries, since adding the strings would join them,
	 * "10" + "5" giving "105".
	 */
	private String integral = "";
	private String content = "";
	private String add_time = "";
	public void setInt_id(String int_id) {
		this.int_id = int_id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
