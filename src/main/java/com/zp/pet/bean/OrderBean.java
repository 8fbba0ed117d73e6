/*
 * Describes one order as strings, plus its list of products and its delivery address. state,
 * shopping_status, pay_status and is_reply are independent strings, and nothing here ties them
 * together. The accessors store and return values unchanged.
 */
package com.zp.pet.bean;

import java.util.ArrayList;

public class OrderBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String orderName = "" ;
	private String orderTime = "" ;
	private String orderId = "" ;
	private String money = "" ;
	/**
	 * Starts empty rather than null. getProductBeans returns this same list, so adding to it
	 * changes the order itself.
	 */
	private ArrayList<ProductBean> productBeans = new ArrayList<ProductBean>();
	/**
	 * Non-null by default, so address fields can be read on a new order. setAddressBean stores the
	 * given object, or null, as is.
	 */
	private AddressBean addressBean = new AddressBean() ;
	private String state = "" ;
	private String is_reply = "" ;
	public String getIs_reply() {
		return is_reply;
	}

	public void setIs_reply(String is_reply) {
		this.is_reply = is_reply;
	}

	private String shopping_status = "" ;
	private String pay_status = "" ;
	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public String getShopping_status() {
		return shopping_status;
	}

	public void setShopping_status(String shopping_status) {
		this.shopping_status = shopping_status;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public ArrayList<ProductBean> getProductBeans() {
		return productBeans;
	}

	public void setProductBeans(ArrayList<ProductBean> productBeans) {
		this.productBeans = productBeans;
	}

	public AddressBean getAddressBean() {
		return addressBean;
	}

	public void setAddressBean(AddressBean addressBean) {
		this.addressBean = addressBean;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
	
}
