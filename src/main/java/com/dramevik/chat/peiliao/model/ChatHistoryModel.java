/*
 * Holds the call history reply as parsed: a code and message for the reply as a whole, and a list
 * with one entry per past call. Each entry gives the other user's uid, avatar and nickname, plus
 * the call's start time, content and status, all as strings.
 */
package com.dramevik.chat.peiliao.model;

import java.util.List;

/**
 * Call history reply: one DataBean per past call.
 */
public class ChatHistoryModel {
    private int code;
    private String message;
    /**
     * A field the reply leaves unset stays null, or 0 for code, because the getters add no
     * defaults.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * status "2" is a call that did not connect.
     */
    public static class DataBean {
        private String uid;
        private String avatar;
        private String nickname;
        private String init_time;
        private String content;
        private String status;

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getInit_time() {
            return init_time;
        }

        public String getContent() {
            return content;
        }

        public String getStatus() {
            return status;
        }
    }
}
