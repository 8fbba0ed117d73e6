/*
 * Pairs a level_id with its level_name; both are strings defaulting to "".
 */
package com.zp.pet.bean;

public class LevelBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String level_id = "";
	private String level_name = "";
	public LevelBean() {
	}
	/**
	 * Fills both fields at once, for building an entry in code rather than through the two
	 * setters.
	 */
	public LevelBean(String level_id, String level_name) {
		this.level_id = level_id;
		this.level_name = level_name;
	}
	public String getLevel_id() {
		return level_id;
	}
	public void setLevel_id(String level_id) {
		this.level_id = level_id;
	}
	public String getLevel_name() {
		return level_name;
	}
	public void setLevel_name(String level_name) {
		this.level_name = level_name;
	}
}
