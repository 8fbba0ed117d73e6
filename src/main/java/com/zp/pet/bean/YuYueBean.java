/*
 * Holds one entry's itemId, date, office_time, add_time, user_name, tel and headimg as strings,
 * plus a nested DoctorBean.
 */
package com.zp.pet.bean;

public class YuYueBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String itemId = "";
	/**
	 * date and add_time are separate strings; setting one does not fill the other.
	 */
	private String date = "";
	/**
	 * office_time is free text here; nothing in this class checks or parses it.
	 */
	private String office_time = "";
	private String add_time = "";
	private String user_name = "";
	private String tel = "";
	private String headimg = "";
	/**
	 * Created with this bean, so getDoctorBean never returns null unless setDoctorBean was given
	 * null, and callers can fill it directly.
	 */
	private DoctorBean doctorBean = new DoctorBean();
	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getOffice_time() {
		return office_time;
	}
	public void setOffice_time(String office_time) {
		this.office_time = office_time;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
	public DoctorBean getDoctorBean() {
		return doctorBean;
	}
	public void setDoctorBean(DoctorBean doctorBean) {
		this.doctorBean = doctorBean;
	}
}
