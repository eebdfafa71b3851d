/*
 * Holds one circle post: author details, text content, timing and type Strings, resource ids
 * joined in one String, a list of resource entries, and flags. Three flags are public fields that
 * also have accessors, so callers can change them either way. is_lock stays private.
 */
package com.dramevik.chat.peiliao.model;

import java.util.List;

public class CircleModel {

    /**
     * pull_nums is kept as a String, so any arithmetic on it needs parsing first.
     */
    private String pull_nums;
    private String avatar;
    private String nickname;
    private String uid;
    private String content;
    private String id;
    private String init_time;
    private String type;
    /**
     * res_ids is a single String while res_contents is a list; nothing here keeps the two in step.
     */
    private String res_ids;
    /**
     * Public, so a direct write skips setIs_pull; both routes change the same field.
     */
    public boolean is_pull;
    public boolean is_buy;
    /**
     * Private unlike its neighbours, so it can be reached only through isIs_lock and setIs_lock.
     */
    private boolean is_lock;
    public boolean is_follow;
    /**
     * Null until set; the getter returns this same list reference.
     */
    private List<ResContentsBean> res_contents;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getInit_time() {
        return init_time;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPull_nums() {
        return pull_nums;
    }

    public List<ResContentsBean> getRes_contents() {
        return res_contents;
    }

    public String getRes_ids() {
        return res_ids;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public boolean isIs_buy() {
        return is_buy;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public boolean isIs_lock() {
        return is_lock;
    }

    public boolean isIs_pull() {
        return is_pull;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInit_time(String init_time) {
        this.init_time = init_time;
    }

    public void setIs_buy(boolean is_buy) {
        this.is_buy = is_buy;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public void setIs_lock(boolean is_lock) {
        this.is_lock = is_lock;
    }

    public void setIs_pull(boolean is_pull) {
        this.is_pull = is_pull;
    }


    public void setNickname(String nickname) {
        this.nickname = nickname;
    }


    public void setPull_nums(String pull_nums) {
        this.pull_nums = pull_nums;
    }

    public void setRes_contents(List<ResContentsBean> res_contents) {
        this.res_contents = res_contents;
    }

    public void setRes_ids(String res_ids) {
        this.res_ids = res_ids;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * One resource of the post. Here pay_amount is an int, unlike the String pay_amount in the
     * album beans of AnchorInfo.
     */
    public static class ResContentsBean {

        private String id;
        private String path;
        /**
         * Width and height are packed into one String; nothing here parses it.
         */
        private String width_height;
        /**
         * is_pay and pay_amount are ints that read 0 when not set.
         */
        private int is_pay;
        private int pay_amount;

        public String getId() {
            return id;
        }

        public int getIs_pay() {
            return is_pay;
        }

        public String getPath() {
            return path;
        }

        public int getPay_amount() {
            return pay_amount;
        }

        public String getWidth_height() {
            return width_height;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_pay(int is_pay) {
            this.is_pay = is_pay;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setPay_amount(int pay_amount) {
            this.pay_amount = pay_amount;
        }

        public void setWidth_height(String width_height) {
            this.width_height = width_height;
        }
    }
}
