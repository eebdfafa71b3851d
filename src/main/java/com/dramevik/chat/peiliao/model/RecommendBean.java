/*
 * Carries one user's uid, avatar and nickname as plain strings, with getters and no setters.
 */
package com.dramevik.chat.peiliao.model;

/**
 * The user the recommend dialog offers.
 */
public class RecommendBean {
    private String uid;
    private String avatar;
    private String nickname;

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }
}
