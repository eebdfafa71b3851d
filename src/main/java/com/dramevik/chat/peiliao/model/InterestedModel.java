/*
 * Serializable record of an interested user: uid, nickname, city, path, sign, an int status and a
 * tag list, exposed through getters and setters.
 */
package com.dramevik.chat.peiliao.model;

import java.io.Serializable;
import java.util.List;

public class InterestedModel implements Serializable {

    private String uid;
    private String nickname;
    private String city;
    private String path;
    private String sign;
    private int status;

    @Override
    public String toString() {
        return "InterestedModel{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", city='" + city + '\'' +
                ", path='" + path + '\'' +
                ", status=" + status +
                ", tab=" + tab +
                '}';
    }

    /**
     * Declared after toString but still an ordinary instance field; its position has no effect on
     * behavior.
     */
    private List<String> tab;

    public String getCity() {
        return city;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPath() {
        return path;
    }

    public String getSign() {
        return sign;
    }

    public int getStatus() {
        return status;
    }

    public List<String> getTab() {
        return tab;
    }

    public String getUid() {
        return uid;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTab(List<String> tab) {
        this.tab = tab;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
