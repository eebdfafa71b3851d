/*
 * Holds one entry of a user's post list: nickname, an int cover, a signature and an isHeart flag.
 * It implements both Serializable and Parcelable, so it can go into a Bundle either way. The
 * public constructor sets only the three display fields. isHeart has no accessor, starts false,
 * and moves only through writeToParcel and the Parcel constructor.
 */
package com.dramevik.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 我的动态的列表
 */

public class CommunityModel implements Serializable,Parcelable {
    private boolean isHeart;
    private String nickname;
    private int cover;
    private String signature;

    public CommunityModel(String nickname, int cover, String signature) {
        this.nickname = nickname;
        this.cover = cover;
        this.signature = signature;
    }

    public int getCover() {
        return cover;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public void setCover(int cover) {
        this.cover = cover;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    @Override
    public String toString() {
        return "CommunityModel{" +
                "nickname='" + nickname + '\'' +
                ", cover='" + cover + '\'' +
                ", signature='" + signature + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeInt(cover);
        dest.writeString(signature);
        // isHeart is stored as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (isHeart ? 1 : 0));
    }

    /**
     * Must read nickname, cover, signature, then the isHeart byte, the same order writeToParcel
     * uses.
     */
    protected CommunityModel(Parcel in) {
        nickname = in.readString();
        cover = in.readInt();
        signature = in.readString();
        isHeart = in.readByte() != 0;
    }

    public static final Creator<CommunityModel> CREATOR = new Creator<CommunityModel>() {
        @Override
        public CommunityModel createFromParcel(Parcel in) {
            return new CommunityModel(in);
        }

        @Override
        public CommunityModel[] newArray(int size) {
            return new CommunityModel[size];
        }
    };
}
