/*
 * Carries flag, endTS, type and isOpen, and implements both Serializable and Parcelable.
 * writeToParcel and the Parcel constructor must write and read the four fields in the same order.
 * Android uses CREATOR to rebuild instances from a Parcel.
 */
package com.dramevik.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RedpacketModel implements Serializable, Parcelable {

    private String flag;
    private String endTS;
    private int type = 0;
    private int isOpen = 0;

    public RedpacketModel() {
    }

    public String getEndTS() {
        return endTS;
    }

    public String getFlag() {
        return flag;
    }

    public int getOpen() {
        return isOpen;
    }

    public int getType() {
        return type;
    }

    public void setEndTS(String endTS) {
        this.endTS = endTS;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setOpen(int open) {
        isOpen = open;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Emits only flag and endTS as a JSON-style object. For example, flag "a" and endTS "5"
        // give {"flag":"a", "endTS":"5"}; type and isOpen are not included.
        return "{" +
                "\"flag\":\"" + flag + '\"' +
                ", \"endTS\":\"" + endTS + '\"' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.flag);
        dest.writeString(this.endTS);
        dest.writeInt(this.type);
        dest.writeInt(this.isOpen);
    }

    protected RedpacketModel(Parcel in) {
        this.flag = in.readString();
        this.endTS = in.readString();
        this.type = in.readInt();
        this.isOpen = in.readInt();
    }

    public static final Parcelable.Creator<RedpacketModel> CREATOR = new Parcelable.Creator<RedpacketModel>() {
        @Override
        public RedpacketModel createFromParcel(Parcel source) {
            return new RedpacketModel(source);
        }

        @Override
        public RedpacketModel[] newArray(int size) {
            return new RedpacketModel[size];
        }
    };
}
