/*
 * Carries one user's reward entry and implements Parcelable, so it can pass through an Android
 * Parcel. writeToParcel writes three Strings and three ints in a fixed, interleaved order. The
 * protected Parcel constructor, reached through CREATOR, must read them back in exactly that order
 * and with the same types.
 */
package com.dramevik.chat.peiliao.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VipOnlineReword implements Parcelable {

    /**
     * uid : 用户ID
     * nickname : 用户昵称
     * member_level : 用户VIP等级
     * avatar : 用户头像
     * coin : 奖励金币
     * expire_time : 奖励截止时间
     */

    private String uid;
    private String nickname;
    private int member_level;
    private String avatar;
    private int coin;
    /**
     * expire_time is an int here, whereas VipModel keeps its expire_time as a String, so the two
     * cannot be compared without conversion.
     */
    private int expire_time;

    public VipOnlineReword() {
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCoin() {
        return coin;
    }

    public int getExpire_time() {
        return expire_time;
    }

    public int getMember_level() {
        return member_level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setExpire_time(int expire_time) {
        this.expire_time = expire_time;
    }

    public void setMember_level(int member_level) {
        this.member_level = member_level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is String uid, String nickname, int member_level, String avatar, int coin,
        // int expire_time. Because Strings and ints are interleaved, a read that swaps readString
        // and readInt misreads every later value.
        dest.writeString(this.uid);
        dest.writeString(this.nickname);
        dest.writeInt(this.member_level);
        dest.writeString(this.avatar);
        dest.writeInt(this.coin);
        dest.writeInt(this.expire_time);
    }

    /**
     * Mirrors writeToParcel step for step; both the order and the read type of each value must
     * match what was written.
     */
    protected VipOnlineReword(Parcel in) {
        this.uid = in.readString();
        this.nickname = in.readString();
        this.member_level = in.readInt();
        this.avatar = in.readString();
        this.coin = in.readInt();
        this.expire_time = in.readInt();
    }

    /**
     * This is the static field the Android framework uses to rebuild instances; it passes the
     * Parcel to the protected constructor.
     */
    public static final Parcelable.Creator<VipOnlineReword> CREATOR = new Parcelable.Creator<VipOnlineReword>() {
        @Override
        public VipOnlineReword createFromParcel(Parcel source) {
            return new VipOnlineReword(source);
        }

        @Override
        public VipOnlineReword[] newArray(int size) {
            return new VipOnlineReword[size];
        }
    };
}
