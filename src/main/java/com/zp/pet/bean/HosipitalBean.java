/*
 * Holds one entry as strings: its id, name, headimg, address and tel, a score, distance,
 * office_time and cost, coordinates, an is_ruzhu flag and a collect_id. Every field defaults to
 * "", so no getter returns null unless a setter was given null.
 */
package com.zp.pet.bean;

public class HosipitalBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String hosId = "";
	private String name = "";
	private String headimg = "";
	private String address = "";
	private String tel = "";
	private String score = "";
	/**
	 * distance is text as well; sort entries by its parsed number, since sorting the strings would
	 * put "10" before "9".
	 */
	private String distance = "";
	private String office_time = "";
	private String cost = "";
	/**
	 * Latitude and longitude are strings; convert them with Double.parseDouble before use, which
	 * throws NumberFormatException on the default "".
	 */
	private String latitude = "";
	private String longitude = "";
	/**
	 * is_ruzhu is a string flag, so compare it with equals against the expected text rather than
	 * treating it as a boolean.
	 */
	private String is_ruzhu = "";
	private String collect_id = "";
	public String getHosId() {
		return hosId;
	}
	public void setHosId(String hosId) {
		this.hosId = hosId;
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
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getOffice_time() {
		return office_time;
	}
	public void setOffice_time(String office_time) {
		this.office_time = office_time;
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getIs_ruzhu() {
		return is_ruzhu;
	}
	public void setIs_ruzhu(String is_ruzhu) {
		this.is_ruzhu = is_ruzhu;
	}
	public String getCollect_id() {
		return collect_id;
	}
	public void setCollect_id(String collect_id) {
		this.collect_id = collect_id;
	}
}
