/*
 * Holds a product's id, name, picture, integral, exchange_content, my_integral and is_exchange, a
 * url and a list of ImageBean entries, plus add_time, name, tel, address and the boolean
 * is_integral. Strings default to "" and the list to an empty ArrayList, so no getter returns null
 * unless a setter was handed null.
 */
package com.zp.pet.bean;

import java.util.ArrayList;

public class MallBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String productId = "";
	private String productName = "";
	private String productImg = "";
	/**
	 * integral and my_integral are strings; compare them as parsed numbers, because string order
	 * puts "100" before "20".
	 */
	private String integral = "";
	private String exchange_content = "";
	private String my_integral = "";
	/**
	 * is_exchange is a string, not a boolean; test it with equals on the expected text.
	 */
	private String is_exchange = "";
	private String url = "";
	/**
	 * getImageBeans returns this very list, not a copy, so adding to it changes the bean;
	 * setImageBeans stores the caller's list the same way.
	 */
	private ArrayList<ImageBean> imageBeans = new ArrayList<ImageBean>();
	private String add_time = "";
	private String name = "";
	private String tel = "";
	/**
	 * The only boolean here; it defaults to false rather than "".
	 */
	private boolean is_integral = false;
	private String address = "";
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductImg() {
		return productImg;
	}
	public void setProductImg(String productImg) {
		this.productImg = productImg;
	}
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public String getExchange_content() {
		return exchange_content;
	}
	public void setExchange_content(String exchange_content) {
		this.exchange_content = exchange_content;
	}
	public String getMy_integral() {
		return my_integral;
	}
	public void setMy_integral(String my_integral) {
		this.my_integral = my_integral;
	}
	public String getIs_exchange() {
		return is_exchange;
	}
	public void setIs_exchange(String is_exchange) {
		this.is_exchange = is_exchange;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public ArrayList<ImageBean> getImageBeans() {
		return imageBeans;
	}
	public void setImageBeans(ArrayList<ImageBean> imageBeans) {
		this.imageBeans = imageBeans;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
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
	public boolean isIs_integral() {
		return is_integral;
	}
	public void setIs_integral(boolean is_integral) {
		this.is_integral = is_integral;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
}
