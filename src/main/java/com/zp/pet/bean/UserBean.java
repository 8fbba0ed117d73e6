/*
 * Holds one user's account, location, social and balance data as strings that default to "", plus
 * a nested PetBean. getFriend_id, getDoctor_id and getIs_pet fill in a default lazily: each
 * overwrites an empty field with "0" the first time it is read, so reading changes state. getMoney
 * formats the stored amount through MyUtil.priceFormat on every call. toString prints the raw
 * fields, without that formatting or those defaults.
 */
package com.zp.pet.bean;

import com.zp.pet.util.MyUtil;

public class UserBean extends BaseBean{
	private static final long serialVersionUID = 1L;
	private String userId = "" ;
	private String headimg = "" ;
	private String password = "" ;
	private String city_id = "" ;
	private String user_nick = "" ;
	private String mobile = "" ;
	private String doctor_id = "" ;
	private String shop_id = "" ;
	private String is_pet = "" ;//0 无宠物 1有宠物
	private String journalimg = "" ;
	private String localCity = "" ;
	private String local_lat = "" ;
	private String local_lng = "" ;
	private String is_sign = "" ;
	private String integral = "" ;
	private String money = "" ;
	private String letters = "" ; 
	private String friend_id = "" ; 
	private String photos = "" ; 
	private String IM = "";

	public String getUserId() {
		return userId;
	}

	public String getIM() {
		return IM;
	}

	public void setIM(String iM) {
		this.IM = iM;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFriend_id() {
		// Writes "0" into the field itself, not just into the result, so after one call the field
		// and toString also show "0". If an empty value is set later, the next read replaces it
		// again. A null field throws NullPointerException here.
		if(friend_id.equals("")){
			friend_id = "0";
		}
		return friend_id;
	}

	public void setFriend_id(String friend_id) {
		this.friend_id = friend_id;
	}

	public String getHeadimg() {
		return headimg;
	}

	public String getPhotos() {
		return photos;
	}

	public void setPhotos(String photos) {
		this.photos = photos;
	}

	public String getMoney() {
		// The raw string is kept; only the returned value is formatted.
		return MyUtil.priceFormat(money);
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getLetters() {
		return letters;
	}

	public void setLetters(String letters) {
		this.letters = letters;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getUser_nick() {
		return user_nick;
	}

	public void setUser_nick(String user_nick) {
		this.user_nick = user_nick;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDoctor_id() {
		// Uses the same lazy default as getFriend_id, so "" becomes "0" in the field itself.
		if(doctor_id.equals("")){
			doctor_id = "0";
		}
		return doctor_id;
	}

	public void setDoctor_id(String doctor_id) {
		this.doctor_id = doctor_id;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getIs_pet() {
		// By the field note, "0" means no pet, so an unset flag reads as having no pet. Any other
		// non-empty value is returned untouched.
		if(is_pet.equals("")){
			is_pet = "0";
		}
		return is_pet;
	}

	public void setIs_pet(String is_pet) {
		this.is_pet = is_pet;
	}

	

	public String getJournalimg() {
		return journalimg;
	}

	public void setJournalimg(String journalimg) {
		this.journalimg = journalimg;
	}

	public String getLocalCity() {
		return localCity;
	}

	public void setLocalCity(String localCity) {
		this.localCity = localCity;
	}

	public String getLocal_lat() {
		return local_lat;
	}

	public void setLocal_lat(String local_lat) {
		this.local_lat = local_lat;
	}

	public String getLocal_lng() {
		return local_lng;
	}

	public void setLocal_lng(String local_lng) {
		this.local_lng = local_lng;
	}

	public String getIs_sign() {
		return is_sign;
	}

	public void setIs_sign(String is_sign) {
		this.is_sign = is_sign;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}
	private PetBean petBean = new PetBean() ;
	public PetBean getPetBean() {
		return petBean;
	}

	public void setPetBean(PetBean petBean) {
		this.petBean = petBean;
	}

	@Override
	public String toString() {
		// Leaves out password and petBean. It reads fields directly, so a new bean whose
		// getFriend_id was never called prints "friend_id=" with nothing after it, while one that
		// was read prints "friend_id=0". money appears unformatted.
		return "UserBean [userId=" + userId + ", headimg=" + headimg + ", city_id=" + city_id + ", user_nick=" + user_nick + ", mobile=" + mobile + ", doctor_id=" + doctor_id + ", shop_id=" + shop_id + ", is_pet=" + is_pet + ", journalimg=" + journalimg + ", localCity=" + localCity + ", local_lat=" + local_lat + ", local_lng=" + local_lng + ", is_sign=" + is_sign + ", integral=" + integral + ", money=" + money + ", letters=" + letters + ", friend_id=" + friend_id + ", photos=" + photos + ", IM=" + IM + "]";
	}
	
}
