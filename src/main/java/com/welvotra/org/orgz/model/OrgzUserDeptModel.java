/*
 * Pairs a department with a role, by id and by name, and flattens the pair into a Parcel so that
 * lists of them can travel inside OrgzUserModel. Both strings go first, then the two ids, each
 * behind a presence byte.
 */
package com.welvotra.org.orgz.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description:  有部门的实体
 */
public class OrgzUserDeptModel implements Parcelable {
    public Long deptId;
    public Long roleId;
    public String deptName;
    public String roleName;
    /**
     * Leaves all four fields null. writeToParcel handles that by writing two null strings and two
     * zero flag bytes.
     */
    public OrgzUserDeptModel(){
    }

    public OrgzUserDeptModel(Long deptId, Long roleId, String deptName, String roleName) {
        this.deptId = deptId;
        this.roleId = roleId;
        this.deptName = deptName;
        this.roleName = roleName;
    }

    /**
     * Read order must match writeToParcel: deptName, roleName, then deptId and roleId. This is not
     * the order in which the fields are declared.
     */
    protected OrgzUserDeptModel(Parcel in) {
        deptName = in.readString();
        roleName = in.readString();
        if (in.readByte() == 0) {
            deptId = null;
        } else {
            deptId = in.readLong();
        }
        if (in.readByte() == 0) {
            roleId = null;
        } else {
            roleId = in.readLong();
        }
    }

    public static final Creator<OrgzUserDeptModel> CREATOR = new Creator<OrgzUserDeptModel>() {
        @Override
        public OrgzUserDeptModel createFromParcel(Parcel in) {
            return new OrgzUserDeptModel(in);
        }

        @Override
        public OrgzUserDeptModel[] newArray(int size) {
            return new OrgzUserDeptModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deptName);
        dest.writeString(roleName);
        if (deptId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(deptId);
        }
        if (roleId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(roleId);
        }
    }

}
