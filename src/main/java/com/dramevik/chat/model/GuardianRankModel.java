/*
 * Holds one ranking row: user strings such as uid, nickname and avatar, a nested LevelBean, and
 * further String fields such as fans, concern, total and amount. Every property has a plain setter
 * and getter with no checks or derived values. The class and LevelBean both implement
 * Serializable, so a whole row, level included, can be written with Java serialization.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

//守护排行 数据model
public class GuardianRankModel implements Serializable {

    private String uid;
    private String nickname;
    private String avatar;
    /**
     * level is an object rather than a number; getLevel returns null until setLevel runs, so
     * callers must check it before reading lev, exp or nextexp.
     */
    private LevelBean level;
    /**
     * vip_level is a String here, while GuardModel.DataBean keeps vip_level as an Object, so
     * values move between the two only with conversion.
     */
    private String vip_level;
    private String sign;
    private String fans;
    private String concern;
    private String xanchor;
    private String sex;
    private String age;
    private String total;
    private String amount;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLevel(LevelBean level) {
        this.level = level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    public void setXanchor(String xanchor) {
        this.xanchor = xanchor;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public LevelBean getLevel() {
        return level;
    }

    public String getVip_level() {
        return vip_level;
    }

    public String getSign() {
        return sign;
    }

    public String getFans() {
        return fans;
    }

    public String getConcern() {
        return concern;
    }

    public String getXanchor() {
        return xanchor;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getTotal() {
        return total;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * LevelBean must implement Serializable: without it, serializing a GuardianRankModel whose
     * level is set would throw NotSerializableException. Its three ints default to 0, and nothing
     * here keeps exp below nextexp or relates them in any way.
     */
    public static class LevelBean implements Serializable {

        private int lev;
        private int exp;
        private int nextexp;

        public void setLev(int lev) {
            this.lev = lev;
        }

        public void setExp(int exp) {
            this.exp = exp;
        }

        public void setNextexp(int nextexp) {
            this.nextexp = nextexp;
        }

        public int getLev() {
            return lev;
        }

        public int getExp() {
            return exp;
        }

        public int getNextexp() {
            return nextexp;
        }
    }
}
