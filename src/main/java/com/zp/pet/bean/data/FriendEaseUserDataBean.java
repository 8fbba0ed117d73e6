/*
 * Carries a map from string keys to EaseUser entries, starting as an empty HashMap; the setter
 * swaps in the caller's map by reference, so later edits on either side are shared.
 */
package com.zp.pet.bean.data;

import com.hyphenate.easeui.domain.EaseUser;
import com.zp.pet.bean.BaseBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 好友列表
 *
 *
 */
public class FriendEaseUserDataBean extends BaseBean {

    private static final long serialVersionUID = 1L;
    private Map<String, EaseUser> chatuser = new HashMap<String, EaseUser>();

    public Map<String, EaseUser> getChatuser() {
        return chatuser;
    }

    public void setChatuser(Map<String, EaseUser> chatuser) {
        this.chatuser = chatuser;
    }

}
