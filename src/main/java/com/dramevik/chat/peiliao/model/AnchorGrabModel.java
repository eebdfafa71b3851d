/*
 * Holds one grab result: a list of entries, each describing a user by id, nickname, avatar, level,
 * publish times, status and tag strings, plus a block with the current time as a long. The outer
 * class only stores and returns these two parts. Nothing here checks, sorts or compares them.
 */
package com.dramevik.chat.peiliao.model;

import java.util.List;

public class AnchorGrabModel {

    /**
     * Null until set; getList returns the stored reference itself, so changes made to that list
     * are seen by every holder of this model.
     */
    private List<ListBean> list;

    /**
     * Gives current_time as a long, while each entry's pub_unix_time is a String, so comparing the
     * two needs a parse first.
     */
    private TimeBean time;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public TimeBean getTime() {
        return time;
    }

    public void setTime(TimeBean time) {
        this.time = time;
    }

    /**
     * One entry of the list; each field is plain state with a getter and setter and no checks.
     */
    public static class ListBean {
        private String pub_time;
        private String nickname;
        private String id;
        private String member_level;
        private String avatar;
        private String uid;
        /**
         * A primitive, so it reads false when never set.
         */
        private boolean status;
        private String pub_unix_time;
        /**
         * Tag strings; null unless set.
         */
        private List<String> exp_tag;

        public String getPub_time() {
            return pub_time;
        }

        public void setPub_time(String pub_time) {
            this.pub_time = pub_time;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMember_level() {
            return member_level;
        }

        public void setMember_level(String member_level) {
            this.member_level = member_level;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public String getPub_unix_time() {
            return pub_unix_time;
        }

        public void setPub_unix_time(String pub_unix_time) {
            this.pub_unix_time = pub_unix_time;
        }

        public List<String> getExp_tag() {
            return exp_tag;
        }

        public void setExp_tag(List<String> exp_tag) {
            this.exp_tag = exp_tag;
        }
    }

    public static class TimeBean {
        /**
         * Reads 0 when never set.
         */
        private long current_time;

        public long getCurrent_time() {
            return current_time;
        }

        public void setCurrent_time(long current_time) {
            this.current_time = current_time;
        }
    }
}
