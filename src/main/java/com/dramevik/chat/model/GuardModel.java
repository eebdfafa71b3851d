/*
 * Holds a response made of an int code, a message, an AnchorInfoBean, a boolean isguards flag and
 * a list of DataBean entries, with the two nested static classes describing the anchor and each
 * entry. The outer class does not implement Serializable. Field initializers give message an empty
 * string, anchorInfo a fresh AnchorInfoBean and data an empty ArrayList, so a newly built instance
 * returns non-null values from those three getters until a setter stores null.
 */
package com.dramevik.chat.model;

import java.util.ArrayList;
import java.util.List;

public class GuardModel {

    /**
     * code and isguards are primitives, so they read 0 and false when never set.
     */
    private int code;
    private String message = "";
    private AnchorInfoBean anchorInfo = new AnchorInfoBean();
    private boolean isguards;
    private List<DataBean> data = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public AnchorInfoBean getAnchorInfo() {
        return anchorInfo;
    }

    /**
     * Stores the given reference as is, so passing null replaces the default empty bean and later
     * getAnchorInfo callers must then check for null.
     */
    public void setAnchorInfo(AnchorInfoBean anchor_info) {
        this.anchorInfo = anchor_info;
    }

    public boolean isIsguards() {
        return isguards;
    }

    public void setIsguards(boolean is_guards) {
        this.isguards = is_guards;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later changes to that list show
     * through getData, and null replaces the default empty list.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Both strings start as empty text, so getNickname and getAvatar return an empty string rather
     * than null unless a setter stores null.
     */
    public static class AnchorInfoBean {

        private String nickname = "";
        private String avatar = "";

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * Unlike AnchorInfoBean, these fields have no initializers: the strings start null, level at 0
     * and isonline at false.
     */
    public static class DataBean {

        /**
         * Declared as Object, so it can hold a value of any type; a reader must check the runtime
         * type before casting it.
         */
        private Object vip_level;

        private String uid;
        private String nickname;
        private String avatar;
        private int level;
        private String rmid;
        private boolean isonline;
        private String expire_time;
        private String expire;

        public Object getVip_level() {
            return vip_level;
        }

        public void setVip_level(Object vip_level) {
            this.vip_level = vip_level;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getRmid() {
            return rmid;
        }

        public void setRmid(String rmid) {
            this.rmid = rmid;
        }

        public boolean isIsonline() {
            return isonline;
        }

        public void setIsonline(boolean is_online) {
            this.isonline = is_online;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public String getExpire() {
            return expire;
        }

        public void setExpire(String expire) {
            this.expire = expire;
        }
    }
}
