/*
 * Carries one carousel entry, made of title, image, link and flag strings, and lets it pass
 * between Android components as a Parcel. writeToParcel and the Parcel constructor both walk the
 * fields in the order title, img, href, flag. CREATOR rebuilds instances from that stream.
 */
package com.dramevik.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 轮播图
 */

public class BannerModel implements Parcelable {
    private String title;
    private String img;
    private String href;
    private String flag;

    /**
     * Reads must follow writeToParcel's order exactly; reordering either side swaps values between
     * fields without raising any error.
     */
    protected BannerModel(Parcel in) {
        title = in.readString();
        img = in.readString();
        href = in.readString();
        flag = in.readString();
    }

    public static final Creator<BannerModel> CREATOR = new Creator<BannerModel>() {
        @Override
        public BannerModel createFromParcel(Parcel in) {
            return new BannerModel(in);
        }

        @Override
        public BannerModel[] newArray(int size) {
            return new BannerModel[size];
        }
    };

    public String getFlag() {
        return flag;
    }

    public String getHref() {
        return href;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(img);
        dest.writeString(href);
        dest.writeString(flag);
    }
}
