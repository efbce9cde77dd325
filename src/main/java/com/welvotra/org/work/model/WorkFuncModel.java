/*
 * Describes one work function entry with an icon resource id, label text, code and background
 * colour, and can be sent through a Parcel.
 */
package com.welvotra.org.work.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkFuncModel implements Parcelable {
    public String code;
    public int resId;
    public String text;
    /**
     * The public constructor does not set it, so it holds 0 until assigned, yet it is still
     * written and read as the last int.
     */
    public int gratity;
    public int bgColor;

    public WorkFuncModel(int resId, String text, String code, int bgColor) {
        this.code = code;
        this.resId = resId;
        this.text = text;
        this.bgColor = bgColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is code, resId, text, bgColor, gratity, which differs from the constructor's
        // argument order, and the Parcel constructor must read in this same order.
        dest.writeString(this.code);
        dest.writeInt(this.resId);
        dest.writeString(this.text);
        dest.writeInt(this.bgColor);
        dest.writeInt(this.gratity);
    }

    protected WorkFuncModel(Parcel in) {
        this.code = in.readString();
        this.resId = in.readInt();
        this.text = in.readString();
        this.bgColor = in.readInt();
        this.gratity = in.readInt();
    }

    public static final Creator<WorkFuncModel> CREATOR = new Creator<WorkFuncModel>() {
        @Override
        public WorkFuncModel createFromParcel(Parcel source) {
            return new WorkFuncModel(source);
        }

        @Override
        public WorkFuncModel[] newArray(int size) {
            return new WorkFuncModel[size];
        }
    };
}
