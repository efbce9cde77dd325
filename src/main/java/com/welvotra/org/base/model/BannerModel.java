/*
 * Banner item that subclasses SimpleBannerInfo and can be passed in a Parcel. Boxed fields are
 * written with a leading presence byte so that null survives the round trip. The Parcel
 * constructor must read the fields in exactly the order writeToParcel writes them, or every later
 * field is misread.
 */
package com.welvotra.org.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

public class BannerModel extends SimpleBannerInfo implements Parcelable {
    public BannerModel() {
    }

    /**
     * Image-only banner: every other reference field stays null.
     */
    public BannerModel(int resId) {
        this.resId = resId;
    }

    /**
     * 资源id
     */
    public int resId;

    public Long id;
    public String title;
    public String description;
    public Integer linkType;
    public String linkUrl;
    public String url;
    public Boolean showFlag;
    public Integer sort;

    /**
     * Always reports an empty string, not url.
     */
    @Override
    public Object getXBannerUrl() {
        return "";
    }

    protected BannerModel(Parcel in) {
        resId = in.readInt();
        // Presence byte 0 means the Long was null and no value follows; the same pattern guards
        // linkType and sort.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        title = in.readString();
        description = in.readString();
        if (in.readByte() == 0) {
            linkType = null;
        } else {
            linkType = in.readInt();
        }
        linkUrl = in.readString();
        url = in.readString();
        // showFlag uses three states, as written below: 0 is null, 1 is true and 2 is false. Any
        // other nonzero byte would read as false.
        byte tmpShowFlag = in.readByte();
        showFlag = tmpShowFlag == 0 ? null : tmpShowFlag == 1;
        if (in.readByte() == 0) {
            sort = null;
        } else {
            sort = in.readInt();
        }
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resId);
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(title);
        dest.writeString(description);
        if (linkType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(linkType);
        }
        dest.writeString(linkUrl);
        dest.writeString(url);
        // For example, Boolean.FALSE writes 2, Boolean.TRUE writes 1 and null writes 0.
        dest.writeByte((byte) (showFlag == null ? 0 : showFlag ? 1 : 2));
        if (sort == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(sort);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
