/*
 * Holds the task-list response: a code, a message and a DataBean with two lists, onceTask and
 * dailyTask. Both lists use the same DailyTaskBean type, so either can be handled with one item
 * class. Each task has the text fields desc, flag, coin and award plus an int status. Every nested
 * class is Serializable because Java serialization of the outer object walks into data, its lists
 * and their elements, and fails with NotSerializableException on any element that is not
 * serializable.
 */
package com.dramevik.chat.model;

import java.io.Serializable;
import java.util.List;

/**
 * 每日任务列表
 */

public class DailyTasksModel implements Serializable {


    /**
     * data : {"onceTask":[{"desc":"普通用户充值 $5 获得 $10 奖励","flag":"firstrecharge","coin":"","award":"10.00","status":2},{"desc":"成为平台主播，获得 $5 奖励","flag":"certificate","coin":"","award":"5.00","status":2},{"desc":"首次成为播主头像认证，获得 $5 奖励","flag":"avatar","coin":"","award":"5.00","status":2},{"desc":"首次上传视频至视频库，获得 $5 奖励","flag":"videolist","coin":"","award":"5.00","status":0},{"desc":"购买 VIP，获得 $5 奖励","flag":"purchasevip","coin":"","award":"5.00","status":2}],"dailyTask":[{"desc":"普通用户充值金额最高的 1-3 名，可获得 $5 奖励，每日最高住播将获得更高奖励。","flag":"income","coin":"0.10 硬币/日充值","award":"0.00 美元","status":2},{"desc":"手机或邮箱绑定，获得 $1 奖励","flag":"bind","coin":"","award":"1.00","status":0},{"desc":"每周前 5 名高质量淑女的推广者，获得 $5 美元奖励，每日住播将获得更高奖励。","flag":"ret","coin":"0.10 硬币/cc","award":"0.00 美元","status":2},{"desc":"普通用户充值 $100，可获得 $10 美元奖励，每日住播将获得更高奖励。","flag":"recharge","coin":"0.10 硬币/日充值 $100","award":"0.00 美元","status":2},{"desc":"每日直播，获得 $5 奖励","flag":"live","coin":"0.10 硬币/补签","award":"0.00 美元","status":2}]}
     */

    private String code;
    /**
     * null until assigned, so getData returns null for a response without data; iterating its
     * lists without a check throws NullPointerException.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Reads the message field declared below this getter; the position of a field declaration does
     * not affect access.
     */
    public String getMessage() {
        return message;
    }

    /**
     * code : 1
     * data : {"onceTask":[{"desc":"普通用户充值 $5 获得 $10 奖励","flag":"firstrecharge","coin":"","award":"10.00","status":2},{"desc":"成为平台主播，获得 $5 奖励","flag":"certificate","coin":"","award":"5.00","status":2},{"desc":"首次成为播主头像认证，获得 $5 奖励","flag":"avatar","coin":"","award":"5.00","status":2},{"desc":"首次上传视频至视频库，获得 $5 奖励","flag":"videolist","coin":"","award":"5.00","status":0},{"desc":"购买 VIP，获得 $5 奖励","flag":"purchasevip","coin":"","award":"5.00","status":2}],"dailyTask":[{"desc":"普通用户充值金额最高的 1-3 名，可获得 $5 奖励，每日最高住播将获得更高奖励。","flag":"income","coin":"0.10 硬币/日充值","award":"0.00 美元","status":2},{"desc":"手机或邮箱绑定，获得 $1 奖励","flag":"bind","coin":"","award":"1.00","status":0},{"desc":"每周前 5 名高质量淑女的推广者，获得 $5 美元奖励，每日住播将获得更高奖励。","flag":"ret","coin":"0.10 硬币/cc","award":"0.00 美元","status":2},{"desc":"普通用户充值 $100，可获得 $10 美元奖励，每日住播将获得更高奖励。","flag":"recharge","coin":"0.10 硬币/日充值 $100","award":"0.00 美元","status":2},{"desc":"每日直播，获得 $5 奖励","flag":"live","coin":"0.10 硬币/补签","award":"0.00 美元","status":2}]}
     * message : 获取任务列表成功
     */

    private String message;

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Groups the two task lists. Either list may be null when unset, and an empty list simply
     * yields no tasks.
     */
    public static class DataBean implements Serializable {
        private List<DailyTaskBean> onceTask;
        private List<DailyTaskBean> dailyTask;

        public List<DailyTaskBean> getDailyTask() {
            return dailyTask;
        }

        public List<DailyTaskBean> getOnceTask() {
            return onceTask;
        }

        public void setDailyTask(List<DailyTaskBean> dailyTask) {
            this.dailyTask = dailyTask;
        }

        public void setOnceTask(List<DailyTaskBean> onceTask) {
            this.onceTask = onceTask;
        }

        /**
         * One task row, shared by both lists. award and coin are display strings that can carry a
         * unit after the number, as the sample "0.00 美元" shows. Parsing them as numbers needs the
         * text removed first; with an empty coin, as in several samples, parsing fails.
         */
        public static class DailyTaskBean implements Serializable {
            /**
             * desc : 普通用户充值 $5 获得 $10 奖励
             * flag : firstrecharge
             * coin :
             * award : 10.00
             * status : 2
             */

            private String desc;
            private String flag;
            private String coin;
            private String award;
            /**
             * The samples show the values 0 and 2. The class assigns no meaning to either value
             * and only stores what is set.
             */
            private int status;

            public String getAward() {
                return award;
            }

            public String getCoin() {
                return coin;
            }

            public String getDesc() {
                return desc;
            }

            public String getFlag() {
                return flag;
            }

            public int getStatus() {
                return status;
            }

            public void setAward(String award) {
                this.award = award;
            }

            public void setCoin(String coin) {
                this.coin = coin;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
