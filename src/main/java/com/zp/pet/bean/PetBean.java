/*
 * Holds one pet's profile as strings that default to "". Its getters and setters pass values
 * through unchanged, and getSexName is its only derived value.
 */
package com.zp.pet.bean;

public class PetBean extends BaseBean {
	/**
	 pet_name | 宠物昵称
	 pet_img | 宠物头像
	 pet_weight | 宠物体重
	 pet_birthday| 宠物生日
	 is_quchong | 0没有驱虫 1已驱虫
	 is_yimiao | 0没接种 1已接种
	 sex |  1 公 2 母
	 */
	private static final long serialVersionUID = 1L;
	private String pet_name = "" ; 
	private String pet_img = "" ; 
	private String pet_weight = "" ; 
	private String is_quchong = "" ; 
	private String is_yimiao = "" ; 
	private String sex = "" ; 
	private String pet_birthday = "" ; 
	public String getPet_name() {
		return pet_name;
	}
	public void setPet_name(String pet_name) {
		this.pet_name = pet_name;
	}
	public String getPet_img() {
		return pet_img;
	}
	/**
	 * Not part of the field list above. Like the rest, it starts as "" and has no stated set of
	 * values.
	 */
	private String pet_type = "" ; 
	
	public String getPet_type() {
		return pet_type;
	}
	public void setPet_type(String pet_type) {
		this.pet_type = pet_type;
	}
	public void setPet_img(String pet_img) {
		this.pet_img = pet_img;
	}
	public String getPet_weight() {
		return pet_weight;
	}
	public void setPet_weight(String pet_weight) {
		this.pet_weight = pet_weight;
	}
	public String getIs_quchong() {
		return is_quchong;
	}
	public void setIs_quchong(String is_quchong) {
		this.is_quchong = is_quchong;
	}
	public String getIs_yimiao() {
		return is_yimiao;
	}
	public void setIs_yimiao(String is_yimiao) {
		this.is_yimiao = is_yimiao;
	}
	public String getSex() {
		return sex;
	}
	public String getSexName() {
		// Only an exact "1" maps to 公. "2", an unset "" or any other value gives 母. A null stored
		// through setSex makes this throw NullPointerException.
		return sex.equals("1")?"公":"母";
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getPet_birthday() {
		return pet_birthday;
	}
	public void setPet_birthday(String pet_birthday) {
		this.pet_birthday = pet_birthday;
	}
	
	
}
