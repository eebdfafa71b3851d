/*
 * Describes one member row as a Serializable holder filled through setters: identity, avatar, a
 * badge image, level values and two role flags. Nothing is derived; each getter returns the stored
 * value unchanged.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class MamberModel implements Serializable {
    private String uid;
    private String avatar;
    private String nickname;
    private String img;
    private String xanchor;
    private boolean ismanager;
    /**
     * level is an int, while vip_level and xanchor are strings, so the two level values are read
     * and compared in different ways.
     */
    private int level;
    private String vip_level;
    private boolean isguarder;

    public String getAvatar() {
        return avatar;
    }

    public String getImg() {
        return img;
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

    public String getVip_level() {
        return vip_level;
    }

    public String getXanchor() {
        return xanchor;
    }

    /**
     * The flag getters are named isIsguarder and isIsmanager because they are built from field
     * names that already start with is.
     */
    public boolean isIsguarder() {
        return isguarder;
    }

    public boolean isIsmanager() {
        return ismanager;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIsguarder(boolean isguarder) {
        this.isguarder = isguarder;
    }

    public void setIsmanager(boolean ismanager) {
        this.ismanager = ismanager;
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

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public void setXanchor(String xanchor) {
        this.xanchor = xanchor;
    }
}
