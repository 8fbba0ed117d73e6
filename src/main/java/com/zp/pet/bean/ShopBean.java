/*
 * Holds a shopId, shopName, shopImg, count and salse, all strings defaulting to "".
 */
package com.zp.pet.bean;

public class ShopBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String shopId = "";
	private String shopName = "";
	private String shopImg = "";
	/**
	 * count is text; parse it with Integer.parseInt before doing sums, and guard against "", which
	 * that call rejects.
	 */
	private String count = "";
	/**
	 * salse has no setter here, so it reads "" unless the private field is written some other way.
	 */
	private String salse = "";
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getShopImg() {
		return shopImg;
	}
	public void setShopImg(String shopImg) {
		this.shopImg = shopImg;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getSalse() {
		return salse;
	}
}
