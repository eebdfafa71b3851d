/*
 * Holds one ranking entry with avatar, nickname, uid, numval, familyLevel and an int level, each
 * reached through a plain getter and setter. It is Serializable, so a list of entries can be
 * handed between components.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class RankingListModel implements Serializable {

    private String avatar;
    /**
     * level is an int and defaults to 0, while familyLevel is a String that stays null until set.
     */
    private int level;
    private String nickname;
    private String numval;
    private String uid;
    private String familyLevel;

    public String getAvatar() {
        return avatar;
    }

    public String getFamilyLevel() {
        return familyLevel;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNumval() {
        return numval;
    }

    public String getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFamilyLevel(String familyLevel) {
        this.familyLevel = familyLevel;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNumval(String numval) {
        this.numval = numval;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
