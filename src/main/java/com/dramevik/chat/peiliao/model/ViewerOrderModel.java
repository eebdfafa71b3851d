/*
 * Holds an end_time and a list of ListBean entries. Each entry describes one order with ids,
 * payment and status fields, profile data, tags and a nested AudioBean. Every accessor only reads
 * or writes its field, and lists and nested objects are stored and returned by reference. Nothing
 * has a default value, so references read null and age reads 0 until set. The outer end_time and
 * each entry's end_time are separate fields, and setting one never changes the other.
 */
package com.dramevik.chat.peiliao.model;

import java.util.List;

public class ViewerOrderModel {

    /**
     * end_time : 0
     */

    private String end_time;
    /**
     * Stays null until setList runs; getList returns the stored list itself, so edits made through
     * it change this model.
     */
    private List<ListBean> list;

    public String getEnd_time() {
        return end_time;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String avatar;
        /**
         * auid : 主播id
         * how_pay : 1
         * init_time : 1599212901
         * nickname : 主播昵称
         * status : 1
         * pub_id : 订单id
         */

        private String auid;
        /**
         * how_pay, init_time and status are Strings here, whereas OrderMsgModel.ListBean keeps
         * pub_time as a long, so time values from this model must be parsed before any comparison
         * or arithmetic.
         */
        private String how_pay;
        private String init_time;
        private String nickname;
        private String pub_id;
        private String status;


        /**
         * end_time, city, age, audio and tab are not in the sample comment above. When unset, age
         * reads 0, while audio and tab read null.
         */
        private String end_time;
        private String city;
        private int age;
        private AudioBean audio;
        private List<String> tab;

        public int getAge() {
            return age;
        }

        public AudioBean getAudio() {
            return audio;
        }

        public String getAuid() {
            return auid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCity() {
            return city;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getHow_pay() {
            return how_pay;
        }

        public String getInit_time() {
            return init_time;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPub_id() {
            return pub_id;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Returns the stored tag list itself, or null if setTab was never called.
         */
        public List<String> getTab() {
            return tab;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setAudio(AudioBean audio) {
            this.audio = audio;
        }

        public void setAuid(String auid) {
            this.auid = auid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setHow_pay(String how_pay) {
            this.how_pay = how_pay;
        }

        public void setInit_time(String init_time) {
            this.init_time = init_time;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPub_id(String pub_id) {
            this.pub_id = pub_id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTab(List<String> tab) {
            this.tab = tab;
        }

        /**
         * Keeps path as a String and time as an int; an unset instance reads path null and time 0.
         */
        public static class AudioBean {
            /**
             * time : 2
             */

            private String path;
            private int time;

            public String getPath() {
                return path;
            }

            public int getTime() {
                return time;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public void setTime(int time) {
                this.time = time;
            }
        }
    }
}
