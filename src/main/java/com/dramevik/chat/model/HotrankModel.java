/*
 * Holds one CurrentBean and a list of ListBean rows, both with the same eight fields and plain
 * accessors. Nothing here ties current to an entry in the list or sorts the list; order and any
 * match by uid come from whoever fills it. Both nested classes implement Serializable, so the
 * whole model can be written with Java serialization.
 */
package com.dramevik.chat.model;

import java.io.Serializable;
import java.util.List;

public class HotrankModel implements Serializable {

    /**
     * current is null until set, so callers must check it before reading myinx or any other value.
     */
    private CurrentBean current;
    private List<ListBean> list;

    public CurrentBean getCurrent() {
        return current;
    }

    public void setCurrent(CurrentBean current) {
        this.current = current;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getList.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * CurrentBean and ListBean declare the same eight fields but share no parent class. A
     * CurrentBean cannot be added to list, and any field change must be made in both.
     */
    public static class CurrentBean implements Serializable {
        /**
         * myinx is an int and reads 0 when never set, so a stored 0 looks the same as a missing
         * value.
         */
        private int myinx;
        private String uid;
        private String username;
        private String avatar;
        private String total;
        /**
         * level is an int while total is a String, so any numeric comparison on total needs
         * parsing first.
         */
        private int level;
        private String rokect;
        /**
         * secret is a String here, while HomePageModel.OnLivingBean stores secret as a boolean, so
         * the two cannot be assigned to each other directly.
         */
        private String secret;

        public int getMyinx() {
            return myinx;
        }

        public void setMyinx(int myinx) {
            this.myinx = myinx;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getRokect() {
            return rokect;
        }

        public void setRokect(String rokect) {
            this.rokect = rokect;
        }

        public String getSecret() {
            return secret;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }
    }

    /**
     * Same defaults as CurrentBean: myinx and level read 0 and the six Strings read null until
     * set. Turning one type into the other means copying each field by hand.
     */
    public static class ListBean implements Serializable {

        private int myinx;
        private String uid;
        private String username;
        private String avatar;
        private String total;
        private int level;
        private String rokect;
        private String secret;

        public int getMyinx() {
            return myinx;
        }

        public void setMyinx(int myinx) {
            this.myinx = myinx;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getRokect() {
            return rokect;
        }

        public void setRokect(String rokect) {
            this.rokect = rokect;
        }

        public String getSecret() {
            return secret;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }
    }
}
