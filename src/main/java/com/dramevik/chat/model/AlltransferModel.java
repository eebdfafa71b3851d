/*
 * Serializable holder for a transfer entry: sender fields plus a nested ContentsBean that carries
 * living and show_msg strings.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class AlltransferModel implements Serializable {


    /**
     * uid and level are ints, so an unset value reads as 0 rather than null.
     */
    private int uid;
    private String nickname;
    private String avatar;
    private int level;
    private ContentsBean contents;

    public String getAvatar() {
        return avatar;
    }

    public ContentsBean getContents() {
        return contents;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public int getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContents(ContentsBean contents) {
        this.contents = contents;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Distinct from AllWorldModel.ContentsBean despite the shared simple name; code that uses both
     * must qualify them by their outer class.
     */
    public static class ContentsBean implements Serializable {

        private String living;
        private String show_msg;

        public String getLiving() {
            return living;
        }

        public String getShow_msg() {
            return show_msg;
        }

        public void setLiving(String living) {
            this.living = living;
        }

        public void setShow_msg(String show_msg) {
            this.show_msg = show_msg;
        }
    }
}
