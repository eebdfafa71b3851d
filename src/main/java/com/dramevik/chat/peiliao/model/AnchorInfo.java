/*
 * Models an anchor's profile page: profile and base details, follow and experience flags, tags, a
 * disturb setting, a friend feed and paged album photos and videos. AnchorInfo, ProfileBean,
 * PhotosBean and VideosBean implement Parcelable so they can be passed between Android components.
 * Each writeToParcel writes fields in a fixed order, and the matching Parcel constructor reads
 * them back in that same order. BaseBean, FriendBean and AudioBean are plain holders that are
 * never written to a parcel, so after a round trip Base, friend and audio come back null.
 */
package com.dramevik.chat.peiliao.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The public no-arg constructor serves ordinary building; the protected Parcel constructor is used
 * only through CREATOR.
 */
public class AnchorInfo implements Parcelable {
    //主播
    private ProfileBean profile;
    //是否关注主播
    private boolean is_follow;

    /**
     * Carried across the parcel as a String, written right after is_follow.
     */
    private String shareQrCode;
    //相册视频是否分页
    private boolean video_is_more;
    //相册图片是否分页
    private boolean photo_is_more;
    //是否是房主  true是  false否
    private boolean is_pull;
    //是否体验 true用过  false未用过
    private boolean is_buy_experience;
    //是否有资格抽奖
    private boolean is_raffle;
    //主播个人信息
    private BaseBean Base;
    //标签
    private List<String> Tags;
    //不需要免扰 = 0 ，需要免扰 = 1
    private String is_disturb;
    //房主是否已体验
    private boolean is_used_experience;
    //朋友圈
    private List<FriendBean> friend;
    /**
     * Written with writeTypedList and rebuilt through PhotosBean.CREATOR, so each element goes
     * through its own writeToParcel.
     */
    private List<PhotosBean> photos;
    /**
     * Written with writeTypedList and rebuilt through VideosBean.CREATOR.
     */
    private List<VideosBean> videos;

    public BaseBean getBase() {
        return Base;
    }

    public List<FriendBean> getFriend() {
        return friend;
    }

    public String getIs_disturb() {
        return is_disturb;
    }

