/*
 * Gathers one user's values: profile fields at the top level, a vip and medals pair in OnimgBean,
 * a live entry in OnLivingBean that nests HostBean and LbsBean, a list of InvesterBean avatars and
 * an untyped liveRecord list. Every member is a plain field with a getter and setter, with no
 * defaults beyond Java's own and no checks. The outer class does not implement Serializable
 * although every nested bean does, so only the nested objects can be written with Java
 * serialization on their own.
 */
package com.dramevik.chat.model;

import java.io.Serializable;
import java.util.List;

public class HomePageModel {
    /**
     * myconcern, uid and level are primitives, so they read false and 0 when never set; every
     * other top-level value is an object reference that reads null.
     */
    private boolean myconcern;
    /**
     * uid is an int here while most sibling models in this package keep uid as a String, so
     * matching users across them needs conversion.
     */
    private int uid;
    private int level;
    private String nickname;
    private String avatar;
    private String sex;
    private String sign;
    private String concern;
    private String fans;
    private String xanchor;
    /**
     * coin, consume and the later shell and popularity are stored as text; a caller doing
     * arithmetic must parse them and handle null or non-numeric input.
     */
    private String coin;
    private String consume;
    private String cordtimes;
    private String rename;
    private String vip_level;
    /**
     * onimg and onLiving are null until set, so a reader must check each one first; for example
     * getOnLiving().getHost() throws NullPointerException when onLiving was never filled.
     */
    private OnimgBean onimg;
    private OnLivingBean onLiving;
    /**
     * Each entry carries only an avatar String.
     */
    private List<InvesterBean> invester;
    /**
     * The wildcard type gives no element type: reads return Object and nothing but null can be
     * added through this reference, so callers must cast elements themselves.
     */
    private List<?> liveRecord;
    private String shell;
    private String popularity;

    public String getPopularity() {
        return popularity;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    public List<InvesterBean> getInvester() {
        return invester;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getInvester.
     */
    public void setInvester(List<InvesterBean> invester) {
        this.invester = invester;
    }

    public String getShell() {
        return shell;
    }

    public void setShell(String shell) {
        this.shell = shell;
    }

    public boolean isMyconcern() {
        return myconcern;
    }

    public void setMyconcern(boolean myconcern) {
        this.myconcern = myconcern;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getConcern() {
        return concern;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getXanchor() {
        return xanchor;
    }

    public void setXanchor(String xanchor) {
        this.xanchor = xanchor;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public String getCordtimes() {
        return cordtimes;
    }

    public void setCordtimes(String cordtimes) {
        this.cordtimes = cordtimes;
    }

    public String getRename() {
        return rename;
    }

    public void setRename(String rename) {
        this.rename = rename;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }


    public OnimgBean getOnimg() {
        return onimg;
    }

    public void setOnimg(OnimgBean onimg) {
        this.onimg = onimg;
    }

    public OnLivingBean getOnLiving() {
        return onLiving;
    }

    public void setOnLiving(OnLivingBean onLiving) {
        this.onLiving = onLiving;
    }

    public List<?> getLiveRecord() {
        return liveRecord;
    }

    public void setLiveRecord(List<?> liveRecord) {
        this.liveRecord = liveRecord;
    }

    /**
     * Holds two independent Strings, vip and medals, both null until set.
     */
    public static class OnimgBean implements Serializable {

        private String vip;
        private String medals;

        public String getVip() {
            return vip;
        }

        public void setVip(String vip) {
            this.vip = vip;
        }

        public String getMedals() {
            return medals;
        }

        public void setMedals(String medals) {
            this.medals = medals;
        }
    }

    /**
     * Holds avRoomId, rid and the counts as ints, chatRoomId, cover and title as Strings, a secret
     * flag, a steamurl list of Strings and nested HostBean and LbsBean objects; the nested beans
     * are null until set.
     */
    public static class OnLivingBean implements Serializable {

        private int admireCount;
        /**
         * avRoomId is an int while chatRoomId is a String; both are set independently and nothing
         * here keeps them consistent.
         */
        private int avRoomId;
        private String chatRoomId;
        private String cover;
        private int createTime;
        private HostBean host;
        private LbsBean lbs;
        private int rid;
        private boolean secret;
        /**
         * steamurl is null until set, and a null list differs from an empty one, so callers
         * looking for an entry must test both before indexing, e.g. get(0) throws on an empty
         * list.
         */
        private List<String> steamurl;
        private int timeSpan;
        private String title;
        private int watchCount;
        private String xanchor;

        public int getAdmireCount() {
            return admireCount;
        }

        public void setAdmireCount(int admireCount) {
            this.admireCount = admireCount;
        }

        public int getAvRoomId() {
            return avRoomId;
        }

        public void setAvRoomId(int avRoomId) {
            this.avRoomId = avRoomId;
        }

        public String getChatRoomId() {
            return chatRoomId;
        }

        public void setChatRoomId(String chatRoomId) {
            this.chatRoomId = chatRoomId;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getCreateTime() {
            return createTime;
        }

        public void setCreateTime(int createTime) {
            this.createTime = createTime;
        }

        public HostBean getHost() {
            return host;
        }

        public void setHost(HostBean host) {
            this.host = host;
        }

        public LbsBean getLbs() {
            return lbs;
        }

        public void setLbs(LbsBean lbs) {
            this.lbs = lbs;
        }

        public int getRid() {
            return rid;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }

        public boolean isSecret() {
            return secret;
        }

        public void setSecret(boolean secret) {
            this.secret = secret;
        }

        public List<String> getSteamurl() {
            return steamurl;
        }

        public void setSteamurl(List<String> steamurl) {
            this.steamurl = steamurl;
        }

        public int getTimeSpan() {
            return timeSpan;
        }

        public void setTimeSpan(int timeSpan) {
            this.timeSpan = timeSpan;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getWatchCount() {
            return watchCount;
        }

        public void setWatchCount(int watchCount) {
            this.watchCount = watchCount;
        }

        public String getXanchor() {
            return xanchor;
        }

        public void setXanchor(String xanchor) {
            this.xanchor = xanchor;
        }

        /**
         * Holds avatar, an int uid and username; it implements Serializable so that serializing an
         * OnLivingBean with a host set does not throw NotSerializableException.
         */
        public static class HostBean implements Serializable {

            private String avatar;
            private int uid;
            private String username;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }
        }

        /**
         * address, latitude and longitude are all Strings, so coordinates must be parsed before
         * use, e.g. Double.parseDouble on latitude, which throws on null or non-numeric text.
         */
        public static class LbsBean implements Serializable {

            private String address;
            private String latitude;
            private String longitude;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }
        }
    }
    /**
     * Carries a single avatar String per list entry and nothing else.
     */
    public static class InvesterBean implements Serializable {

        private String avatar;


        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
