/*
 * Holds a signed-in user's details as Strings, including token and sig, and implements
 * Serializable so an instance can be written out whole.
 */
package com.dramevik.chat.peiliao.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or removing
 * fields changes it, and stored instances of the old shape then fail to deserialize.
 */
public class ChatLoginModel implements Serializable {

    /**
     * uid is held as a String, like every other field here.
     */
    private String uid;
    private String nickname;
    private String avatar;
    private String sex;
    private String sig;
    private String token;
    /**
     * cellphone is the only field that toString leaves out.
     */
    private String cellphone;
    private String utype;

    /**
     * Lists every field except cellphone. uid is printed bare while the others are wrapped in
     * single quotes, and a null field prints as null.
     */
    @Override
    public String toString() {
        return "ChatLoginModel{" +
                "uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", sex='" + sex + '\'' +
                ", sig='" + sig + '\'' +
                ", token='" + token + '\'' +
                ", utype='" + utype + '\'' +
                '}';
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getSig() {
        return sig;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUtype() {
        return utype;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }
}
