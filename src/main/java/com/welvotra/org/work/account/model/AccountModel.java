/*
 * Holds one account record, with bank, name, number and serial number strings plus numeric ids,
 * type and default flag, and carries it through an Android Parcel. Each nullable boxed number is
 * written as a presence byte: 0 for null, or 1 followed by the value. The Parcel constructor reads
 * that same sequence back, so both methods must list the fields in one order.
 */
package com.welvotra.org.work.account.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountModel implements Parcelable {
    public String bank;
    public Long id;
    public String name;
    public String number;
    public String serialNumber;
    public Long thirdId;
    public Integer typeDict;//类型
    public String unitLeader;
    public Integer defaultFlag;

    public AccountModel() {
    }

    /**
     * Presets only the type and leaves every other field null; for example, new AccountModel(2)
     * gives typeDict 2 and id null.
     */
    public AccountModel(int dict) {
        this.typeDict = dict;
    }


    protected AccountModel(Parcel in) {
        bank = in.readString();
        // A 0 byte means id was null when written and no long follows; any other byte means a long
        // comes next.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        name = in.readString();
        number = in.readString();
        serialNumber = in.readString();
        if (in.readByte() == 0) {
            thirdId = null;
        } else {
            thirdId = in.readLong();
        }
        if (in.readByte() == 0) {
            typeDict = null;
        } else {
            typeDict = in.readInt();
        }
        unitLeader = in.readString();
        if (in.readByte() == 0) {
            defaultFlag = null;
        } else {
            defaultFlag = in.readInt();
        }
    }

    public static final Creator<AccountModel> CREATOR = new Creator<AccountModel>() {
        @Override
        public AccountModel createFromParcel(Parcel in) {
            return new AccountModel(in);
        }

        @Override
        public AccountModel[] newArray(int size) {
            return new AccountModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null itself, so the string fields need no presence byte.
        dest.writeString(bank);
        // The null check keeps the unboxing for writeLong from throwing. An id of 7 writes byte 1
        // then long 7, while a null id writes only byte 0.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(name);
        dest.writeString(number);
        dest.writeString(serialNumber);
        if (thirdId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(thirdId);
        }
        if (typeDict == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(typeDict);
        }
        dest.writeString(unitLeader);
        if (defaultFlag == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(defaultFlag);
        }
    }
}
