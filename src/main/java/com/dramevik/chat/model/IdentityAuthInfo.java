/*
 * Carries four text fields of a verified profile (cover, signature, tags and voice) between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor move the fields in
 * one fixed order: cover, sign, tab, audio. CREATOR rebuilds instances through that constructor.
 * The nested Audio type is never parceled itself; only its JSON text, kept in audio, crosses the
 * Parcel.
 */
package com.dramevik.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quararen.json.JsonUtil;

/**
 * 认证身份基本信息
 */
public class IdentityAuthInfo implements Parcelable {
    public String cover;  //封面地址
    public String sign;  //个人签名
    public String tab;  //个人标签
    public String audio;  //voice对象的json {"path":"地址","time":"8"}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cover);
        dest.writeString(this.sign);
        dest.writeString(this.tab);
        dest.writeString(this.audio);
    }

    /**
     * Value pair for a voice clip. time is kept as text, so callers must parse it before doing any
     * arithmetic with the duration.
     */
    public static class Audio {
        private String path;  // 路径
        private String time;  // 时长

        public Audio(String path, String time) {
            this.path = path;
            this.time = time;
        }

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

        /**
         * Hands this object to JsonUtil.toJson, and the resulting string is the form stored in the
         * outer audio field.
         */
        public String toJsonStr() {
            return JsonUtil.toJson(this);
        }
    }

    public IdentityAuthInfo() {
    }

    public IdentityAuthInfo(String cover, String sign, String tab, String audio) {
        this.cover = cover;
        this.sign = sign;
        this.tab = tab;
        this.audio = audio;
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A new field must be added at the same
     * position on both sides, or every later field is read from the wrong place.
     */
    protected IdentityAuthInfo(Parcel in) {
        this.cover = in.readString();
        this.sign = in.readString();
        this.tab = in.readString();
        this.audio = in.readString();
    }

    public static final Parcelable.Creator<IdentityAuthInfo> CREATOR = new Parcelable.Creator<IdentityAuthInfo>() {
        @Override
        public IdentityAuthInfo createFromParcel(Parcel source) {
            return new IdentityAuthInfo(source);
        }

        @Override
        public IdentityAuthInfo[] newArray(int size) {
            return new IdentityAuthInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
