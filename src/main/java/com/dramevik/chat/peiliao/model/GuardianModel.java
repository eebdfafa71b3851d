/*
 * Holds a user's uid, avatar, nickname, follow flag and numval on top of whatever CommonModel
 * provides, and is Serializable. It mirrors FansItem's fields, except that uid is a String here
 * and access goes through getters and setters.
 */
package com.dramevik.chat.peiliao.model;

import com.dramevik.chat.model.base.CommonModel;

import java.io.Serializable;

public class GuardianModel extends CommonModel implements Serializable {

    private String uid;
    private String avatar;
    private String nickname;
    private boolean is_follow;
    private int numval;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNumval() {
        return numval;
    }

    public String getUid() {
        return uid;
    }

    /**
     * isIs_follow is the bean-style getter name for a boolean field named is_follow.
     */
    public boolean isIs_follow() {
        return is_follow;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNumval(int numval) {
        this.numval = numval;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