    public List<PhotosBean> getPhotos() {
        return photos;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    public String getShareQrCode() {
        return shareQrCode;
    }

    public List<String> getTags() {
        return Tags;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public boolean isIs_buy_experience() {
        return is_buy_experience;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public boolean isIs_pull() {
        return is_pull;
    }

    public boolean isIs_raffle() {
        return is_raffle;
    }

    public boolean isIs_used_experience() {
        return is_used_experience;
    }

    public boolean isPhoto_is_more() {
        return photo_is_more;
    }

    public boolean isVideo_is_more() {
        return video_is_more;
    }

    /**
     * The parameter base differs in case from the field Base, so this plain assignment reaches the
     * field without needing this.
     */
    public void setBase(BaseBean base) {
        Base = base;
    }

    public void setFriend(List<FriendBean> friend) {
        this.friend = friend;
    }

    public void setIs_buy_experience(boolean is_buy_experience) {
        this.is_buy_experience = is_buy_experience;
    }

    public void setIs_disturb(String is_disturb) {
        this.is_disturb = is_disturb;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public void setIs_pull(boolean is_pull) {
        this.is_pull = is_pull;
    }

    public void setIs_raffle(boolean is_raffle) {
        this.is_raffle = is_raffle;
    }

    public void setIs_used_experience(boolean is_used_experience) {
        this.is_used_experience = is_used_experience;
    }

    public void setPhoto_is_more(boolean photo_is_more) {
        this.photo_is_more = photo_is_more;
    }

    public void setPhotos(List<PhotosBean> photos) {
        this.photos = photos;
    }

    public void setProfile(ProfileBean profile) {
        this.profile = profile;
    }

    public void setShareQrCode(String shareQrCode) {
        this.shareQrCode = shareQrCode;
    }

    /**
     * The parameter tags differs in case from the field Tags, so no shadowing occurs.
     */
    public void setTags(List<String> tags) {
        Tags = tags;
    }

    public void setVideo_is_more(boolean video_is_more) {
        this.video_is_more = video_is_more;
    }

    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }


    /**
     * 0 tells Android that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the wire format: profile, is_follow, shareQrCode, six more booleans,
     * photos, videos, Tags, then is_disturb. A field added here must be read at the same position
     * in AnchorInfo(Parcel), or every later read shifts and returns wrong values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name with the data, so readParcelable can later find
        // ProfileBean.CREATOR.
        dest.writeParcelable(this.profile, flags);
        // Each boolean becomes one byte. For example, is_follow true writes 1, and the reader
        // turns 1 != 0 back into true.
        dest.writeByte(this.is_follow ? (byte) 1 : (byte) 0);
        dest.writeString(this.shareQrCode);
        dest.writeByte(this.video_is_more ? (byte) 1 : (byte) 0);
        dest.writeByte(this.photo_is_more ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_pull ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_buy_experience ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_used_experience ? (byte) 1 : (byte) 0);
        // is_raffle is written after is_used_experience although it is declared before it; the
        // reader follows this write order, not the declaration order.
        dest.writeByte(this.is_raffle ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.photos);
        dest.writeTypedList(this.videos);
        dest.writeStringList(this.Tags);
        // is_disturb stays a String across the parcel, so its values travel as text.
        dest.writeString(this.is_disturb);
    }

    public AnchorInfo() {
    }

    /**
     * Reads must mirror writeToParcel in both order and type; reading a byte where an int was
     * written would misalign every field that follows.
     */
    protected AnchorInfo(Parcel in) {
        // The class loader lets the parcel resolve the ProfileBean class name that writeParcelable
        // recorded.
        this.profile = in.readParcelable(ProfileBean.class.getClassLoader());
        // Any non-zero byte reads as true.
        this.is_follow = in.readByte() != 0;
        this.shareQrCode = in.readString();
        this.video_is_more = in.readByte() != 0;
        this.photo_is_more = in.readByte() != 0;
        this.is_pull = in.readByte() != 0;
        this.is_buy_experience = in.readByte() != 0;
        this.is_used_experience = in.readByte() != 0;
        this.is_raffle = in.readByte() != 0;
        // Rebuilds each list as an ArrayList, creating every element through the bean's CREATOR.
        this.photos = in.createTypedArrayList(PhotosBean.CREATOR);
        this.videos = in.createTypedArrayList(VideosBean.CREATOR);
        // Rebuilds Tags from the list that writeStringList wrote.
        this.Tags = in.createStringArrayList();
        this.is_disturb = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds AnchorInfo
     * objects and arrays from a parcel.
     */
    public static final Parcelable.Creator<AnchorInfo> CREATOR = new Parcelable.Creator<AnchorInfo>() {
        @Override
        public AnchorInfo createFromParcel(Parcel source) {
            // Hands off to the protected constructor, so all parcel reading lives in one place.
            return new AnchorInfo(source);
        }

        @Override
        public AnchorInfo[] newArray(int size) {
            return new AnchorInfo[size];
        }
    };

    /**
     * Parcelable profile that carries every field except audio, because AudioBean is not
     * Parcelable.
     */
    public static class ProfileBean implements Parcelable {
        private String cover;
        private String avatar;
        private String line_status;
        private String nickname;
        private String uid;
        /**
         * concern, fans and greatnum are ints that read 0 when absent.
         */
        private int concern;
        private int fans;
        private int greatnum;
        private String sign;
        /**
         * price is an int, unlike the String pay_amount used by the album beans.
         */
        private int price;
        private boolean is_anchor;
        /**
         * Not written by writeToParcel, so a ProfileBean rebuilt from a parcel has audio null.
         */
        private AudioBean audio;


        public AudioBean getAudio() {
            return audio;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getConcern() {
            return concern;
        }

        public String getCover() {
            return cover;
        }

        public int getFans() {
            return fans;
        }

        public int getGreatnum() {
            return greatnum;
        }

        public String getLine_status() {
            return line_status;
        }

        public String getNickname() {
            return nickname;
        }

        public int getPrice() {
            return price;
        }

        public String getSign() {
            return sign;
        }

        public String getUid() {
            return uid;
        }

        public boolean isIs_anchor() {
            return is_anchor;
        }

        public void setAudio(AudioBean audio) {
            this.audio = audio;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setConcern(int concern) {
            this.concern = concern;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setFans(int fans) {
            this.fans = fans;
        }

        public void setGreatnum(int greatnum) {
            this.greatnum = greatnum;
        }

        public void setIs_anchor(boolean is_anchor) {
            this.is_anchor = is_anchor;
        }

        public void setLine_status(String line_status) {
            this.line_status = line_status;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order: cover, avatar, line_status, nickname and uid as Strings; concern, fans and
         * greatnum as ints; sign; price; then is_anchor as a byte. ProfileBean(Parcel) reads in
         * exactly this order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.cover);
            dest.writeString(this.avatar);
            dest.writeString(this.line_status);
            dest.writeString(this.nickname);
            dest.writeString(this.uid);
            dest.writeInt(this.concern);
            dest.writeInt(this.fans);
            dest.writeInt(this.greatnum);
            dest.writeString(this.sign);
            dest.writeInt(this.price);
            dest.writeByte(this.is_anchor ? (byte) 1 : (byte) 0);
        }

        public ProfileBean() {
        }

        /**
         * Mirrors writeToParcel read for read; audio keeps its default of null.
         */
        protected ProfileBean(Parcel in) {
            this.cover = in.readString();
            this.avatar = in.readString();
            this.line_status = in.readString();
            this.nickname = in.readString();
            this.uid = in.readString();
            this.concern = in.readInt();
            this.fans = in.readInt();
            this.greatnum = in.readInt();
            this.sign = in.readString();
            this.price = in.readInt();
            this.is_anchor = in.readByte() != 0;
        }

        /**
         * readParcelable in AnchorInfo(Parcel) locates this field by name.
         */
        public static final Parcelable.Creator<ProfileBean> CREATOR = new Parcelable.Creator<ProfileBean>() {
            @Override
            public ProfileBean createFromParcel(Parcel source) {
                return new ProfileBean(source);
            }

            @Override
            public ProfileBean[] newArray(int size) {
                return new ProfileBean[size];
            }
        };

        /**
         * Plain holder of a path String and an int time, with no parcel support.
         */
        public static class AudioBean {

            private String path;
            private int time;

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public int getTime() {
                return time;
            }

            public void setTime(int time) {
                this.time = time;
            }
        }
    }

    /**
     * Plain holder that is never written to the parcel, so Base is null after an AnchorInfo
     * crosses one.
     */
    public static class BaseBean {
        /**
         * age is a String, so any numeric check on it needs parsing first.
         */
        private String age;
        private String city;
        private String constellation;
        private String gender;
        private int vip_level;

        public String getAge() {
            return age;
        }

        public String getCity() {
            return city;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getGender() {
            return gender;
        }

        public int getVip_level() {
            return vip_level;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setVip_level(int vip_level) {
            this.vip_level = vip_level;
        }
    }


    /**
     * Parcelable album photo. The public no-arg constructor serves ordinary building; the
     * protected one serves CREATOR.
     */
    public static class PhotosBean implements Parcelable {
        private String anchorId;
        private String id;
        private String path;
        private String is_cover;  // cover则是封面
        /**
         * is_pay and is_buy are ints while pay_amount is a String; all three cross the parcel.
         */
        private int is_pay;
        private String pay_amount;
        private int is_buy;

        public PhotosBean() {
        }

        public String getAnchorId() {
            return anchorId;
        }

        public String getId() {
            return id;
        }

        public int getIs_buy() {
            return is_buy;
        }

        public String getIs_cover() {
            return is_cover;
        }

        public int getIs_pay() {
            return is_pay;
        }

        public String getPath() {
            return path;
        }

        public String getPay_amount() {
            return pay_amount;
        }

        public void setAnchorId(String anchorId) {
            this.anchorId = anchorId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_buy(int is_buy) {
            this.is_buy = is_buy;
        }

        public void setIs_cover(String is_cover) {
            this.is_cover = is_cover;
        }

        public void setIs_pay(int is_pay) {
            this.is_pay = is_pay;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setPay_amount(String pay_amount) {
            this.pay_amount = pay_amount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order: anchorId, id, path and is_cover as Strings, then is_pay, pay_amount and is_buy.
         * The Parcel constructor reads in this order, so swapping an int with a String would
         * misread the data.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.anchorId);
            dest.writeString(this.id);
            dest.writeString(this.path);
            dest.writeString(this.is_cover);
            dest.writeInt(this.is_pay);
            dest.writeString(this.pay_amount);
            dest.writeInt(this.is_buy);
        }

        /**
         * Mirrors writeToParcel read for read.
         */
        protected PhotosBean(Parcel in) {
            this.anchorId = in.readString();
            this.id = in.readString();
            this.path = in.readString();
            this.is_cover = in.readString();
            this.is_pay = in.readInt();
            this.pay_amount = in.readString();
            this.is_buy = in.readInt();
        }

        public static final Parcelable.Creator<PhotosBean> CREATOR = new Parcelable.Creator<PhotosBean>() {
            @Override
            public PhotosBean createFromParcel(Parcel source) {
                return new PhotosBean(source);
            }

            @Override
            public PhotosBean[] newArray(int size) {
                return new PhotosBean[size];
            }
        };
    }

    /**
     * Parcelable album video: the same as PhotosBean but with cover_path and time, and without
     * is_cover.
     */
    public static class VideosBean implements Parcelable {
        private String anchorId;
        private String id;
        private String path;
        private String cover_path;
        /**
         * time is held as a String and crosses the parcel as one.
         */
        private String time;
        private int is_pay;
        private String pay_amount;
        private int is_buy;

        public VideosBean() {
        }

        public String getAnchorId() {
            return anchorId;
        }

        public String getCover_path() {
            return cover_path;
        }

        public String getId() {
            return id;
        }

        public int getIs_buy() {
            return is_buy;
        }

        public int getIs_pay() {
            return is_pay;
        }

        public String getPath() {
            return path;
        }

        public String getPay_amount() {
            return pay_amount;
        }

        public String getTime() {
            return time;
        }

        public void setAnchorId(String anchorId) {
            this.anchorId = anchorId;
        }

        public void setCover_path(String cover_path) {
            this.cover_path = cover_path;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_buy(int is_buy) {
            this.is_buy = is_buy;
        }

        public void setIs_pay(int is_pay) {
            this.is_pay = is_pay;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setPay_amount(String pay_amount) {
            this.pay_amount = pay_amount;
        }

        public void setTime(String time) {
            this.time = time;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order: anchorId, id, path, cover_path and time as Strings, then is_pay, pay_amount and
         * is_buy; the constructor below must keep this order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.anchorId);
            dest.writeString(this.id);
            dest.writeString(this.path);
            dest.writeString(this.cover_path);
            dest.writeString(this.time);
            dest.writeInt(this.is_pay);
            dest.writeString(this.pay_amount);
            dest.writeInt(this.is_buy);
        }

        /**
         * Reads fields in the same order that writeToParcel wrote them.
         */
        protected VideosBean(Parcel in) {
            this.anchorId = in.readString();
            this.id = in.readString();
            this.path = in.readString();
            this.cover_path = in.readString();
            this.time = in.readString();
            this.is_pay = in.readInt();
            this.pay_amount = in.readString();
            this.is_buy = in.readInt();
        }

        public static final Parcelable.Creator<VideosBean> CREATOR = new Parcelable.Creator<VideosBean>() {
            @Override
            public VideosBean createFromParcel(Parcel source) {
                return new VideosBean(source);
            }

            @Override
            public VideosBean[] newArray(int size) {
                return new VideosBean[size];
            }
        };
    }

    /**
     * Plain feed item that is never parcelled, so friend is null after an AnchorInfo crosses a
     * parcel. Here is_buy and is_lock are booleans, unlike the int is_buy of the album beans.
     */
    public static class FriendBean {
        private String path;
        private boolean is_buy;
        private String type;
        private String res_id;
        private boolean is_lock;

        public String getPath() {
            return path;
        }

        public String getRes_id() {
            return res_id;
        }

        public String getType() {
            return type;
        }

        public boolean isIs_buy() {
            return is_buy;
        }

        public boolean isIs_lock() {
            return is_lock;
        }

        public void setIs_buy(boolean is_buy) {
            this.is_buy = is_buy;
        }

        public void setIs_lock(boolean is_lock) {
            this.is_lock = is_lock;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setRes_id(String res_id) {
            this.res_id = res_id;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
