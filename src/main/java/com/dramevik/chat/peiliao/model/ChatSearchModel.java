/*
 * Holds one user search result, with ids and display text as Strings, follow and new flags, and an
 * int member level; it is Serializable with no declared serialVersionUID, so changing its fields
 * changes the derived one.
 */
package com.dramevik.chat.peiliao.model;

import java.io.Serializable;

public class ChatSearchModel implements Serializable{
    private String uid;
    private String nickname;
    private String avatar;
    /**
     * Primitive flags default to false and member_level to 0 when not set.
     */
    private boolean is_follow;
    private boolean is_new;
    /**
     * An int here, while AnchorGrabModel holds member_level as a String.
     */
    private int member_level;
    private String sign;

    public String getAvatar() {
        return avatar;
    }

    public int getMember_level() {
        return member_level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSign() {
        return sign;
    }

    public String getUid() {
        return uid;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public boolean isIs_new() {
        return is_new;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    public void setMember_level(int member_level) {
        this.member_level = member_level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Prints only uid, nickname and avatar, each in quotes; the flags, level and sign are left
     * out.
     */
    @Override
    public String toString() {
        return "ChatSearchModel{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }

}
