/*
 * Holds one post's metadata as public fields, filled directly or through the six-argument
 * constructor.
 */
package com.zp.pet.bean.moments;

import com.zp.pet.bean.BaseBean;

/**
 * 说说实体类
 *
 */
public class DynamicInfo extends BaseBean{
    private static final long serialVersionUID = 1L;

    /**
     * Has no initialiser, so the no-arg constructor leaves it null while the other strings start
     * empty.
     */
    public String dynamicId;//动态id
    public String createUserId="";//创建用户id
    /**
     * Without an initialiser this takes Java's default of 0 under the no-arg constructor.
     */
    public int dynamicType;//动态类型
    public int praiseState = 0;//点赞状态
    public String createTime = "";//创建时间
    public boolean candelete = false;//是否可删除

    public DynamicInfo(String dynamicId, String createUserId, int dynamicType, int praiseState, String createTime, boolean candelete) {
        super();
        this.dynamicId = dynamicId;
        this.createUserId = createUserId;
        this.dynamicType = dynamicType;
        this.praiseState = praiseState;
        this.createTime = createTime;
        this.candelete = candelete;
    }

    public DynamicInfo() {
        super();
    }

}
