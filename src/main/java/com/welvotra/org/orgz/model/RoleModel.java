/*
 * Holds a role's id, name, deptRoleNumber and roleType and carries them through a Parcel.
 * writeToParcel and the Parcel constructor handle the same four fields in the same order, with a
 * flag byte before each boxed number, so null survives the round trip.
 */
package com.welvotra.org.orgz.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description:  角色实体
 */
public class RoleModel implements Parcelable {
    public Long roleId;
    public String roleName;
    public Integer deptRoleNumber;
    public Integer roleType;

    protected RoleModel(Parcel in) {
        if (in.readByte() == 0) {
            roleId = null;
        } else {
            roleId = in.readLong();
        }
        roleName = in.readString();
        if (in.readByte() == 0) {
            deptRoleNumber = null;
        } else {
            deptRoleNumber = in.readInt();
        }
        if (in.readByte() == 0) {
            roleType = null;
        } else {
            roleType = in.readInt();
        }
    }

    /**
     * No-argument constructor that leaves every field null, which writeToParcel encodes as three
     * zero flag bytes and a null string.
     */
    public RoleModel() {
     }

    public static final Creator<RoleModel> CREATOR = new Creator<RoleModel>() {
        @Override
        public RoleModel createFromParcel(Parcel in) {
            return new RoleModel(in);
        }

        @Override
        public RoleModel[] newArray(int size) {
            return new RoleModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (roleId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(roleId);
        }
        dest.writeString(roleName);
        if (deptRoleNumber == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(deptRoleNumber);
        }
        // roleType = 2 becomes byte 1 then int 2. A null roleType becomes byte 0 alone, and the
        // reader then sets null without reading an int.
        if (roleType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(roleType);
        }
    }

}
