/*
 * Groups one moments post as public fields: its author, its dynamic info, the users who liked it,
 * its comments and its picture-text content.
 */
package com.zp.pet.bean;

import com.zp.pet.bean.moments.CommentInfo;
import com.zp.pet.bean.moments.ContentInfo;
import com.zp.pet.bean.moments.DynamicInfo;

import java.util.ArrayList;

public class MomentsBean  extends BaseBean{
	private static final long serialVersionUID = 1L;
	/**
	 * 用户信息
	 */
	public UserBean userBean = new UserBean() ;
	
	/**
	 * 动态信息
	 */
	public DynamicInfo dynamicInfo = new DynamicInfo() ;
	/**
	 * 点赞的用户列表
	 */
	public ArrayList<UserBean> praiseList = new ArrayList<UserBean>() ;
	/**
	 * 评论列表
	 */
	public ArrayList<CommentInfo> commentList = new ArrayList<CommentInfo>() ;
	
	/**
	 * 图文列表
	 */
	public ContentInfo content = new ContentInfo() ;
	
	
	public MomentsBean() {}
	
	/**
	 * Stores the given references directly without copying them, so later changes to the passed
	 * lists show up here. A null argument replaces the non-null default.
	 */
	public MomentsBean(DynamicInfo dynamicInfo, UserBean userBean, ArrayList<UserBean> praiseList, ArrayList<CommentInfo> commentList , ContentInfo contentInfo) {
		this.dynamicInfo = dynamicInfo;
		this.userBean = userBean;
		this.praiseList = praiseList;
		this.commentList = commentList;
		this.content = contentInfo;
	}

}
