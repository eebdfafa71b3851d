/*
 * Describes one live room entry, with its host, location, counters and stream addresses, and lets
 * it move between Android components either by Java serialization or as a Parcelable.
 * writeToParcel flattens every field, including the nested LbsBean and HostBean, and the Parcel
 * constructor reads them back in the same order; CREATOR calls that constructor. Booleans travel
 * as single bytes and the stream list as a Parcel string list. The no-arg constructor plus setters
 * is the other way an instance gets filled.
 */
package com.dramevik.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class LiveModel implements Serializable, Parcelable {
    private boolean isShow;
    /**
     * The empty-string defaults apply only to objects made with the no-arg constructor. The
     * setters and the Parcel constructor can still store null, for example when a null field was
     * written to the Parcel.
     */
    private String createTime = "";
    private String title = "";
    private String cover = "";
    private LbsBean lbs;
    private HostBean host;
    private int admireCount;
    private String chatRoomId = "";
    private String avRoomId = "";
    private int timeSpan;
    private String watchCount = "";
    private String xanchor = "";
    private int level;
    private String vip_level = "";
    private String npi = "";
    private String guardtag = "";
    private boolean secret;
    private boolean voice;
    private boolean istj;
    /**
     * Stays null unless set. writeStringList and createStringArrayList carry a null list through
     * as null, so an unset list is still null after a Parcel round trip, not empty.
     */
    private List<String> steamurl;
    private String type;
    /**
     * Parceled like the other flags, so a placeholder entry is still a placeholder after it
     * crosses components.
     */
    private boolean isPlaceholder; //是否是空位占位布局
    private String ad_href;

    /**
     * Leaves the field defaults in place: empty strings for most text fields, zero for the int
     * counters, false for every flag, and null for lbs, host, steamurl, type and ad_href.
     */
    public LiveModel() {
    }

    public String getAd_href() {
        return ad_href;
    }

    public int getAdmireCount() {
        return admireCount;
    }

    public String getAvRoomId() {
        return avRoomId;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public String getCover() {
        return cover;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGuardtag() {
        return guardtag;
    }

    public HostBean getHost() {
        return host;
    }

    public LbsBean getLbs() {
        return lbs;
    }

    public int getLevel() {
        return level;
    }

    public String getNpi() {
        return npi;
    }

    public List<String> getSteamurl() {
        return steamurl;
    }

    public int getTimeSpan() {
        return timeSpan;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getVip_level() {
        return vip_level;
    }

    public String getWatchCount() {
        return watchCount;
    }

    public String getXanchor() {
        return xanchor;
    }

    public boolean isIstj() {
        return istj;
    }

    public boolean isPlaceholder() {
        return isPlaceholder;
    }

    public boolean isSecret() {
        return secret;
    }

    public boolean isShow() {
        return isShow;
    }

    public boolean isVoice() {
        return voice;
    }

    public void setAd_href(String ad_href) {
        this.ad_href = ad_href;
    }

    public void setAdmireCount(int admireCount) {
        this.admireCount = admireCount;
    }

    public void setAvRoomId(String avRoomId) {
        this.avRoomId = avRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGuardtag(String guardtag) {
        this.guardtag = guardtag;
    }

    public void setHost(HostBean host) {
        this.host = host;
    }

    public void setIstj(boolean istj) {
        this.istj = istj;
    }

    public void setLbs(LbsBean lbs) {
        this.lbs = lbs;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNpi(String npi) {
        this.npi = npi;
    }

    public void setPlaceholder(boolean placeholder) {
        isPlaceholder = placeholder;
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setSteamurl(List<String> steamurl) {
        this.steamurl = steamurl;
    }

    public void setTimeSpan(int timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }

    public void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }

    public void setXanchor(String xanchor) {
        this.xanchor = xanchor;
    }

    @Override
    public String toString() {
        // Shows only part of the state. npi, guardtag, secret, voice, istj, type, isPlaceholder
        // and ad_href are left out, and watchCount is printed without quotes although it is a
        // String.
        return "LiveModel{" +
                "isShow=" + isShow +
                ", createTime='" + createTime + '\'' +
                ", title='" + title + '\'' +
                ", cover='" + cover + '\'' +
                ", lbs=" + lbs +
                ", host=" + host +
                ", admireCount=" + admireCount +
                ", chatRoomId='" + chatRoomId + '\'' +
                ", avRoomId='" + avRoomId + '\'' +
                ", timeSpan=" + timeSpan +
                ", watchCount=" + watchCount +
                ", xanchor='" + xanchor + '\'' +
                ", level=" + level +
                ", vip_level='" + vip_level + '\'' +
                ", steamurl=" + steamurl +
                '}';
    }

    /**
     * Location block whose longitude and latitude are strings, so callers parse them before any
     * numeric use. It is both Serializable and Parcelable, so it can travel inside LiveModel by
     * either route.
     */
    public static class LbsBean implements Serializable, Parcelable {
        private String longitude;
        private String latitude;
        private String address;

        public LbsBean() {
        }

        public String getAddress() {
            return address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        @Override
        public String toString() {
            return "LbsBean{" +
                    "longitude='" + longitude + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", address='" + address + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.longitude);
            dest.writeString(this.latitude);
            dest.writeString(this.address);
        }

        /**
         * Reads longitude, latitude and address in the order writeToParcel wrote them. LiveModel
         * reaches this constructor through CREATOR when it calls readParcelable.
         */
        public LbsBean(Parcel in) {
            this.longitude = in.readString();
            this.latitude = in.readString();
            this.address = in.readString();
        }

        public static final Parcelable.Creator<LbsBean> CREATOR = new Parcelable.Creator<LbsBean>() {
            @Override
            public LbsBean createFromParcel(Parcel source) {
                return new LbsBean(source);
            }

            @Override
            public LbsBean[] newArray(int size) {
                return new LbsBean[size];
            }
        };
    }

    /**
     * Host identity for a room. writeToParcel parcels uid, avatar and username in that order, and
     * the Parcel constructor reads them back in the same order.
     */
    public static class HostBean implements Serializable, Parcelable {
        private String uid;
        private String avatar;
        private String username;

        public HostBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        @Override
        public String toString() {
            return "HostBean{" +
                    "uid='" + uid + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", username='" + username + '\'' +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.uid);
            dest.writeString(this.avatar);
            dest.writeString(this.username);
        }

        public HostBean(Parcel in) {
            this.uid = in.readString();
            this.avatar = in.readString();
            this.username = in.readString();
        }

        public static final Parcelable.Creator<HostBean> CREATOR = new Parcelable.Creator<HostBean>() {
            @Override
            public HostBean createFromParcel(Parcel source) {
                return new HostBean(source);
            }

            @Override
            public HostBean[] newArray(int size) {
                return new HostBean[size];
            }
        };
    }

    /**
     * None of the written values is a file descriptor, so no special-contents flag is reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag becomes one byte, 1 for true and 0 for false. The constructor turns any
        // non-zero byte back into true.
        dest.writeByte(this.isShow ? (byte) 1 : (byte) 0);
        dest.writeString(this.createTime);
        dest.writeString(this.title);
        dest.writeString(this.cover);
        // writeParcelable first writes the nested object's class name, or a null marker, before
        // its fields, so a null lbs or host comes back as null.
        dest.writeParcelable(this.lbs, flags);
        dest.writeParcelable(this.host, flags);
        dest.writeInt(this.admireCount);
        dest.writeString(this.chatRoomId);
        dest.writeString(this.avRoomId);
        dest.writeInt(this.timeSpan);
        dest.writeString(this.watchCount);
        dest.writeString(this.xanchor);
        dest.writeInt(this.level);
        dest.writeString(this.vip_level);
        dest.writeString(this.npi);
        dest.writeString(this.guardtag);
        dest.writeByte(this.secret ? (byte) 1 : (byte) 0);
        dest.writeByte(this.voice ? (byte) 1 : (byte) 0);
        // The list sits between the voice and istj flags, and the constructor must read it at
        // exactly this point in the sequence.
        dest.writeStringList(this.steamurl);
        dest.writeByte(this.istj ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPlaceholder ? (byte) 1 : (byte) 0);
        // type and ad_href are written last. Any field appended after them must also be read after
        // them in the constructor.
        dest.writeString(this.type);
        dest.writeString(this.ad_href);
    }

    /**
     * Mirror of writeToParcel. Each read consumes the next written value, so reordering, adding or
     * dropping a call on only one side shifts every later field. For example, skipping the level
     * readInt would leave vip_level and everything after it read from the wrong position.
     */
    protected LiveModel(Parcel in) {
        this.isShow = in.readByte() != 0;
        this.createTime = in.readString();
        this.title = in.readString();
        this.cover = in.readString();
        // Passing each nested type's class loader lets readParcelable find LbsBean.CREATOR and
        // HostBean.CREATOR from the class name written earlier.
        this.lbs = in.readParcelable(LbsBean.class.getClassLoader());
        this.host = in.readParcelable(HostBean.class.getClassLoader());
        this.admireCount = in.readInt();
        this.chatRoomId = in.readString();
        this.avRoomId = in.readString();
        this.timeSpan = in.readInt();
        this.watchCount = in.readString();
        this.xanchor = in.readString();
        this.level = in.readInt();
        this.vip_level = in.readString();
        this.npi = in.readString();
        this.guardtag = in.readString();
        this.secret = in.readByte() != 0;
        this.voice = in.readByte() != 0;
        // Returns a new ArrayList of the written strings, or null when a null list was written.
        this.steamurl = in.createStringArrayList();
        this.istj = in.readByte() != 0;
        this.isPlaceholder = in.readByte() != 0;
        this.type = in.readString();
        this.ad_href = in.readString();
    }

    /**
     * Rebuilds LiveModel objects from a Parcel through the protected constructor. newArray only
     * allocates the array and leaves every slot null.
     */
    public static final Parcelable.Creator<LiveModel> CREATOR = new Parcelable.Creator<LiveModel>() {
        @Override
        public LiveModel createFromParcel(Parcel source) {
            return new LiveModel(source);
        }

        @Override
        public LiveModel[] newArray(int size) {
            return new LiveModel[size];
        }
    };
}
