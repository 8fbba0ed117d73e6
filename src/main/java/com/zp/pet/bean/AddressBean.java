/*
 * Holds one shipping address: recipient, phone, city, street text and default flag, plus the
 * point-related strings integral, max_integral and ratio. Every string starts out as "" and the
 * flag as false.
 */
package com.zp.pet.bean;

public class AddressBean extends BaseBean {
	/**
	 * Fixed version id for Java serialization.
	 */
	private static final long serialVersionUID = 1L;
	private String addressId = "";
	private String name = "";//收货人
	private String tel = "";
	private String cityname = "";
	private String address = "";
	/**
	 * Accessed through isDefault and setDefault.
	 */
	private boolean isDefault = false;
	private String integral = "";
	/**
	 * Has a setter here but no getter.
	 */
	private String max_integral = "";
	private String ratio = "";
	public String getAddressId() {
		return addressId;
	}
	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getCityname() {
		return cityname;
	}
	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public boolean isDefault() {
		return isDefault;
	}
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public void setMax_integral(String max_integral) {
		this.max_integral = max_integral;
	}
	public String getRatio() {
		return ratio;
	}
	public void setRatio(String ratio) {
		this.ratio = ratio;
	}
}
