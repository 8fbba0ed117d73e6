/*
 * Holds one entry's ids (chat_id, userId, link_id, doctor_id), a name and headimg, addtime,
 * content, two separate text fields state and status, an IM string, a due_time and the boolean
 * hasCommend. Strings default to "" and hasCommend to false.
 */
package com.zp.pet.bean;

public class WenZhengBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String chat_id = "";
	private String userId = "";
	/**
	 * state and status are distinct fields; setting one leaves the other at "", so read the one
	 * the caller actually filled.
	 */
	private String state = "";
	private String link_id = "";
	private String doctor_id = "";
	private String name = "";
	private String headimg = "";
	private String addtime = "";
	private String content = "";
	private String status = "";
	private boolean hasCommend = false;
	/**
	 * The field name starts with two capitals, so its accessors are getIM and setIM, and
	 * java.beans introspection keeps the property name as "IM".
	 */
	private String IM = "";
	/**
	 * due_time is plain text; comparing two such strings orders them correctly only if both share
	 * one fixed format, so parse them first otherwise.
	 */
	private String due_time = "";
	public String getChat_id() {
		return chat_id;
	}
	public void setChat_id(String chat_id) {
		this.chat_id = chat_id;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setLink_id(String link_id) {
		this.link_id = link_id;
	}
	public String getDoctor_id() {
		return doctor_id;
	}
	public void setDoctor_id(String doctor_id) {
		this.doctor_id = doctor_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public boolean isHasCommend() {
		return hasCommend;
	}
	public void setHasCommend(boolean hasCommend) {
		this.hasCommend = hasCommend;
	}
	public String getIM() {
		return IM;
	}
	public void setIM(String IM) {
		this.IM = IM;
	}
	public String getDue_time() {
		return due_time;
	}
	public void setDue_time(String due_time) {
		this.due_time = due_time;
	}
}
