/*
 * Holds one time entry as strings that default to "": item id, time id, office time, date and
 * state. Its getters and setters store and return values unchanged and do not check their format.
 */
package com.zp.pet.bean;

public class YuYueTimeBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String itemId = "" ;
	private String time_id = "" ;
	private String office_time = "" ;
	private String date = "" ;
	private String state = "" ;
	public String getItemId() {
		return itemId;
	}
	public String getTime_id() {
		return time_id;
	}
	public void setTime_id(String time_id) {
		this.time_id = time_id;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public String getOffice_time() {
		return office_time;
	}
	public void setOffice_time(String office_time) {
		this.office_time = office_time;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	
}
