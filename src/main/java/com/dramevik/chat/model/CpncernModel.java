/*
 * Holds one entry of a follow list: uid, nickname, avatar, sign, letters, token, xanchor and
 * vip_level, all as Strings with plain accessors. It is Serializable so entries can be passed
 * between screens in a Bundle. Only token has an initial value.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

/**
 * 关注列表数据
 */

public class CpncernModel implements Serializable {


    /**
     * uid : 9
     * token :
     * xanchor : 0
     * vip_level : 0
     */

    private String uid;
    private String nickname;
    private String avatar;
    private String sign;
    private String letters;
    /**
     * Starts as "", so getToken returns an empty string rather than null when no token was set.
     * Every other field is null until assigned.
     */
    private String token = "";
    private String xanchor;
    private String vip_level;

    public String getAvatar() {
        return avatar;
    }

    public String getLetters() {
        return letters;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSign() {
        return sign;
    }

    public String getToken() {
        return token;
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

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setToken(String token) {
        this.token = token;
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

    /**
     * Prints six of the eight fields. letters and token are not included, so they never appear in
     * this output.
     */
    @Override
    public String toString() {
        return "CpncernModel{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", sign='" + sign + '\'' +
                ", xanchor='" + xanchor + '\'' +
                ", vip_level='" + vip_level + '\'' +
                '}';
    }
}
