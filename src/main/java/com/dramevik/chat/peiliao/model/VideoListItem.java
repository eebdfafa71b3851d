/*
 * Carries one video list entry and implements Parcelable, so it can be written into an Android
 * Parcel and rebuilt from it. writeToParcel writes the seven String fields in a fixed order. The
 * protected Parcel constructor reads them back in that same order. CREATOR is the entry point the
 * framework uses to call that constructor.
 */
package com.dramevik.chat.peiliao.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoListItem implements Parcelable {

    private String id;
    private String is_pay;
    private String is_buy;
    private String pay_amount;
    private String url;
    private String cover;
    private String anchorId;

    /**
     * Leaves every field null; the Parcel constructor below is the only other way to build an
     * instance.
     */
    public VideoListItem() {

    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getCover() {
        return cover;
    }

    public String getId() {
        return id;
    }

    public String getIs_buy() {
        return is_buy;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public String getUrl() {
        return url;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_buy(String is_buy) {
        this.is_buy = is_buy;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in VideoListItem(Parcel): id, is_pay, is_buy,
        // pay_amount, url, cover, anchorId. Adding or moving a field in one place but not the
        // other shifts every later value into the wrong field.
        dest.writeString(this.id);
        dest.writeString(this.is_pay);
        dest.writeString(this.is_buy);
        dest.writeString(this.pay_amount);
        dest.writeString(this.url);
        dest.writeString(this.cover);
        dest.writeString(this.anchorId);
    }

    /**
     * Reads in the same order that writeToParcel wrote; Parcel strings carry no names, so position
     * alone decides which field gets which value.
     */
    protected VideoListItem(Parcel in) {
        this.id = in.readString();
        this.is_pay = in.readString();
        this.is_buy = in.readString();
        this.pay_amount = in.readString();
        this.url = in.readString();
        this.cover = in.readString();
        this.anchorId = in.readString();
    }

    /**
     * Android finds this static CREATOR field by name when it unparcels the class.
     * createFromParcel hands off to the Parcel constructor, and newArray allocates an array of
     * nulls of the requested size.
     */
    public static final Parcelable.Creator<VideoListItem> CREATOR = new Parcelable.Creator<VideoListItem>() {
        @Override
        public VideoListItem createFromParcel(Parcel source) {
            return new VideoListItem(source);
        }

        @Override
        public VideoListItem[] newArray(int size) {
            return new VideoListItem[size];
        }
    };
}
