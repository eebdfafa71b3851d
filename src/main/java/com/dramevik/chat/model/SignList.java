/*
 * Models a response of code, message and data, where data holds a StatusBean and a list of
 * ItemsBean entries. StatusBean carries keepOn as a String and a todaySignIn flag, and each
 * ItemsBean pairs coins with days, both Strings. Every level is Serializable, so the whole tree
 * can be serialized together.
 */
package com.dramevik.chat.model;

import java.io.Serializable;
import java.util.List;

public class SignList implements Serializable {



    /**
     * code is kept as a String, so checking it against a value means String equality, not numeric
     * comparison.
     */
    private String code;
    private DataBean data;
    private String message;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean implements Serializable {

        private StatusBean status;

        /**
         * Null until setItems runs, so callers iterating it must check for null first.
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public StatusBean getStatus() {
            return status;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public void setStatus(StatusBean status) {
            this.status = status;
        }

        public static class StatusBean implements Serializable{

            private String keepOn;
            private boolean todaySignIn;

            public String getKeepOn() {
                return keepOn;
            }

            public boolean isTodaySignIn() {
                return todaySignIn;
            }

            public void setKeepOn(String keepOn) {
                this.keepOn = keepOn;
            }

            public void setTodaySignIn(boolean todaySignIn) {
                this.todaySignIn = todaySignIn;
            }
        }

        public static class ItemsBean implements Serializable{
            /**
             * Both values are Strings and need parsing before any numeric use.
             */
            private String coins;
            private String days;

            public String getCoins() {
                return coins;
            }

            public String getDays() {
                return days;
            }

            public void setCoins(String coins) {
                this.coins = coins;
            }

            public void setDays(String days) {
                this.days = days;
            }
        }
    }
}
