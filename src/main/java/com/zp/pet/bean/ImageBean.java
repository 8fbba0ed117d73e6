/*
 * Holds an image address with its id, type and related good and shop fields, all strings
 * defaulting to "".
 */
package com.zp.pet.bean;

public class ImageBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String imgId = "";
	private String imgUrl = "";
	private String type = "";
	private String good_id = "";
	private String shop_id = "";
	private String shop_name = "";
	/**
	 * Declared because the one-argument constructor below removes the implicit no-argument one.
	 */
	public ImageBean() {
	}
	/**
	 * Sets only the address; id, type and the good and shop fields keep "".
	 */
	public ImageBean(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setImgId(String imgId) {
		this.imgId = imgId;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setGood_id(String good_id) {
		this.good_id = good_id;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
}
