/*
 * Serializable row for a guard ranking list: uid, avatar, nickname, an int level and an
 * expire_time string, each returned exactly as set.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class MyGuardRank implements Serializable {

    private String uid;
    private String avatar;
    /**
     * An int here, while MutUsersVipModel keeps its level as a String.
     */
    private int level;
    private String expire_time;
    private String nickname;

    public String getAvatar() {
        return avatar;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
