/*
 * Extends CommonModel and adds uid, avatar, nickname, numval and ouid as Strings and level as an
 * int, each with a plain setter and getter and no checks.
 */
package com.dramevik.chat.model;

import com.dramevik.chat.model.base.CommonModel;

import java.io.Serializable;

public class GuardianModel extends CommonModel implements Serializable { // 守护接口

    private String uid;
    private String avatar;
    private String nickname;
    /**
     * level is a primitive, so it reads 0 when never set, while the String fields read null; a
     * stored 0 and a missing value look the same.
     */
    private int level;
    private String numval;
    private String ouid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNumval(String numval) {
        this.numval = numval;
    }

    public void setOuid(String ouid) {
        this.ouid = ouid;
    }

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getLevel() {
        return level;
    }

    public String getNumval() {
        return numval;
    }

    public String getOuid() {
        return ouid;
    }
}
