/*
 * Carries one membership application record between Android components by flattening it into a
 * Parcel. writeToParcel and the Parcel constructor mirror each other field for field: each boxed
 * number becomes a presence byte plus a value, and each string is written directly. CREATOR is the
 * entry point Android uses to rebuild single instances and arrays, so the read order in the
 * constructor must stay identical to the write order.
 */
package com.welvotra.org.orgz.model;

import android.os.Parcel;
import android.os.Parcelable;

//入驻申请实体
public class OrgzMemberApplyModel implements Parcelable {
    /**
     * Wrapper types let a missing value survive as null instead of collapsing to 0, and the parcel
     * code keeps that distinction with a flag byte per field.
     */
    public Long id;
    public Integer status;
    public String reason;
    public String createTime;
    public String updateTime;
    public String trueName;
    public String phoneNumber;
    public String avatar;
    public String orgName;
    public Long orgId;
    public Long applyUser;
    public Long applyTime;
    public Long auditTime;

    /**
     * Reads in exactly the sequence writeToParcel wrote: id, status, the seven strings, then
     * orgId, applyUser, applyTime and auditTime. Adding or reordering a field on one side alone
     * shifts every later read onto the wrong bytes.
     */
    protected OrgzMemberApplyModel(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        if (in.readByte() == 0) {
            status = null;
        } else {
            status = in.readInt();
        }
        reason = in.readString();
        createTime = in.readString();
        updateTime = in.readString();
        trueName = in.readString();
        phoneNumber = in.readString();
        avatar = in.readString();
        orgName = in.readString();
        if (in.readByte() == 0) {
            orgId = null;
        } else {
            orgId = in.readLong();
        }
        if (in.readByte() == 0) {
            applyUser = null;
        } else {
            applyUser = in.readLong();
        }
        if (in.readByte() == 0) {
            applyTime = null;
        } else {
            applyTime = in.readLong();
        }
        if (in.readByte() == 0) {
            auditTime = null;
        } else {
            auditTime = in.readLong();
        }
    }

    public static final Creator<OrgzMemberApplyModel> CREATOR = new Creator<OrgzMemberApplyModel>() {
        @Override
        public OrgzMemberApplyModel createFromParcel(Parcel in) {
            return new OrgzMemberApplyModel(in);
        }

        @Override
        public OrgzMemberApplyModel[] newArray(int size) {
            return new OrgzMemberApplyModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flag byte 0 means null and no value follows, and 1 means a value follows. For id = 42
        // the parcel gets byte 1 then long 42, and for null it gets byte 0 alone; the constructor
        // reverses this.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        if (status == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(status);
        }
        dest.writeString(reason);
        dest.writeString(createTime);
        dest.writeString(updateTime);
        dest.writeString(trueName);
        dest.writeString(phoneNumber);
        dest.writeString(avatar);
        dest.writeString(orgName);
        if (orgId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(orgId);
        }
        if (applyUser == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(applyUser);
        }
        if (applyTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(applyTime);
        }
        if (auditTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(auditTime);
        }
    }
}
