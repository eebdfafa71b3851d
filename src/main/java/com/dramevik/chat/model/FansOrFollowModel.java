/*
 * Describes one user in a fans or following list: avatar, numeric level, nickname, signature, uid
 * and whether that user is followed. It is a plain data holder whose setters store values
 * unchanged.
 */
package com.dramevik.chat.model;

public class FansOrFollowModel {

    private String avatar;
    private int level;
    private String nickname;
    private String sign;
    private String uid;
    /**
     * A primitive boolean, so it reads false until set.
     */
    private boolean is_follow;

    /**
     * The getter name isIs_follow comes straight from the field name is_follow, so bean-style
     * mappers see the property as "is_follow".
     */
    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
