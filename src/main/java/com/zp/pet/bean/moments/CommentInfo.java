/*
 * Holds one comment as public fields, filled either directly or through the six-argument
 * constructor.
 */
package com.zp.pet.bean.moments;

import com.zp.pet.bean.BaseBean;
import com.zp.pet.bean.UserBean;

/**
 * 朋友圈评论内容bean类
 *
 */
public class CommentInfo extends BaseBean{
    private static final long serialVersionUID = 1L;
    public UserBean userA = new UserBean();//评论用户的信息
    /**
     * The only field defaulting to null, so the no-arg constructor leaves it null and readers must
     * check it before use.
     */
    public UserBean userB = null;//回复用户的信息
    public String commentId = "";//评论内容的id
    public String content = "";//评论内容
    public boolean candelete;//是否可删除
    public String createTime = "";//创建时间

    /**
     * Each argument is assigned as given, so passing null replaces the non-null defaults above.
     */
    public CommentInfo(UserBean userA, UserBean userB, String commentId,
                       String content, boolean candelete, String createTime) {
        super();
        this.userA = userA;
        this.userB = userB;
        this.commentId = commentId;
        this.content = content;
        this.candelete = candelete;
        this.createTime = createTime;

    }

    public CommentInfo() {
        super();
    }


}
