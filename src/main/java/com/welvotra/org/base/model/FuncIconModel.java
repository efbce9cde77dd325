/*
 * Function icon entry (id, display name, code, drawable resource and URL) that subclasses
 * SimpleBannerInfo and can be passed in a Parcel. Each constructor fills a different subset of
 * fields and leaves the rest at 0 or null. Parcel reading and writing handle the six fields id,
 * func_name, func_url, func_code, func_resource and type in one fixed order.
 */
package com.welvotra.org.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

public class FuncIconModel extends SimpleBannerInfo implements Parcelable {

    public FuncIconModel() {

    }

    /**
     * Leaves func_resource at 0, and type keeps its field initializer value of 0.
     */
    public FuncIconModel(int id, String func_name, String func_code) {
        this.id = id;
        this.func_name = func_name;
        this.func_code = func_code;
    }

    public FuncIconModel(int id, String func_name, int func_resource) {
        this.id = id;
        this.func_name = func_name;
        this.func_resource = func_resource;
        this.type = 0;
    }

    /**
     * Resource-only icon: id stays 0 and every string stays null.
     */
    public FuncIconModel(int resource) {
        this.func_resource = resource;
        this.type = 0;
    }

    public FuncIconModel(int id, String func_name, String func_code, int func_resource) {
        this.id = id;
        this.func_name = func_name;
        this.func_code = func_code;
        this.func_resource = func_resource;
        this.type = 0;
    }

    /**
     * Every constructor leaves type at 0; only a later assignment or the Parcel constructor can
     * change it.
     */
    public int type = 0;
    public int id;
    public int func_resource;

    public String func_name;
    public String func_url;
    public String func_code;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFunc_name() {
        return func_name;
    }

    public void setFunc_name(String func_name) {
        this.func_name = func_name;
    }

    public String getFunc_url() {
        return func_url;
    }

    public void setFunc_url(String func_url) {
        this.func_url = func_url;
    }

    public String getFunc_code() {
        return func_code;
    }

    public void setFunc_code(String func_code) {
        this.func_code = func_code;
    }

    /**
     * Returns null, whereas BannerModel returns an empty string.
     */
    @Override
    public Object getXBannerUrl() {
        return null;
    }

    /**
     * No presence bytes are needed here, because the ints are primitives and writeString and
     * readString carry null strings themselves. Reordering either side would shift every later
     * field.
     */
    protected FuncIconModel(Parcel in) {
        id = in.readInt();
        func_name = in.readString();
        func_url = in.readString();
        func_code = in.readString();
        func_resource = in.readInt();
        type = in.readInt();
    }

    public static final Creator<FuncIconModel> CREATOR = new Creator<FuncIconModel>() {
        @Override
        public FuncIconModel createFromParcel(Parcel in) {
            return new FuncIconModel(in);
        }

        @Override
        public FuncIconModel[] newArray(int size) {
            return new FuncIconModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(func_name);
        dest.writeString(func_url);
        dest.writeString(func_code);
        dest.writeInt(func_resource);
        dest.writeInt(type);
    }
}
