/*
 * Holds the profile of a signed-in user as one Serializable object: identity, session token, level
 * progress, medal display data and a list of recommended users. The nested LevelBean, MedalsBeans
 * and RecommendBean hold the sub-objects and are Serializable as well, so the whole graph is
 * written in one pass. Values go in through setters and come out through getters; nothing here
 * validates or derives a value.
 */
package com.dramevik.chat.model;

import java.io.Serializable;
import java.util.List;

public class LoginModel implements Serializable {

    private String uid;
    private String nickname;
    private String cellphone;
    private boolean auth;
    private LevelBean level;
    private String avatar;
    private String sex;
    private String age;
    private String sig;
    private String token;
    /**
     * Two getter spellings (isXAnchor, isxAnchor) and two setter spellings (setXAnchor,
     * setxAnchor) all use this single field. A value set through either setter shows through both
     * getters.
     */
    private boolean xAnchor;
    private MedalsBeans medals;
    /**
     * Null until set. The setter keeps the caller's list reference, so later changes the caller
     * makes to that list are seen here too.
     */
    private List<RecommendBean> recommend;
    private String utype;
    private boolean ismanager;
    private boolean isrecharge;
    private boolean isluckydraw;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCellphone() {
        return cellphone;
    }

    /**
     * This boolean getter uses the get prefix, unlike isAuth, isIsrecharge and the other flag
     * getters.
     */
    public boolean getIsmanager() {
        return ismanager;
    }

    public LevelBean getLevel() {
        return level;
    }

    public MedalsBeans getMedals() {
        return medals;
    }

    public String getNickname() {
        return nickname;
    }

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    public String getSex() {
        return sex;
    }

    public String getSig() {
        return sig;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUtype() {
        return utype;
    }

    public boolean isAuth() {
        return auth;
    }

    public boolean isIsluckydraw() {
        return isluckydraw;
    }

    public boolean isIsrecharge() {
        return isrecharge;
    }

    public boolean isXAnchor() {
        return xAnchor;
    }

    public boolean isxAnchor() {
        return xAnchor;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setIsluckydraw(boolean isluckydraw) {
        this.isluckydraw = isluckydraw;
    }

    public void setIsmanager(boolean ismanager) {
        this.ismanager = ismanager;
    }

    public void setIsrecharge(boolean isrecharge) {
        this.isrecharge = isrecharge;
    }

    public void setLevel(LevelBean level) {
        this.level = level;
    }

    public void setMedals(MedalsBeans medals) {
        this.medals = medals;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRecommend(List<RecommendBean> recommend) {
        this.recommend = recommend;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public void setXAnchor(boolean xAnchor) {
        this.xAnchor = xAnchor;
    }

    public void setxAnchor(boolean xAnchor) {
        this.xAnchor = xAnchor;
    }

    @Override
    public String toString() {
        // Prints the fields from uid through recommend but leaves out utype, ismanager, isrecharge
        // and isluckydraw. Nested beans print through their own toString, and a null one prints as
        // null.
        return "LoginModel{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", cellphone='" + cellphone + '\'' +
                ", auth=" + auth +
                ", level=" + level +
                ", avatar='" + avatar + '\'' +
                ", sex='" + sex + '\'' +
                ", age='" + age + '\'' +
                ", sig='" + sig + '\'' +
                ", token='" + token + '\'' +
                ", xAnchor=" + xAnchor +
                ", medals=" + medals +
                ", recommend=" + recommend +
                '}';
    }

    /**
     * Stores lev, nextexp and exp exactly as set. No method here compares exp with nextexp or
     * derives lev from them.
     */
    public static class LevelBean implements Serializable {
        /**
         * lev : 10
         * nextexp : 10000
         * exp : 25213
         */

        private int lev;
        private int nextexp;
        private int exp;

        public int getExp() {
            return exp;
        }

        public int getLev() {
            return lev;
        }

        public int getNextexp() {
            return nextexp;
        }

        public void setExp(int exp) {
            this.exp = exp;
        }

        public void setLev(int lev) {
            this.lev = lev;
        }

        public void setNextexp(int nextexp) {
            this.nextexp = nextexp;
        }

        @Override
        public String toString() {
            return "LevelBean{" +
                    "lev=" + lev +
                    ", nextexp=" + nextexp +
                    ", exp=" + exp +
                    '}';
        }
    }

    /**
     * Declared without static, so each instance is tied to an enclosing LoginModel, and Java
     * serialization of one also writes that enclosing object.
     */
    public class MedalsBeans implements Serializable {

        private String onuse;
        private String img;
        private String onimg;
        private boolean cjMedals;
        /**
         * A long, unlike the int counters elsewhere in this class.
         */
        private long watch;

        public String getImg() {
            return img;
        }

        public String getOnimg() {
            return onimg;
        }

        public String getOnuse() {
            return onuse;
        }

        public long getWatch() {
            return watch;
        }

        public boolean isCjMedals() {
            return cjMedals;
        }

        public void setCjMedals(boolean cjMedals) {
            this.cjMedals = cjMedals;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setOnimg(String onimg) {
            this.onimg = onimg;
        }

        public void setOnuse(String onuse) {
            this.onuse = onuse;
        }

        public void setWatch(long watch) {
            this.watch = watch;
        }

        @Override
        public String toString() {
            return "MedalsBeans{" +
                    "onuse='" + onuse + '\'' +
                    ", img='" + img + '\'' +
                    ", onimg='" + onimg + '\'' +
                    ", cjMedals=" + cjMedals +
                    ", watch=" + watch +
                    '}';
        }
    }

    /**
     * Its uid is an int, while LoginModel.uid is a String, so comparing the two needs a
     * conversion.
     */
    public static class RecommendBean implements Serializable {

        private int uid;
        private String avatar;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        @Override
        public String toString() {
            return "RecommendBean{" +
                    "uid=" + uid +
                    ", avatar='" + avatar + '\'' +
                    ", nickname='" + nickname + '\'' +
                    '}';
        }
    }
}
