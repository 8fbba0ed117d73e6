/*
 * Carries one product line as strings that default to "": ids, images, name, price, stock, the
 * chosen attribute with its id and price, quantity, shop details, rec_id and collect_id. Two lists
 * hold the attribute choices and the banner images. Every accessor stores and returns its value
 * unchanged, so price, num and productStock stay unparsed text.
 */
package com.zp.pet.bean;

import java.util.ArrayList;

public class ProductBean extends BaseBean {
	
	
	private static final long serialVersionUID = 1L;
	/**
	 * Never null on a new bean. getAttrBeans hands back this same list, so a caller that adds to
	 * it changes the product. setAttrBeans puts in the given list without copying it.
	 */
	private ArrayList<ProductAttrBean> attrBeans = new ArrayList<ProductAttrBean>();
	public ArrayList<ProductAttrBean> getAttrBeans() {
		return attrBeans;
	}

	private String url = "" ;
	private String rec_id = "" ;
	private String collect_id = "" ;
	private String productId = "";
	private String productImg = "";
	private String productImgThumb = "";
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRec_id() {
		return rec_id;
	}

	public void setRec_id(String rec_id) {
		this.rec_id = rec_id;
	}

	public String getCollect_id() {
		return collect_id;
	}

	public void setCollect_id(String collect_id) {
		this.collect_id = collect_id;
	}

	public void setAttrBeans(ArrayList<ProductAttrBean> attrBeans) {
		this.attrBeans = attrBeans;
	}

	private String productImgSmall = "";
	/**
	 * Follows the same sharing rules as attrBeans. The getter returns the live list, and the
	 * setter keeps the caller's reference, null included.
	 */
	private ArrayList<ImageBean> brannerImg = new ArrayList<ImageBean>();
	public ArrayList<ImageBean> getBrannerImg() {
		return brannerImg;
	}

	public void setBrannerImg(ArrayList<ImageBean> brannerImg) {
		this.brannerImg = brannerImg;
	}

	public String getProductId() {
		return productId;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopImg() {
		return shopImg;
	}

	public void setShopImg(String shopImg) {
		this.shopImg = shopImg;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductImg() {
		return productImg;
	}

	public String getProductAttr() {
		return productAttr;
	}

	public String getProductImgThumb() {
		return productImgThumb;
	}

	public void setProductImgThumb(String productImgThumb) {
		this.productImgThumb = productImgThumb;
	}

	public String getProductImgSmall() {
		return productImgSmall;
	}

	public void setProductImgSmall(String productImgSmall) {
		this.productImgSmall = productImgSmall;
	}

	public String getProductAttrId() {
		return productAttrId;
	}

	public void setProductAttrId(String productAttrId) {
		this.productAttrId = productAttrId;
	}

	public String getProductAttrPrice() {
		return productAttrPrice;
	}

	public void setProductAttrPrice(String productAttrPrice) {
		this.productAttrPrice = productAttrPrice;
	}

	/**
	 * These fields sit below the accessors that use them. Their "" initialisers still run before
	 * any method can be called on the bean, so their position has no effect.
	 */
	private String productAttrId = "";
	private String productAttrPrice = "";
	private String price = "";
	private String productName = "";
	/**
	 * productAttr, productAttrId and productAttrPrice are set separately. Nothing here checks that
	 * they describe the same attribute, or that productAttrPrice agrees with price.
	 */
	private String productAttr = "";
	private String num = "";
	private String productStock = "";

	private String shopId = "";
	private String shopImg = "";

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	private String shopName = "";

	public void setProductAttr(String productAttr) {
		this.productAttr = productAttr;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getProductStock() {
		return productStock;
	}

	public void setProductStock(String productStock) {
		this.productStock = productStock;
	}

	public void setProductImg(String productImg) {
		this.productImg = productImg;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
}
