package com.dramevik.chat.model;

import java.io.Serializable;

/**
 * One entry of the user's black list: the entry's id and the blocked user's uid, nickname and
 * avatar.
 */
public class BlackListModel implements Serializable {
    private String id;
    private String uid;
    private String nickname;
    private String avatar;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
