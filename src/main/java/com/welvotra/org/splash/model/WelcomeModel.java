/*
 * Describes one welcome page, an image resource id with a title and description, both as a banner
 * item through SimpleBannerInfo and as a Parcelable. The Parcel constructor reads the fields in
 * the order writeToParcel writes them: image, title, description.
 */
package com.welvotra.org.splash.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

public class WelcomeModel extends SimpleBannerInfo implements Parcelable {
    /**
     * An int resource id, written with writeInt, so it is never null.
     */
    public int welImgSrc; //图片资源
    public String welTitle;
    public String welDesc;

    public WelcomeModel(int welImgSrc, String welTitle, String welDesc) {
        this.welImgSrc = welImgSrc;
        this.welTitle = welTitle;
        this.welDesc = welDesc;
    }

    protected WelcomeModel(Parcel in) {
        welImgSrc = in.readInt();
        welTitle = in.readString();
        welDesc = in.readString();
    }

    public static final Creator<WelcomeModel> CREATOR = new Creator<WelcomeModel>() {
        @Override
        public WelcomeModel createFromParcel(Parcel in) {
            return new WelcomeModel(in);
        }

        @Override
        public WelcomeModel[] newArray(int size) {
            return new WelcomeModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(welImgSrc);
        dest.writeString(welTitle);
        dest.writeString(welDesc);
    }

    /**
     * Returns null; this item keeps its picture only as the resource id in welImgSrc, not as a
     * url.
     */
    @Override
    public Object getXBannerUrl() {
        return null;
    }
}
