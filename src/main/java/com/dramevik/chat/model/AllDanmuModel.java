/*
 * Serializable holder for one entry with uid, nickname, avatar, level and contents. Every field is
 * a String, level included, so any numeric comparison needs parsing by the caller.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

/**
 * All fields stay null until a setter is called.
 */
public class AllDanmuModel implements Serializable {

    private String uid;
    private String nickname;
    private String avatar;
    private String level;
    private String contents;

    public String getAvatar() {
        return avatar;
    }

    public String getContents() {
        return contents;
    }

    public String getLevel() {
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

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
