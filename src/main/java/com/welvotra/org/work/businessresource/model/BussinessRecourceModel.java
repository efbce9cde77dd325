/*
 * Holds one business source entry with ids, name, content, contact details, a count and a
 * selection flag, and carries it through an Android Parcel. Boxed numbers go out as a presence
 * byte followed by the value, and strings go out as they are. The Parcel constructor reads the
 * same fields in the same order.
 */
package com.welvotra.org.work.businessresource.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 业务来源
 */
public class BussinessRecourceModel implements Parcelable {

    public Long id;
    public Long orgId;
    public String name;
    public String content;
    public String contactName;
    public String contactPhone;
    public Integer number;
    /**
     * Selection state, false by default. It is parcelled too, so a checked entry stays checked
     * after the round trip.
     */
    public boolean isChecked = false;

    public BussinessRecourceModel() {
    }

    protected BussinessRecourceModel(Parcel in) {
        // Byte 0 marks a null id with no long after it; the same pattern repeats for orgId and
        // number.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        if (in.readByte() == 0) {
            orgId = null;
        } else {
            orgId = in.readLong();
        }
        name = in.readString();
        content = in.readString();
        contactName = in.readString();
        contactPhone = in.readString();
        if (in.readByte() == 0) {
            number = null;
        } else {
            number = in.readInt();
        }
        // Any non-zero byte reads as true, matching the 1 written for a checked entry.
        isChecked = in.readByte() != 0;
    }

    public static final Creator<BussinessRecourceModel> CREATOR = new Creator<BussinessRecourceModel>() {
        @Override
        public BussinessRecourceModel createFromParcel(Parcel in) {
            return new BussinessRecourceModel(in);
        }

        @Override
        public BussinessRecourceModel[] newArray(int size) {
            return new BussinessRecourceModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        if (orgId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(orgId);
        }
        dest.writeString(name);
        dest.writeString(content);
        dest.writeString(contactName);
        dest.writeString(contactPhone);
        if (number == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(number);
        }
        // The flag goes out last as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }
}
