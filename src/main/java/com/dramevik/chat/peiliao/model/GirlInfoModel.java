/*
 * Models a response carrying a code, a message and a DataBean profile, whose nested AudioBean,
 * TabBean and VideoBean describe a voice clip, tags and media. Every type here is both
 * Serializable and Parcelable. Each writeToParcel writes fields in one fixed order, and the
 * matching protected Parcel constructor reads them back in that same order; that order is the only
 * contract tying the two together. Each CREATOR is what Android uses to rebuild instances from a
 * Parcel, so a field added to one side must be added at the same position on the other.
 */
package com.dramevik.chat.peiliao.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class GirlInfoModel implements Serializable, Parcelable {

    private String code;
    /**
     * The empty-string default is overwritten by the Parcel constructor, which stores null if null
     * was written.
     */
    private String message = "";
    private DataBean data;

    /**
     * Reads code then message, matching the order writeToParcel writes them; swapping either side
     * would put each value into the other's field.
     */
    protected GirlInfoModel(Parcel in) {
        code = in.readString();
        message = in.readString();
    }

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

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to allocate a typed array
     * whose slots start null.
     */
    public static final Creator<GirlInfoModel> CREATOR = new Creator<GirlInfoModel>() {
        @Override
        public GirlInfoModel createFromParcel(Parcel in) {
            return new GirlInfoModel(in);
        }

        @Override
        public GirlInfoModel[] newArray(int size) {
            return new GirlInfoModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(code);
        parcel.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Profile payload: mostly strings, plus a long maxupload, a double auid_shell_remain, nested
     * audio, tab and video objects, and a list of picture strings. Its parcel format covers the
     * scalar fields and pic, in the order listed by writeToParcel.
     */
    public static class DataBean implements Serializable, Parcelable {

        private String uid;
        private String status;
        private String city;
        private String time_span;
        private String weight;
        private String nickname;
        private String signature;
        private String constellation;
        private String avatar;
        private AudioBean audio;
        private String howPay;
        /**
         * Stored as a long so it round-trips through writeLong and readLong at its position right
         * after howPay.
         */
        private long maxupload;
        private String sex;
        private String u_coin_remain;
        /**
         * A double, written with writeDouble right after u_coin_remain and read back at that same
         * position.
         */
        private double auid_shell_remain;
        private String level;
        private List<TabBean> tab;
        private List<VideoBean> video;
        private List<String> pic;

        /**
         * Reads fifteen scalar fields and then pic in exactly writeToParcel's order. Parcel values
         * carry no names, so inserting or reordering a line on only one side shifts every later
         * value into the wrong field or type.
         */
        protected DataBean(Parcel in) {
            uid = in.readString();
            status = in.readString();
            city = in.readString();
            time_span = in.readString();
            weight = in.readString();
            nickname = in.readString();
            signature = in.readString();
            constellation = in.readString();
            avatar = in.readString();
            howPay = in.readString();
            maxupload = in.readLong();
            sex = in.readString();
            u_coin_remain = in.readString();
            auid_shell_remain = in.readDouble();
            level = in.readString();
            // createStringArrayList pairs with writeStringList at the end of writeToParcel and
            // yields a new ArrayList, or null if a null list was written.
            pic = in.createStringArrayList();
        }

        public AudioBean getAudio() {
            return audio;
        }

        public double getAuid_shell_remain() {
            return auid_shell_remain;
        }

        public String getAvatar() {
            return avatar;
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

        public String getLevel() {
            return level;
        }

        public long getMaxupload() {
            return maxupload;
        }

        public String getNickname() {
            return nickname;
        }

        public List<String> getPic() {
            return pic;
        }

        public String getSex() {
            return sex;
        }

        public String getSignature() {
            return signature;
        }

        public String getStatus() {
            return status;
        }

        public List<TabBean> getTab() {
            return tab;
        }

        public String getTime_span() {
            return time_span;
        }

        public String getU_coin_remain() {
            return u_coin_remain;
        }

        public String getUid() {
            return uid;
        }

        public List<VideoBean> getVideo() {
            return video;
        }

        public String getWeight() {
            return weight;
        }

        public void setAudio(AudioBean audio) {
            this.audio = audio;
        }

        public void setAuid_shell_remain(double auid_shell_remain) {
            this.auid_shell_remain = auid_shell_remain;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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

        public void setLevel(String level) {
            this.level = level;
        }

        public void setMaxupload(long maxupload) {
            this.maxupload = maxupload;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPic(List<String> pic) {
            this.pic = pic;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTab(List<TabBean> tab) {
            this.tab = tab;
        }

        public void setTime_span(String time_span) {
            this.time_span = time_span;
        }

        public void setU_coin_remain(String u_coin_remain) {
            this.u_coin_remain = u_coin_remain;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setVideo(List<VideoBean> video) {
            this.video = video;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(uid);
            parcel.writeString(status);
            parcel.writeString(city);
            parcel.writeString(time_span);
            parcel.writeString(weight);
            parcel.writeString(nickname);
            parcel.writeString(signature);
            parcel.writeString(constellation);
            parcel.writeString(avatar);
            parcel.writeString(howPay);
            parcel.writeLong(maxupload);
            parcel.writeString(sex);
            parcel.writeString(u_coin_remain);
            parcel.writeDouble(auid_shell_remain);
            parcel.writeString(level);
            // Must remain the last write because the constructor's createStringArrayList is its
            // last read.
            parcel.writeStringList(pic);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Rebuilds a DataBean through the protected Parcel constructor; newArray returns
         * null-filled slots.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * Voice clip info with path, cover and time as strings. Its parcel order is cover, path,
         * time, which differs from the field declaration order but agrees between the constructor
         * and writeToParcel.
         */
        public static class AudioBean implements Serializable, Parcelable {

            private String path;
            private String cover;
            private String time;

            /**
             * Reads cover, path and time in the order writeToParcel writes them.
             */
            protected AudioBean(Parcel in) {
                cover = in.readString();
                path = in.readString();
                time = in.readString();
            }

            public String getPath() {
                return path;
            }

            public String getCover() {
                return cover;
            }

            public String getTime() {
                return time;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public static final Creator<AudioBean> CREATOR = new Creator<AudioBean>() {
                @Override
                public AudioBean createFromParcel(Parcel in) {
                    return new AudioBean(in);
                }

                @Override
                public AudioBean[] newArray(int size) {
                    return new AudioBean[size];
                }
            };

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                // Cover goes first here to line up with the constructor's first readString.
                parcel.writeString(cover);
                parcel.writeString(path);
                parcel.writeString(time);
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }

        /**
         * A tag as an id string and a name string, parcelled as id then name.
         */
        public static class TabBean implements Serializable, Parcelable {

            private String id;
            private String name;

            protected TabBean(Parcel in) {
                id = in.readString();
                name = in.readString();
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public static final Creator<TabBean> CREATOR = new Creator<TabBean>() {
                @Override
                public TabBean createFromParcel(Parcel in) {
                    return new TabBean(in);
                }

                @Override
                public TabBean[] newArray(int size) {
                    return new TabBean[size];
                }
            };

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString(id);
                parcel.writeString(name);
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }

        /**
         * Media entry with cover, path and time strings and an int type. The empty-string and 0
         * defaults apply to the public no-arg constructor; the Parcel constructor replaces them
         * with the values read, which can be null if null was written.
         */
        public static class VideoBean implements Serializable, Parcelable {

            private String cover = "";
            private String path = "";
            private String time = "";
            private int type = 0;

            /**
             * Keeps the empty-string and zero defaults, giving callers a blank entry to fill
             * through setters.
             */
            public VideoBean() {}

            public String getCover() {
                return cover;
            }

            public String getPath() {
                return path;
            }

            public String getTime() {
                return time;
            }

            public int getType() {
                return type;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setType(int type) {
                this.type = type;
            }

            @Override
            public String toString() {
                return "VideoBean{" +
                        "cover='" + cover + '\'' +
                        ", path='" + path + '\'' +
                        ", time='" + time + '\'' +
                        ", mediaType=" + type +
                        '}';
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString(cover);
                parcel.writeString(path);
                parcel.writeString(time);
                parcel.writeInt(type);
            }

            protected VideoBean(Parcel in) {
                cover = in.readString();
                path = in.readString();
                time = in.readString();
                type = in.readInt();
            }

            /**
             * Rebuilds a VideoBean through the protected Parcel constructor rather than the public
             * no-arg one.
             */
            public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
                @Override
                public VideoBean createFromParcel(Parcel in) {
                    return new VideoBean(in);
                }

                @Override
                public VideoBean[] newArray(int size) {
                    return new VideoBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }
        }
    }
}
