/*
 * One article in the list: the id used to build its page url, plus a title, an introduction and an
 * image url, all starting as "".
 */
package com.zp.pet.bean;

public class AricleBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	/**
	 * PetAricleActivity sends this as article_id when a row is tapped.
	 */
	private String aricleId = "";
	private String title = "";
	private String introduce = "";
	private String image = "";
	public String getAricleId() {
		return aricleId;
	}
	public void setAricleId(String aricleId) {
		this.aricleId = aricleId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
}
