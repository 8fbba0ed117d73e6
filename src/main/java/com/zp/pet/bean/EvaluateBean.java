/*
 * Holds one evaluation entry as strings: its id, the writer's id, name and picture, a score, the
 * text and a time. Every field defaults to "" rather than null.
 */
package com.zp.pet.bean;

public class EvaluateBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String evaluateId = "";
	private String userId = "";
	private String name = "";
	private String userImg = "";
	/**
	 * The score is text, so parse it before any arithmetic; a bean never given a score returns "",
	 * which Integer.parseInt rejects with NumberFormatException.
	 */
	private String score = "";
	private String content = "";
	private String time = "";
	public void setEvaluateId(String evaluateId) {
		this.evaluateId = evaluateId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUserImg() {
		return userImg;
	}
	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
