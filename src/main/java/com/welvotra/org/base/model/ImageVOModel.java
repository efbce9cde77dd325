/*
 * Image reference with an optional id and a URL, which can be passed in a Parcel.
 */
package com.welvotra.org.base.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageVOModel implements Parcelable {
    public ImageVOModel() {

    }

    public ImageVOModel(String url) {
        this.url = url;
    }

    public Long id;
    public String url;


    /**
     * Reads the presence byte that writeToParcel puts before id. A 0 restores null; otherwise a
     * long follows, and url is read after it.
     */
    protected ImageVOModel(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        url = in.readString();
    }

    public static final Creator<ImageVOModel> CREATOR = new Creator<ImageVOModel>() {
        @Override
        public ImageVOModel createFromParcel(Parcel in) {
            return new ImageVOModel(in);
        }

        @Override
        public ImageVOModel[] newArray(int size) {
            return new ImageVOModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id writes only the 0 byte. An image with just a url, such as one from the String
        // constructor, therefore round-trips with id still null.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(url);
    }
}
