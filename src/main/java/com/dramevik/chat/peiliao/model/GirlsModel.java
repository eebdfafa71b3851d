/*
 * Describes one listed profile for Java serialization: identity and text fields, a tag list, a
 * long price, a member level, a nested AudioBean with path and time, and a local isPlay flag. All
 * access goes through getters and setters that store and return values unchanged. isPlay and
 * setPlay follow the boolean bean naming for the isPlay field.
 */
package com.dramevik.chat.peiliao.model;

import java.io.Serializable;
import java.util.List;

public class GirlsModel implements Serializable {
    private String uid;
    private String nickname;
    private String city;
    private String age;//(年龄)
    private String signature;//个人介绍
    private String constellation;
    /**
     * tab holds plain strings here, unlike the TabBean objects used by GirlInfoModel.DataBean.
     */
    private List<String> tab; //标签
    private String level;
    /**
     * A long rather than a string, so it is 0 when never set.
     */
    private long price;//报价
    private String time_span;
    private String weight;
    private String status;//主播状态
    /**
     * Kept as a string, so any yes/no check must compare text rather than test a boolean.
     */
    private String is_disturb;//是否勿扰
    private String pic;//封面
    private AudioBean audio;
    private String sign;
    private int member_level;//会员等级
    /**
     * Starts false and changes only through setPlay; no other code here reads or writes it.
     */
    private boolean isPlay = false;
    private String howPay;

    public String getAge() {
        return age;
    }

    public AudioBean getAudio() {
        return audio;
    }

    public String getCity() {
        return city;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getHowPay() {
        return howPay;
    }

    public String getIs_disturb() {
        return is_disturb;
    }

    public String getLevel() {
        return level;
    }

    public int getMember_level() {
        return member_level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPic() {
        return pic;
    }

    public long getPrice() {
        return price;
    }

    public String getSign() {
        return sign;
    }

    public String getSignature() {
        return signature;
    }

    public String getStatus() {
        return status;
    }

    public List<String> getTab() {
        return tab;
    }

    public String getTime_span() {
        return time_span;
    }

    public String getUid() {
        return uid;
    }

    public String getWeight() {
        return weight;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAudio(AudioBean audio) {
        this.audio = audio;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setHowPay(String howPay) {
        this.howPay = howPay;
    }

    public void setIs_disturb(String is_disturb) {
        this.is_disturb = is_disturb;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMember_level(int member_level) {
        this.member_level = member_level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTab(List<String> tab) {
        this.tab = tab;
    }

    public void setTime_span(String time_span) {
        this.time_span = time_span;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Nested clip reference whose path and time default to empty strings, so the getters return an
     * empty string rather than null unless a setter stores null.
     */
    public static class AudioBean {

        private String path = "";
        private String time = "";

        public String getPath() {
            return path;
        }

        public String getTime() {
            return time;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
