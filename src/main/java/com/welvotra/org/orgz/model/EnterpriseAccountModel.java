/*
 * Parcelable bank-account record for an enterprise: account name, card number, bank, interbank
 * number, serial number, audit fields and a type that defaults to 1. The Parcel constructor and
 * writeToParcel must list fields in the same order. Each boxed number (createBy, delFlag, id,
 * affiliatedId) travels as a presence byte, 0 for null or 1 otherwise, followed by the value only
 * when present.
 */
package com.welvotra.org.orgz.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class EnterpriseAccountModel implements Parcelable {

    public Integer createBy; // 创建人
    public String createTime;
    public String updateBy;
    public String updateTime;
    public Integer delFlag;
    public Long id;
    public Long affiliatedId; // 企业id
    public String name; // 账户名
    public String number; // 银行卡号
    public String bank;
    public String unitLeader; // 联行号
    public String serialNumber; // 流水号

    public int type = 1;

    /**
     * Leaves every field null except type, which stays 1.
     */
    public EnterpriseAccountModel() {
        super();
    }

    protected EnterpriseAccountModel(Parcel in) {
        // A presence byte of 0 means the value was null and no int follows; any other byte means
        // an int follows. For example, a null createBy writes only byte 0, while 5 writes 1 and
        // then 5.
        if (in.readByte() == 0) {
            createBy = null;
        } else {
            createBy = in.readInt();
        }
        createTime = in.readString();
        updateBy = in.readString();
        updateTime = in.readString();
        if (in.readByte() == 0) {
            delFlag = null;
        } else {
            delFlag = in.readInt();
        }
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        if (in.readByte() == 0) {
            affiliatedId = null;
        } else {
            affiliatedId = in.readLong();
        }
        name = in.readString();
        number = in.readString();
        bank = in.readString();
        unitLeader = in.readString();
        serialNumber = in.readString();
        // type is read last because writeToParcel writes it last; a new field must go in at the
        // same point in both methods.
        type = in.readInt();
    }

    public static final Creator<EnterpriseAccountModel> CREATOR = new Creator<EnterpriseAccountModel>() {
        @Override
        public EnterpriseAccountModel createFromParcel(Parcel in) {
            return new EnterpriseAccountModel(in);
        }

        @Override
        public EnterpriseAccountModel[] newArray(int size) {
            return new EnterpriseAccountModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Mirrors the reads above: the byte must come before the value so the reader knows whether
        // to consume one.
        if (createBy == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(createBy);
        }
        dest.writeString(createTime);
        dest.writeString(updateBy);
        dest.writeString(updateTime);
        if (delFlag == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(delFlag);
        }
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        if (affiliatedId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(affiliatedId);
        }
        dest.writeString(name);
        dest.writeString(number);
        dest.writeString(bank);
        dest.writeString(unitLeader);
        dest.writeString(serialNumber);
        dest.writeInt(type);
    }
}
