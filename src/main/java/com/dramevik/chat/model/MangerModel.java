/*
 * Serializable holder for one manager entry: avatar, nickname, uid and join_time, all stored as
 * strings and returned unchanged.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class MangerModel implements Serializable {
    private String avatar;
    private String nickname;
    private String uid;
    /**
     * Kept as text, so any date handling must parse it first.
     */
    private String join_time;

    public String getAvatar() {
        return avatar;
    }

    public String getJoin_time() {
        return join_time;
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

    public void setJoin_time(String join_time) {
        this.join_time = join_time;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
