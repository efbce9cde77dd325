/*
 * Parcelable payment-account record with a WorkerMoneyConfig type code, account number, name,
 * description and default flag, so it can be passed between Android components. Nullable Long and
 * Integer fields are written as a presence byte followed by the value. The Parcel constructor
 * reads fields back in exactly the order writeToParcel writes them.
 */
package com.welvotra.org.work.worker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvotra.org.work.worker.money.WorkerMoneyConfig;

public class WorkerMoneyModel implements Parcelable {
    public Long id;
    // 类型
    public Integer type;
    public String typeName;

    // 账户号
    public String moneyAccount;

    public String moneyName;

    // 描述
    public String about;
    public Integer aboutValue; // 描述值

    // 是否默认
    public boolean isDefault = false;

    public WorkerMoneyModel(){}

    // 构造
    public WorkerMoneyModel(Integer type, String moneyAccount, String moneyName, String about, boolean isDefault) {
        // Every account built by this constructor gets the same id 1000001 and a description value
        // of 0.
        this.id = 1000001L;
        this.type = type;
        // type must match a WorkerMoneyConfig code (0, 1 or 2): any other value makes getValue
        // return null and this line throw NullPointerException, and a null type fails on unboxing
        // first.
        this.typeName = WorkerMoneyConfig.getValue(type).name;
        this.moneyAccount = moneyAccount;
        this.moneyName = moneyName;
        this.about = about;
        this.isDefault = isDefault;
        this.aboutValue = 0;
    }

    protected WorkerMoneyModel(Parcel in) {
        // A zero flag byte means the writer had null; otherwise the value follows. Changing any
        // read here without the same change in writeToParcel shifts every later field.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        if (in.readByte() == 0) {
            type = null;
        } else {
            type = in.readInt();
        }
        typeName = in.readString();
        moneyAccount = in.readString();
        moneyName = in.readString();
        about = in.readString();
        if (in.readByte() == 0) {
            aboutValue = null;
        } else {
            aboutValue = in.readInt();
        }
        // The boolean travels as one byte, nonzero meaning true.
        isDefault = in.readByte() != 0;
    }

    /**
     * Used by Parcel to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<WorkerMoneyModel> CREATOR = new Creator<WorkerMoneyModel>() {
        @Override
        public WorkerMoneyModel createFromParcel(Parcel in) {
            return new WorkerMoneyModel(in);
        }

        @Override
        public WorkerMoneyModel[] newArray(int size) {
            return new WorkerMoneyModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: id null and type 2 write byte 0, then byte 1 and int 2, then the four strings,
        // aboutValue's flag and value, and the default byte.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        if (type == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(type);
        }
        dest.writeString(typeName);
        dest.writeString(moneyAccount);
        dest.writeString(moneyName);
        dest.writeString(about);
        if (aboutValue == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(aboutValue);
        }
        dest.writeByte((byte) (isDefault ? 1 : 0));
    }
}
