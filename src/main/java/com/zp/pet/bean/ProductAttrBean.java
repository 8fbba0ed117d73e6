/*
 * Holds an attr_id, attr_value and attr_price, all strings defaulting to "".
 */
package com.zp.pet.bean;

public class ProductAttrBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String attr_id = "";
	private String attr_value = "";
	/**
	 * The price is text; parse it, for example with new BigDecimal(getAttr_price()), before adding
	 * it to a total, and note that "" would throw NumberFormatException.
	 */
	private String attr_price = "";
	public String getAttr_id() {
		return attr_id;
	}
	public void setAttr_id(String attr_id) {
		this.attr_id = attr_id;
	}
	public String getAttr_value() {
		return attr_value;
	}
	public void setAttr_value(String attr_value) {
		this.attr_value = attr_value;
	}
	public String getAttr_price() {
		return attr_price;
	}
	public void setAttr_price(String attr_price) {
		this.attr_price = attr_price;
	}
}
