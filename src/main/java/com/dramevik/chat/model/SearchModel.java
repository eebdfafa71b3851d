/*
 * Holds one search result with uid, nickname, avatar, rename, xanchor, fans, vip_level, an int
 * level and a follow flag, each with a direct getter and setter. It is Serializable, so a result
 * can be passed whole between components.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class SearchModel implements Serializable {

    private String uid;
    private String nickname;
    private String avatar;
    private String rename;
    private String xanchor;
    /**
     * level is the only int field and follow the only boolean; they default to 0 and false, while
     * every String stays null until set.
     */
    private int level;
    private String fans;
    private String vip_level;
    private boolean follow;


    public String getAvatar() {
        return avatar;
    }

    public String getFans() {
        return fans;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRename() {
        return rename;
    }

    public String getUid() {
        return uid;
    }

    public String getVip_level() {
        return vip_level;
    }

    public String getXanchor() {
        return xanchor;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    /**
     * Changes only this object; nothing here sends the new follow state anywhere else.
     */
    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRename(String rename) {
        this.rename = rename;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public void setXanchor(String xanchor) {
        this.xanchor = xanchor;
    }
}
