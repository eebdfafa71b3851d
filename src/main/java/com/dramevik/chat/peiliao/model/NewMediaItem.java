/*
 * Represents an uploaded media entry with public server fields and a private uploadStatus, and
 * moves between Android components as a Parcelable. writeToParcel and the protected Parcel
 * constructor handle the ten public fields in one shared order.
 */
package com.dramevik.chat.peiliao.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dramevik.chat.peiliao.mine.UploadStatus;

public class NewMediaItem implements Parcelable {
    public int id;
    public int uid;
    public String path;
    public String is_pay;
    public String pay_amount;
    public String process;
    public String is_buy;
    public String cover_path;
    public int time;
    public long init_time;

    /**
     * Defaults to UploadStatus.None. It is not written to the parcel, so an unparcelled copy comes
     * back with None from this initializer.
     */
    private UploadStatus uploadStatus=UploadStatus.None;

    public UploadStatus getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(UploadStatus uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(uid);
        parcel.writeString(path);
        parcel.writeString(is_pay);
        parcel.writeString(pay_amount);
        parcel.writeString(process);
        parcel.writeString(is_buy);
        parcel.writeString(cover_path);
        parcel.writeInt(time);
        parcel.writeLong(init_time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected NewMediaItem(Parcel in) {
        this.id = in.readInt();
        this.uid = in.readInt();
        this.path = in.readString();
        this.is_pay = in.readString();
        this.pay_amount = in.readString();
        this.process = in.readString();
        this.is_buy = in.readString();
        this.cover_path = in.readString();
        this.time = in.readInt();
        this.init_time = in.readLong();
    }

    /**
     * Sets only path, leaving the ints at 0, the strings null and uploadStatus at None.
     */
    public NewMediaItem(String _path) {
        path = _path;
    }

    public NewMediaItem() {}

    public static final Creator<NewMediaItem> CREATOR = new Creator<NewMediaItem>() {

        @Override
        public NewMediaItem createFromParcel(Parcel in) {
            return new NewMediaItem(in);
        }

        @Override
        public NewMediaItem[] newArray(int size) {
            return new NewMediaItem[size];
        }
    };
}
