/*
 * Holds journal_id, praise_id, reply_id, three user ids, content and add_time as strings, plus a
 * nested MomentsBean and a UserBean kept as replyUserBean.
 */
package com.zp.pet.bean;

public class QuanMessageBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String journal_id = "";
	private String praise_id = "";
	private String reply_id = "";
	/**
	 * user_id, to_user_id and reply_user_id are separate fields; setting one leaves the others at
	 * "".
	 */
	private String user_id = "";
	private String to_user_id = "";
	private String reply_user_id = "";
	private String content = "";
	private String add_time = "";
	/**
	 * Both nested beans are created with this bean, so their getters never return null unless a
	 * setter was passed null, and callers can write into them at once.
	 */
	private MomentsBean momentsBean = new MomentsBean();
	private UserBean replyUserBean = new UserBean();
	public void setJournal_id(String journal_id) {
		this.journal_id = journal_id;
	}
	public void setPraise_id(String praise_id) {
		this.praise_id = praise_id;
	}
	public void setReply_id(String reply_id) {
		this.reply_id = reply_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setTo_user_id(String to_user_id) {
		this.to_user_id = to_user_id;
	}
	public void setReply_user_id(String reply_user_id) {
		this.reply_user_id = reply_user_id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public MomentsBean getMomentsBean() {
		return momentsBean;
	}
	public void setMomentsBean(MomentsBean momentsBean) {
		this.momentsBean = momentsBean;
	}
	public UserBean getReplyUserBean() {
		return replyUserBean;
	}
	public void setReplyUserBean(UserBean replyUserBean) {
		this.replyUserBean = replyUserBean;
	}
}
