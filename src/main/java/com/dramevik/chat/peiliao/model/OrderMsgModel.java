/*
 * Holds one current-order summary plus a list of ListBean entries, using accessors that only read
 * or write the matching field and do no checking or copying. The model owns a CurrntOrderBean and
 * a List of ListBean, and neither starts with a default value. getList returns the stored list
 * itself, so changes made through it show up in the model.
 */
package com.dramevik.chat.peiliao.model;

import java.util.List;

public class OrderMsgModel {

    /**
     * currnt_order : {"init_time":1599212901,"total_customers":"总客户数"}
     */

    private CurrntOrderBean currnt_order;
    /**
     * Stays null until setList runs, so a caller that iterates it on an unset model without a null
     * check fails.
     */
    private List<ListBean> list;

    public CurrntOrderBean getCurrnt_order() {
        return currnt_order;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setCurrnt_order(CurrntOrderBean currnt_order) {
        this.currnt_order = currnt_order;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String avatar;
        /**
         * status : 1
         * chatting_gain : 订单金币
         */

        private String status;
        /**
         * pub_time is a long, while status and chatting_gain are Strings, so a status of 1 is held
         * as the text "1", not as a number.
         */
        private long pub_time;
        private String chatting_gain;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public String getChatting_gain() {
            return chatting_gain;
        }

        public String getNickname() {
            return nickname;
        }

        public long getPub_time() {
            return pub_time;
        }

        public String getStatus() {
            return status;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setChatting_gain(String chatting_gain) {
            this.chatting_gain = chatting_gain;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPub_time(long pub_time) {
            this.pub_time = pub_time;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * init_time is a long while total_customers is a String, so the customer count is held as text
     * and must be parsed before any arithmetic.
     */
    public static class CurrntOrderBean {
        /**
         * init_time : 1599212901
         * total_customers : 总客户数
         */

        private long init_time;
        private String total_customers;

        public long getInit_time() {
            return init_time;
        }

        public String getTotal_customers() {
            return total_customers;
        }

        public void setInit_time(long init_time) {
            this.init_time = init_time;
        }

        public void setTotal_customers(String total_customers) {
            this.total_customers = total_customers;
        }
    }
}
